package de.fenrivio.clixMobile.presenter;

/**
 * Base presenter interface. Provides methods for other presenters.
 */
public interface Presenter<V> {
    /**
     * Allows presenter to have "communication" with view.
     * @param view View
     */
    void attachView(V view);

    /**
     * Detaches the view.
     */
    void detachView();
}
