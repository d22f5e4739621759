/*
 * Holds five independent switches saying whether each optional rating category may be given, with
 * plain getters and setters and no checks. A new instance allows none of them, since every field
 * starts false.
 */
package de.fenrivio.clixrestdto.course.rating;

public class RatingConfig {

    /**
     * No field here covers the general rating. The five fields line up with the tutor,
     * comprehensibility, difficulty, richness and structure rates held per item in
     * RatingOverviewItem and RestRatingsItem.
     */
    private boolean tutorRatingAllowed;
    private boolean comprehensibilityRatingAllowed;
    private boolean contentDifficultyRatingAllowed;
    private boolean contentRichnessRatingAllowed;
    private boolean contentStructureRatingAllowed;

    public boolean isTutorRatingAllowed() {
        return tutorRatingAllowed;
    }

    public void setTutorRatingAllowed(boolean tutorRatingAllowed) {
        this.tutorRatingAllowed = tutorRatingAllowed;
    }

    public boolean isComprehensibilityRatingAllowed() {
        return comprehensibilityRatingAllowed;
    }

    public void setComprehensibilityRatingAllowed(boolean comprehensibilityRatingAllowed) {
        this.comprehensibilityRatingAllowed = comprehensibilityRatingAllowed;
    }

    public boolean isContentDifficultyRatingAllowed() {
        return contentDifficultyRatingAllowed;
    }

    public void setContentDifficultyRatingAllowed(boolean contentDifficultyRatingAllowed) {
        this.contentDifficultyRatingAllowed = contentDifficultyRatingAllowed;
    }

    public boolean isContentRichnessRatingAllowed() {
        return contentRichnessRatingAllowed;
    }

    public void setContentRichnessRatingAllowed(boolean contentRichnessRatingAllowed) {
        this.contentRichnessRatingAllowed = contentRichnessRatingAllowed;
    }

    public boolean isContentStructureRatingAllowed() {
        return contentStructureRatingAllowed;
    }

    public void setContentStructureRatingAllowed(boolean contentStructureRatingAllowed) {
        this.contentStructureRatingAllowed = contentStructureRatingAllowed;
    }
}
