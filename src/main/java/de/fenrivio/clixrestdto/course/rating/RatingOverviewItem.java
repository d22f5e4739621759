/*
 * Describes one rating in a ratings overview. It holds a double rate and an int star value, a
 * title and description, an author name and id, a rating date, the anonymized and isRatedByUser
 * flags, and one int per rating category. It repeats every field of RestRatingsItem and adds rate
 * and stars, but no code here converts between the two classes. All values are stored as given,
 * with no checks.
 */
package de.fenrivio.clixrestdto.course.rating;

import java.util.Date;

public class RatingOverviewItem {

    /**
     * Nothing here derives stars from rate or rate from stars. For example, a rate of 3.5 can sit
     * next to any stars value.
     */
    private double rate;
    private int stars;
    private boolean isRatedByUser;
    private String title;
    private String description;
    /**
     * author and authorId are set separately, and setting anonymized does not clear them. Whatever
     * the producer sets is passed on even when anonymized is true.
     */
    private int authorId;
    private String author;
    /**
     * java.util.Date is mutable, and it is stored and returned by reference. Changing the returned
     * object therefore changes this item.
     */
    private Date ratingDate;
    private boolean anonymized;
    /**
     * The category rates are ints starting at 0, so a category never set cannot be told apart from
     * one set to 0. No range, such as one to five, is enforced.
     */
    private int generalRate;
    private int tutorRate;
    private int comprehensibilityRate;
    private int contentDifficultyRate;
    private int contentRichnessRate;
    private int contentStructureRate;


    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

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

    public boolean isRatedByUser() {
        return isRatedByUser;
    }

    public void setIsRatedByUser(boolean isRatedByUser) {
        this.isRatedByUser = isRatedByUser;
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
}
