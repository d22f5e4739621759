/*
 * Holds a background color and two background image strings, a full-size one and a small one. Each
 * field is null until its setter runs, and no value is checked or converted.
 */
package de.fenrivio.clixrestdto.common;

public class Design {
    private String backgroundColor;
    private String backgroundImage;
    private String backgroundSmallImage;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundSmallImage() {
        return backgroundSmallImage;
    }

    public void setBackgroundSmallImage(String backgroundSmallImage) {
        this.backgroundSmallImage = backgroundSmallImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
