/*
 * Decides which tabs a course screen shows and builds the matching fragment list, together with a
 * parallel list of branded page titles. The first constructor is for a course room and creates a
 * TabsInteractor that checks local data. The second is for a catalogue entry and holds a
 * RestCourse instead. getTabsArrayList chooses the course, template or catalogue layout from the
 * catalogue flag, the template flag and the subscription state. Each layout rebuilds mPageTitles,
 * so titles and fragments share indexes, and getPageTitles only matches the latest call. Tab title
 * keys are picked by tabs enum ordinal.
 */
package de.fenrivio.clixMobile.course;

import android.content.ContentResolver;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import de.fenrivio.clixMobile.Interfaces.ITabs;
import de.fenrivio.clixMobile.Interfaces.ITabsView;
import de.fenrivio.clixMobile.appointments.AppointmentsFragment;
import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseDetailsFragment;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseKeyFactsFragment;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseSkillsFragment;
import de.fenrivio.clixMobile.course.CourseTabViews.CourseTemplateFragment;
import de.fenrivio.clixMobile.news.NewsFragment;
import de.fenrivio.clixMobile.syllabus.SyllabusFragment;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabsController implements ITabs {
    /**
     * Matches the length of mCataloguePageTitles; createCatalogueView loops over exactly this many
     * keys.
     */
    private final static int CATALOGUE_TABS_NUMBER = 2;
    private final String[] mCataloguePageTitles = {"catalogcourse_details", "cataloguecourse_keyfacts"};
    /**
     * Indexed by tabs ordinal: DETAILS 0, CONTENTS 1, LIBRARY 2, APPOINTMENTS 3, NEWS 4. SKILLS
     * (5) has no entry here, so the skills tab uses its own literal key.
     */
    private final String[] mCoursePageTitles = {"courseroom_details", "courseroom_syllabus", "courseroom_library", "courseroom_appointments", "courseroom_news"};
    /**
     * Same ordinal layout; only CONTENTS (1) is read from it, giving "TemplateTabCourses" for the
     * course-list tab.
     */
    private final String[] mCourseSetPageTitles = {"courseroom_details", "TemplateTabCourses", "courseroom_library", "courseroom_appointments", "courseroom_news"};
    private ArrayList<String> mPageTitles;
    private String mCatalogueCourseTemplateData = "";
    private int mCourseId = -1;
    private RestCourse mCourse = null;
    /**
     * Starts false, so the template view shows no course-list tab until
     * setHasAvailableCourses(true) is called.
     */
    private Boolean mHasAvailableCourses = false;
    /**
     * Left null by the catalogue constructor; only createCoursesView uses it, and that path needs
     * mIsCatalogue to be false.
     */
    private TabsInteractor mInteractor;
    /**
     * Held weakly so the controller does not keep the view alive; getParentView returns null once
     * it has been collected.
     */
    private WeakReference<ITabsView> parentView;
    private boolean mIsCatalogue = false;

    public TabsController(ITabsView view, int courseId, ContentResolver contentResolver) {
        parentView = new WeakReference<>(view);
        this.mInteractor = new TabsInteractor(courseId, contentResolver);

        mCourseId = courseId;
        mPageTitles = new ArrayList<>();
    }

    public TabsController(ITabsView view, RestCourse course, int mCourseId, String catalogueCourseTemplateData) {
        parentView = new WeakReference<>(view);
        this.mCourse = course;
        mPageTitles = new ArrayList<>();
        this.mCourseId = mCourseId;
        mIsCatalogue = true;
        mCatalogueCourseTemplateData = catalogueCourseTemplateData;
    }

    @Override
    public ArrayList<String> getPageTitles() {
        return mPageTitles;
    }

    @Override
    public String[] getCoursePageTitles() {
        return mCoursePageTitles;
    }

    @Override
    public ArrayList<FragmentBase> getTabsArrayList(RestSubscriptionState state, boolean template) {
        ArrayList<FragmentBase> mFragments = new ArrayList<>();
        createTabView(template, mFragments, courseRoom(state));
        return mFragments;
    }

    /**
     * These eight states count as being in the course room; any other state, including null, gives
     * false.
     */
    private boolean courseRoom(RestSubscriptionState state) {
        return state == RestSubscriptionState.STARTED || state == RestSubscriptionState.BOOKED
                || state == RestSubscriptionState.FAILED || state == RestSubscriptionState.PASSED
                || state == RestSubscriptionState.FINISHED || state == RestSubscriptionState.AGREED
                || state == RestSubscriptionState.WAITING || state == RestSubscriptionState.ORDERED;
    }

    private void createTabView(boolean template, ArrayList<FragmentBase> mFragments, boolean booked) {
        // Trace: course-room controller with template false shows course tabs; template true and
        // booked also shows course tabs; template true and not booked shows the template view. A
        // catalogue controller shows the template view when template is true and the catalogue
        // view otherwise.
        if ((!mIsCatalogue && (!template || booked))) {
            createCoursesView(mFragments);
        } else {
            if (template) {
                createTemplateView(mFragments);
            } else {
                createCatalogueView(mFragments);
            }
        }
    }

    private void createTemplateView(ArrayList<FragmentBase> mFragments) {

        // A new title list is made so titles left from an earlier build cannot shift the indexes.
        mPageTitles = new ArrayList<>();
        addDetailsTab(mFragments);
        // The null check lets a null passed to setHasAvailableCourses behave like false.
        if (mHasAvailableCourses != null && mHasAvailableCourses) {
            addCourseListTab(mFragments);
        }
    }

    private void createCoursesView(ArrayList<FragmentBase> mFragments) {
        mPageTitles = new ArrayList<>();
        addDetailsTab(mFragments);
        setupCourseTabs(mFragments);
    }

    private void createCatalogueView(ArrayList<FragmentBase> mFragments) {
        // Any exception is logged at debug level, and the list is returned with whatever was added
        // before the failure.
        try {
            mPageTitles = new ArrayList<>();
            // Both titles are added first, then the two fragments in the same order, so index 0 is
            // details and index 1 is key facts.
            for (int i = 0; i < CATALOGUE_TABS_NUMBER; i++) {
                mPageTitles.add(Branding.getBrandedText(mCataloguePageTitles[i]));
            }
            addCatalogueDetailsTab(mFragments);
            addCatalogueKeyFactsTab(mFragments);
        } catch (Exception e) {
            Log.d("CourseRootMenu", "Failed to create page with 2 tabs", e);
        }
    }

    private void addCatalogueKeyFactsTab(ArrayList<FragmentBase> mFragments) {
        Bundle bundle = new Bundle();
        // Course JSON is passed only when the launching intent carried the catalogueJsonData key.
        if (getParentView().viewIntentContainsKey("catalogueJsonData")) {
            bundle.putString("catalogueJsonData", new Gson().toJson(mCourse));
        }
        bundle.putInt("courseId", mCourseId);
        CourseKeyFactsFragment courseKeyFactsFragment = new CourseKeyFactsFragment();
        courseKeyFactsFragment.setArguments(bundle);
        mFragments.add(courseKeyFactsFragment);
    }

    private void addCatalogueDetailsTab(ArrayList<FragmentBase> mFragments) {
        Bundle bundle = new Bundle();
        if (getParentView().viewIntentContainsKey("catalogueJsonData")) {
            bundle.putString("catalogueJsonData", new Gson().toJson(this.mCourse));
        }
        bundle.putInt("courseId", mCourseId);
        // Derived in two steps: a status of INDIVIDUAL_LEARNING_PLAN gives true, then an
        // isRecommendedCourse extra in the intent, if present, overrides that result.
        boolean isRecommendedCourse = false;
        if (mCourse != null) {
            RestSubscriptionState status = mCourse.getStatus();
            isRecommendedCourse = isRecommendedCourse(status);
        }
        isRecommendedCourse = getParentView().viewIntentContainsKey("isRecommendedCourse")
                ? getParentView().getIntentKey("isRecommendedCourse")
                : isRecommendedCourse;
        bundle.putBoolean("isRecommendedCourse", isRecommendedCourse);
        CourseDetailsFragment mFragment = new CourseDetailsFragment();
        mFragment.setArguments(bundle);
        mFragments.add(mFragment);
    }


    private void setupCourseTabs(ArrayList<FragmentBase> mFragments) {
        // The order of these checks fixes the tab order after details: syllabus, library,
        // appointments, news, skills. Each check runs its own query.
        if (mInteractor.hasSyllabus(mCourseId)) {
            addSyllabusTab(mFragments);
        }
        if (mInteractor.hasLibrary()) {
            addLibraryTab(mFragments);
        }
        if (mInteractor.hasAppointments()) {
            addAppointmentsTab(mFragments);
        }
        if (mInteractor.hasNews()) {
            addNewsTab(mFragments);
        }
        if (mInteractor.hasSkills()) {
            addSkillsTab(mFragments);
        }
    }

    private void addSkillsTab(ArrayList<FragmentBase> mFragments) {
        Bundle extras = new Bundle();
        extras.putInt("courseId", mCourseId);
        final CourseSkillsFragment mFragment = new CourseSkillsFragment();
        mFragment.setArguments(extras);
        mFragments.add(mFragment);
        mPageTitles.add(Branding.getBrandedText("SKILLS"));
    }

    private void addNewsTab(ArrayList<FragmentBase> mFragments) {
        Bundle extras = new Bundle();
        extras.putInt("courseId", mCourseId);
        NewsFragment mFragment = new NewsFragment();
        mFragment.setArguments(extras);
        // Adding at size() appends, keeping the fragment aligned with the title added below.
        mFragments.add(mFragments.size(), mFragment);
        mPageTitles.add(Branding.getBrandedText(mCoursePageTitles[tabs.NEWS.ordinal()]));
    }

    private void addAppointmentsTab(ArrayList<FragmentBase> mFragments) {
        AppointmentsFragment mFragment = new AppointmentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId", mCourseId);
        mFragment.setArguments(bundle);
        mPageTitles.add(Branding.getBrandedText(mCoursePageTitles[tabs.APPOINTMENTS.ordinal()]));
        mFragments.add(mFragments.size(), mFragment);
    }

    private void addLibraryTab(ArrayList<FragmentBase> mFragments) {
        SyllabusFragment mFragment = new SyllabusFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("courseId", mCourseId);
        // The library reuses SyllabusFragment and is told apart only by the isLibrary flag.
        bundle2.putBoolean("isLibrary", true);
        mFragment.setArguments(bundle2);
        mPageTitles.add(Branding.getBrandedText(mCoursePageTitles[tabs.LIBRARY.ordinal()]));
        mFragments.add(mFragments.size(), mFragment);
    }


    private void addSyllabusTab(ArrayList<FragmentBase> mFragments) {
        SyllabusFragment mFragment = new SyllabusFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("courseId", mCourseId);
        mFragment.setArguments(bundle2);
        mPageTitles.add(Branding.getBrandedText(mCoursePageTitles[tabs.CONTENTS.ordinal()]));
        mFragments.add(mFragments.size(), mFragment);
    }


    private void addDetailsTab(ArrayList<FragmentBase> mFragments) {
        Bundle extras = new Bundle();
        extras.putInt("courseId", mCourseId);
        if (mIsCatalogue) {
            // Only the catalogue controller has a course object to serialize into the details tab.
            extras.putString("catalogueJsonData", new Gson().toJson(mCourse));
        }
        CourseDetailsFragment mFragment = new CourseDetailsFragment();
        mFragment.setArguments(extras);
        mFragments.add(mFragments.size(), mFragment);
        mPageTitles.add(Branding.getBrandedText(mCoursePageTitles[tabs.DETAILS.ordinal()]));
    }

    private void addCourseListTab(ArrayList<FragmentBase> mFragments) {
        CourseTemplateFragment mFragment = new CourseTemplateFragment();
        Bundle extras = new Bundle();
        extras.putInt("courseId", mCourseId);
        if (mIsCatalogue) {
            extras.putString("catalogueTemplateData", mCatalogueCourseTemplateData);
            extras.putString("catalogueJsonData", new Gson().toJson(mCourse));
        }
        extras.putBoolean("template", true);
        // CONTENTS has ordinal 1, which selects "TemplateTabCourses" from the course-set titles.
        mPageTitles.add(Branding.getBrandedText(mCourseSetPageTitles[tabs.CONTENTS.ordinal()]));
        mFragment.setArguments(extras);
        mFragments.add(mFragments.size(), mFragment);
    }

    /**
     * Must be called before getTabsArrayList for the template view to include the course-list tab.
     */
    public void setHasAvailableCourses(Boolean mHasAvailableCourses) {
        this.mHasAvailableCourses = mHasAvailableCourses;
    }

    public ITabsView getParentView() {
        // holderViewValid only checks the reference object itself; get() is checked as well,
        // because the view may already be gone.
        if (holderViewValid() && parentView.get() != null) {
            return parentView.get();
        } else {
            return null;
        }
    }

    private boolean holderViewValid() {
        return parentView != null;
    }

    private boolean isRecommendedCourse(RestSubscriptionState status) {
        return status != null && status == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN;
    }

    /**
     * Constant order must match the positions in the title arrays, since ordinals are used as
     * indexes.
     */
    public enum tabs {
        DETAILS,
        CONTENTS,
        LIBRARY,
        APPOINTMENTS,
        NEWS,
        SKILLS
    }

}
