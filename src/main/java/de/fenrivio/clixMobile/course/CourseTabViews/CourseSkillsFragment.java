/*
 * Shows a course's skills inside a web view. onCreate resolves the course id from saved state or
 * arguments and loads the course from the local database. onCreateView loads a bundled HTML
 * template. When the page finishes loading, localisation, branding and the skills list are pushed
 * into it as JavaScript calls. callJS Base64-encodes each JSON payload before inserting it into
 * the call string.
 */
package de.fenrivio.clixMobile.course.CourseTabViews;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.ui.CustomVebView;

import java.io.UnsupportedEncodingException;

public class CourseSkillsFragment extends FragmentBase {

    private int mCourseId;
    private CustomVebView mDetailsWebView;

    private Course mCourse = null;

    private int mSpaceWV;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSpaceWV = 0;

        // Saved state takes precedence; without it, the arguments must be present, because
        // getArguments() is dereferenced directly.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("courseId", 0);
        } else {
            mCourseId = getArguments().getInt("courseId", 0);
        }
        if(mCourse == null) {
            mCourse = DBCoursesAdapter.getInstance(getActivity()).getById(mCourseId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_description, container, false);
        if(rootView != null) {
            mDetailsWebView = (CustomVebView) rootView.findViewById(R.id.detailsWebView);

            mDetailsWebView.getSettings().setTextZoom(100);
        }

        mDetailsWebView.getSettings().setJavaScriptEnabled(true);
        mDetailsWebView.loadUrl("file:///android_asset/templates/Skills.html");
        mDetailsWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page must finish loading before these calls, because they call functions
                // defined by the template; localisation and branding are sent before the skills.
                setLocalisation();
                setBranding();
                setSkills();
            }
        });

        mDetailsWebView.setMycbs(new CustomVebView.callbacks() {
            @Override
            public void onContentHeightChanged(int height) {
                if(mSpaceWV == 0) {
                    mSpaceWV = getActivity().findViewById(R.id.scrollView).getHeight() - height;
                    mSpaceWV += 50;
                }
            }
        });

        return rootView;
    }

    /**
     * The function string must contain one %s. Base64 without line wrapping yields only letters,
     * digits, '+', '/' and '=', so JSON quotes cannot end the single-quoted JavaScript string
     * literal early.
     */
    private void callJS(String function, String content) {
        try {
            mDetailsWebView.loadUrl(String.format(function, Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP)));
        } catch (UnsupportedEncodingException e) {
        }
    }

    private void setSkills() {
        Gson gson = new Gson();
        String skills = gson.toJson(mCourse.getSkills());
        callJS("javascript:window['de.fenrivio.skills'].setSkills('%s');", skills);
    }

    private void setBranding() {
        callJS("javascript:window['de.fenrivio.branding'].setBranding('%s');", Branding.readJSON());
    }

    private void setLocalisation() {
        String locale = new Gson().toJson(Branding.getLocaleMap());
        callJS("javascript:window['de.fenrivio.localization'].setLocalization('%s');", locale);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("courseId", mCourseId);
    }

}
