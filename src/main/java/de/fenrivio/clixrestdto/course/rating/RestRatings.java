/*
 * Lists individual ratings with the same ratingAllowed, editAllowed and three-state isEditable
 * flags as RatingOverview. It has none of RatingOverview's totals, star counts or config.
 */
package de.fenrivio.clixrestdto.course.rating;

import java.util.List;

public class RestRatings {

    private boolean ratingAllowed;
    private boolean editAllowed;
    /**
     * The value is null until setIsEditable is called, and unboxing that null into a boolean
     * throws NullPointerException.
     */
    private Boolean isEditable;
    private List<RestRatingsItem> ratingsItemList;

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

    public List<RestRatingsItem> getRatingsItemList() {
        return ratingsItemList;
    }

    /**
     * The list reference itself is stored, not a copy.
     */
    public void setRatingsItemList(List<RestRatingsItem> ratingsItemList) {
        this.ratingsItemList = ratingsItemList;
    }
}
