/*
 * Three nullable strings for default images, one per kind, each with a plain getter and setter.
 */
package de.fenrivio.clixrestdto.client;

public class RestClientDefaultImages {
    /**
     * Each field defaults to null and is stored exactly as given. No path or URL format is
     * checked, and an empty string is kept.
     */
    private String courseImage;
    private String courseTemplateImage;
    private String programmeImage;

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseTemplateImage() {
        return courseTemplateImage;
    }

    public void setCourseTemplateImage(String courseTemplateImage) {
        this.courseTemplateImage = courseTemplateImage;
    }

    public String getProgrammeImage() {
        return programmeImage;
    }

    public void setProgrammeImage(String programmeImage) {
        this.programmeImage = programmeImage;
    }
}
