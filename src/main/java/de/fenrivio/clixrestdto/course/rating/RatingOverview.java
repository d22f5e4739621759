/*
 * Bundles a ratings summary: the permission flags, a double total, an int star value, one count
 * per star level from one to five, the list of RatingOverviewItem entries and the RatingConfig.
 * Every value is set from outside and the class computes nothing, so this code does not keep the
 * totals and counts consistent with items. A new instance has false flags, zero numbers, and null
 * items, isEditable and config.
 */
package de.fenrivio.clixrestdto.course.rating;

import java.util.List;

public class RatingOverview {

    private boolean ratingAllowed;
    private boolean editAllowed;
    /**
     * This flag is a boxed Boolean, unlike the other flags, so it has three states: null until
     * setIsEditable is called, then true or false. Unboxing a null result into a boolean throws
     * NullPointerException.
     */
    private Boolean isEditable;
    private double total;
    private int totalStars;
    /**
     * The counts are plain ints with no check, so a negative value, or a sum that differs from
     * items.size(), is stored as given.
     */
    private int ratingOneCount;
    private int ratingTwoCount;
    private int ratingThreeCount;
    private int ratingFourCount;
    private int ratingFiveCount;
    private List<RatingOverviewItem> items;
    private RatingConfig config;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getTotalStars() {
        return totalStars;
    }

    public void setTotalStars(int totalStars) {
        this.totalStars = totalStars;
    }

    public int getRatingOneCount() {
        return ratingOneCount;
    }

    public void setRatingOneCount(int ratingOneCount) {
        this.ratingOneCount = ratingOneCount;
    }

    public int getRatingTwoCount() {
        return ratingTwoCount;
    }

    public void setRatingTwoCount(int ratingTwoCount) {
        this.ratingTwoCount = ratingTwoCount;
    }

    public int getRatingThreeCount() {
        return ratingThreeCount;
    }

    public void setRatingThreeCount(int ratingThreeCount) {
        this.ratingThreeCount = ratingThreeCount;
    }

    public int getRatingFourCount() {
        return ratingFourCount;
    }

    public void setRatingFourCount(int ratingFourCount) {
        this.ratingFourCount = ratingFourCount;
    }

    public int getRatingFiveCount() {
        return ratingFiveCount;
    }

    public void setRatingFiveCount(int ratingFiveCount) {
        this.ratingFiveCount = ratingFiveCount;
    }

    public Boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean editable) {
        isEditable = editable;
    }

    public boolean isRatingAllowed() {
        return ratingAllowed;
    }

    public void setRatingAllowed(boolean ratingAllowed) {
        this.ratingAllowed = ratingAllowed;
    }

    public boolean isEditAllowed() {
        return editAllowed;
    }

    public void setEditAllowed(boolean editAllowed) {
        this.editAllowed = editAllowed;
    }

    public List<RatingOverviewItem> getItems() {
        return items;
    }

    /**
     * The passed list itself is kept, not a copy, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<RatingOverviewItem> items) {
        this.items = items;
    }

    public RatingConfig getConfig() {
        return config;
    }

    public void setConfig(RatingConfig config) {
        this.config = config;
    }
}
