/*
 * Describes one rating as carried in a RestRatings list. It holds a title and description, an
 * author name and id, a date, the anonymized and isRatedByUser flags, and one int per rating
 * category. Every field is read and written through plain accessors with no checks or derived
 * values. It matches RatingOverviewItem except that it lacks rate and stars.
 */
package de.fenrivio.clixrestdto.course.rating;

import java.util.Date;

public class RestRatingsItem {

    private boolean isRatedByUser;
    private String title;
    private String description;
    private int authorId;
    private String author;
    /**
     * The Date is stored and returned by reference, so a caller that changes the returned object
     * changes this item too.
     */
    private Date ratingDate;
    /**
     * anonymized does not clear author or authorId; both keep whatever values were set.
     */
    private boolean anonymized;
    /**
     * Each category rate starts at 0 and accepts any int, so an unset category reads the same as
     * one rated 0.
     */
    private int generalRate;
    private int tutorRate;
    private int comprehensibilityRate;
    private int contentDifficultyRate;
    private int contentRichnessRate;
    private int contentStructureRate;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public Date getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(Date ratingDate) {
        this.ratingDate = ratingDate;
    }

    public boolean isAnonymized() {
        return anonymized;
    }

    public void setAnonymized(boolean anonymized) {
        this.anonymized = anonymized;
    }

    public int getGeneralRate() {
        return generalRate;
    }

    public void setGeneralRate(int generalRate) {
        this.generalRate = generalRate;
    }

    public int getTutorRate() {
        return tutorRate;
    }

    public void setTutorRate(int tutorRate) {
        this.tutorRate = tutorRate;
    }

    public int getComprehensibilityRate() {
        return comprehensibilityRate;
    }

    public void setComprehensibilityRate(int comprehensibilityRate) {
        this.comprehensibilityRate = comprehensibilityRate;
    }

    public int getContentDifficultyRate() {
        return contentDifficultyRate;
    }

    public void setContentDifficultyRate(int contentDifficultyRate) {
        this.contentDifficultyRate = contentDifficultyRate;
    }

    public int getContentRichnessRate() {
        return contentRichnessRate;
    }

    public void setContentRichnessRate(int contentRichnessRate) {
        this.contentRichnessRate = contentRichnessRate;
    }

    public int getContentStructureRate() {
        return contentStructureRate;
    }

    public void setContentStructureRate(int contentStructureRate) {
        this.contentStructureRate = contentStructureRate;
    }

    public boolean isRatedByUser() {
        return isRatedByUser;
    }

    /**
     * Unlike isEditable in RestRatings, this is a primitive boolean, so it is never null and reads
     * false until it is set.
     */
    public void setIsRatedByUser(boolean isRatedByUser) {
        this.isRatedByUser = isRatedByUser;
    }
}
