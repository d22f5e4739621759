package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w This enum describes the position for the media navigation in a CoursePanelConfig.
 * 
 */
public enum MediaNavigationPosition {

    /**
     * The top position of the media navigation: A full size view of the media component is shown, the navigation and
     * the description is placed below this component.
     */
    TOP,

    /**
     * The bottom position of the media navigation: A small view of the media component is show in the upper
     * area next to the name and summary, the navigation of the medias is placed below these information's.
     */
    BOTTOM

}
