/*
 * Lists the courses that belong to a course template in a RecyclerView built in code. The
 * arguments decide where the list comes from. If a catalogueTemplateData value is present, it is a
 * path to a JSON file that is parsed once and then deleted. Otherwise the template's course ids
 * are resolved from the local database by courseId. Both sources drop hidden courses. The
 * file-based path and the later onReceivedTemplateCourses refresh also drop courses rejected by
 * the planning-status filter. Tapping a row hands its data to CoursesListPresenter.openCourse.
 */
package de.fenrivio.clixMobile.course.CourseTabViews;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.Models.ModelViewCoursesItem;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.catalogue.CatalogItemClickListener;
import de.fenrivio.clixMobile.course.CoursesInteractor;
import de.fenrivio.clixMobile.course.CoursesListPresenter;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.course.RestCourseList;
import de.fenrivio.clixrestdto.coursetemplate.RestCourseTemplateCourseList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CourseTemplateFragment extends FragmentBase {

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        // The presence of this key, not its value, chooses between the file constructor and the
        // database constructor.
        boolean loadFromRest = b.containsKey("catalogueTemplateData");
        recyclerView = new RecyclerView(getContext());
        int padding = (int) getResources().getDimension(R.dimen.course_list_padding_left);
        // The left and right padding comes from a dimension resource; the top (10) and bottom (15)
        // values are raw pixels.
        recyclerView.setPadding(padding, 10, padding, 15);
        int courseId = b.getInt("courseId");

        TemplateCoursesRecycleAdapter adapter = loadFromRest ? new TemplateCoursesRecycleAdapter(b.getString("catalogueTemplateData")) : new TemplateCoursesRecycleAdapter(courseId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return recyclerView;
    }

    class TemplateCoursesRecycleAdapter extends RecyclerView.Adapter<ModelViewCoursesItem> implements CatalogItemClickListener.ClickCallbacks {

        private List<ModelDataCourseItem> courses;

        /**
         * Looks up the template course by id, fetches its listed template courses in one cursor
         * and keeps the visible ones. The finally block closes the cursor even if building an item
         * throws.
         */
        TemplateCoursesRecycleAdapter(int courseId) {
            courses = new ArrayList<>();
            DBCoursesAdapter coursesAdapter = DBCoursesAdapter.getInstance(getContext());
            final Course course = coursesAdapter.getById(courseId);
            final Cursor templateCourses = coursesAdapter.getCoursesByIds(course.getTemplateCourses());
            if (templateCourses != null) {
                try {
                    if (templateCourses.getCount() > 0) {
                        // The count check above guarantees the cursor has a first row, so the
                        // do-while reads at least one row.
                        templateCourses.moveToFirst();
                        do {
                            ModelDataCourseItem courseItem = CoursesInteractor.createCourseItemWithCursor(templateCourses, getContext().getContentResolver());
                            if (!courseItem.hidden) {
                                courses.add(courseItem);
                            }
                        } while (templateCourses.moveToNext());
                    }
                } finally {
                    templateCourses.close();
                }
            }
        }

        /**
         * The argument is a file path holding a course-template JSON document; the course list is
         * nested under its course list object.
         */
        TemplateCoursesRecycleAdapter(String filePath) {
            courses = new ArrayList<>();
            courses.clear();
            File f = new File(filePath);
            Gson gson = new Gson();
            // the payload file is read once and deleted afterwards
            try (final InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(filePath))) {
                RestCourseTemplateCourseList courseTemplateCourseList = gson.fromJson(inputStreamReader, RestCourseTemplateCourseList.class);
                RestCourseList restCourses = courseTemplateCourseList.getCourseList();
                if (restCourses != null) {
                    List<RestCourse> listRest = restCourses.getCourses();
                    if (listRest != null) {
                        for (RestCourse restCourse : listRest) {
                            ModelDataCourseItem courseItem = CoursesInteractor.createCourseItemWithRestCourse(restCourse);
                            // Each item keeps its own course as JSON, so openCourse can be given
                            // the catalogue data without another lookup.
                            courseItem.catalogueData = new Gson().toJson(restCourse);
                            // A course is kept only when it is not hidden and
                            // filterPlanningStatusCourse returns false for its state and planning
                            // status.
                            if (!courseItem.hidden && !CoursesListPresenter.filterPlanningStatusCourse(courseItem.courseState, courseItem.planningStatus)) {
                                courses.add(courseItem);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Only I/O failures are caught; an unchecked Gson parse error propagates, but the
                // finally block below still deletes the file first.
                e.printStackTrace();
            } finally {
                f.delete();
            }
        }

        @Override
        public ModelViewCoursesItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.course_list_item_layout, parent, false);
            return new ModelViewCoursesItem(view);
        }

        @Override
        public void onBindViewHolder(ModelViewCoursesItem catalogueItemBinder, int position) {
            ModelDataCourseItem item = courses.get(position);
            catalogueItemBinder.updateWithDataModel(item);

            catalogueItemBinder.holderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is captured per binding, so a recycled holder always opens the
                    // course it currently shows.
                    CoursesListPresenter.openCourse(item.courseState, item.id, item.language, item.isTemplate, item.templateCourses, item.catalogueData, getContext());
                }
            });

            View parent = (View) catalogueItemBinder.pie.getParent();
            // The parent of the pie view is hidden for every row in this list.
            parent.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        @Override
        public void onReceivedTemplateCourses(final String JSONPayload) {
            // If the fragment is no longer attached, getActivity() returns null and the payload is
            // dropped.
            final FragmentActivity context = getActivity();
            if (context != null) {
                context.runOnUiThread(() -> {
                    RestCourseList restCourseList = null;
                    try {
                        // Parsing happens before the list is cleared, so malformed JSON leaves the
                        // current rows untouched; a payload without a course list clears the rows
                        // and shows nothing.
                        restCourseList = new Gson().fromJson(JSONPayload, RestCourseList.class);
                        List<RestCourse> listRest = restCourseList.getCourses();
                        courses.clear();
                        if (listRest != null) {
                            for (RestCourse restCourse : listRest) {
                                ModelDataCourseItem courseItem = CoursesInteractor.createCourseItemWithRestCourse(restCourse);
                                courseItem.catalogueData = new Gson().toJson(restCourse);
                                if (!courseItem.hidden && !CoursesListPresenter.filterPlanningStatusCourse(courseItem.courseState, courseItem.planningStatus)) {
                                    courses.add(courseItem);
                                }
                            }
                        }
                        // Runs on the UI thread, after the list is fully rebuilt, so the
                        // RecyclerView never sees a half-filled list.
                        notifyDataSetChanged();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                });
            }
        }

        @Override
        public String getTopBarTitle() {
            // Returns null, so this adapter supplies no top bar title.
            return null;
        }

    }

}
