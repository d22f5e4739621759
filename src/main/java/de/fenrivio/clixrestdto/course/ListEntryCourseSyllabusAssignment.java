package de.fenrivio.clixrestdto.course;

/**
 * The course and syllabus media a training is assigned to.
 */
public class ListEntryCourseSyllabusAssignment {

    private int courseId;
    private int mediaId;

    public int getCourseId() {
        return courseId;
    }

    public int getMediaId() {
        return mediaId;
    }
}
