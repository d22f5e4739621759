/*
 * Callbacks for catalog requests: nested listeners for received content, search results and
 * booking success or failure, with outer hooks for errors and a missing connection.
 */
package de.fenrivio.clixMobile.Interfaces;

public interface OnCatalogListener {

    public interface OnContentReceivedListener {
        void onCatalogContentReceived();
    }

    public interface OnSearchResultReceivedListener {
        void onSearchReceived();
    }

    public interface OnCourseBookedListener{
        void onCourseBookingSucceded();
        void onCourseBookingFailed();
    }

    void onErrorReceived();
    void onNoConnection();
}
