package de.fenrivio.clixMobile.media;

/**
 * This interface is used for communication between the MediaModule and the ui to 
 * inform the ui if the media is started or finished.
 */
public interface OnMediaListener {

    /**
     * One single-method interface per event, so a listener implements only the events it needs.
     */
    public interface OnMediaStartListener {
        /**
         * Is called when a media starting process is finished and the media starts.
         */
        void onMediaStarted();
    }

    public interface OnMediaStateListener {
        /**
         * Is called when media is finished.
         */
        void onMediaStateDone(int mediaState);
    }

    /**
     * The QTI media id arrives as a String here.
     */
    public interface OnMediaQTIStateListener {
        /**
         * Is called when a qti is finished.
         */
        void onQTIStateDone(String qtiMediaID);
    }

    public interface OnMediaListChangeListener {
        /**
         * Is called when the DB has changed.
         */
        void onMediaListChanged();
    }
}
