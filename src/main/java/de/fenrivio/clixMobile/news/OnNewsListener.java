package de.fenrivio.clixMobile.news;

/**
 * Listener for updates of the news lists.
 */
public interface OnNewsListener {

    /**
     * It will be called when the general news list was updated.
     */
    public void OnGeneralNewsListUpdated();

    /**
     * It will be called when the course news list was updated.
     */
    public void OnCourseNewsListUpdated();
}
