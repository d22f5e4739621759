/*
 * Groups course callbacks as nested interfaces so a class implements only those it needs: list
 * updates carrying course entities, a finished catalogue request carrying the REST course, and
 * status changes for cancel, start and conclude, each with a boolean result, plus a progress
 * update.
 */
package de.fenrivio.clixMobile.Interfaces;

import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.util.List;

public interface OnCourseListener {

    public interface OnListChangeListener {
        void onCourseListUpdated(List<Course> coursesList);
    }

    public interface OnCatalogueRequestListener {
        void onCatalogueRequestDone(RestCourse restCourse);
    }

    /**
     * Only a namespace for the four status callbacks; it declares no methods itself.
     */
    public interface OnStatusChangeListener {
        public interface OnCourseCancel {
            void onCancelledSuccesfully(boolean result);
        }

        public interface OnCourseStart {
            void onCourseStarted(boolean result);
        }

        public interface OnCourseConclude {
            void onCourseConcluded(boolean result);
        }

        public interface OnCourseProgress{
            void onCourseProgressUpdated();
        }
    }

}
