/*
 * Lists five switches for which ratings the rating panel shows: tutor rating, content structure,
 * comprehensibility, content difficulty and content richness.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Rating panel in the panel configuration for a course
 * 
 */
public class RatingPanelConfig {

    /**
     * All five are primitives, so a new instance shows none until a setter turns one on; each
     * setter touches only its own flag.
     */
    private boolean showTutorRating;
    private boolean showContentStructure;
    private boolean showComprehensibility;
    private boolean showContentDifficult;
    private boolean showContentRichness;

    public boolean isShowTutorRating() {
        return showTutorRating;
    }
    public void setShowTutorRating(boolean showTutorRating) {
        this.showTutorRating = showTutorRating;
    }
    public boolean isShowComprehensibility() {
        return showComprehensibility;
    }
    public void setShowComprehensibility(boolean showComprehensibility) {
        this.showComprehensibility = showComprehensibility;
    }
    public boolean isShowContentDifficult() {
        return showContentDifficult;
    }
    public void setShowContentDifficult(boolean showContentDifficult) {
        this.showContentDifficult = showContentDifficult;
    }
    public boolean isShowContentRichness() {
        return showContentRichness;
    }
    public void setShowContentRichness(boolean showContentRichness) {
        this.showContentRichness = showContentRichness;
    }
    /**
     * The accessors for showContentStructure come last although the field is declared second;
     * method order has no effect on the stored values.
     */
    public boolean isShowContentStructure() {
        return showContentStructure;
    }
    public void setShowContentStructure(boolean showContentStructure) {
        this.showContentStructure = showContentStructure;
    }

}
