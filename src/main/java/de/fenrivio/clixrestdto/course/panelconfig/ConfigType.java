package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w This enum describes a type setting for a CoursePanelConfig.
 * 
 */
public enum ConfigType {

    /**
     * The complex setting.
     */
    COMPLEX,

    /**
     * The simple setting.
     */
    SIMPLE;

    /**
     * Only 0 maps to COMPLEX; every other value, including negatives, maps to SIMPLE.
     */
    public static ConfigType getTypeElement(int v) {
        if (v == 0)
            return COMPLEX;
        else
            return SIMPLE;
    }
}
