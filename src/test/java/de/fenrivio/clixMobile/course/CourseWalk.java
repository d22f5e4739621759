package de.fenrivio.clixMobile.course;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp")
public class CourseWalk extends AppTest {
    void drawer(String label) {
        androidx.drawerlayout.widget.DrawerLayout dl = find(phone.activity().getWindow().getDecorView());
        dl.openDrawer(androidx.core.view.GravityCompat.START);
        phone.settle().show("drawer");
        View row = phone.find(label);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView rv = (RecyclerView) row.getParent();
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    static androidx.drawerlayout.widget.DrawerLayout find(View v) {
        if (v instanceof androidx.drawerlayout.widget.DrawerLayout) return (androidx.drawerlayout.widget.DrawerLayout) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            androidx.drawerlayout.widget.DrawerLayout d = find(((android.view.ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    @Test
    public void walk() {
        login("learner", "learner1").show("home");
        config("courseDownload", true);
        config("courseFilterByLearningForms", true);
        drawer("My courses");
        phone.show("c-courses");
        installApp("com.example.mail", Intent.ACTION_SENDTO, "mailto");
        phone.tap("Digital learning showcase");
        android.webkit.WebView wv = (android.webkit.WebView) phone.find("detailsWebView");
        String html = org.robolectric.Shadows.shadowOf(wv).getLastLoadDataWithBaseURL().data;
        System.out.println("HTML " + html);
        Object bridge = org.robolectric.Shadows.shadowOf(wv).getJavascriptInterface("Android");
        System.out.println("IF " + bridge);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("downloadAttachment\\('([^']*)', '([^']*)'\\)").matcher(html);
        m.find();
        ((de.fenrivio.clixMobile.course.CourseTabViews.CourseDetailsFragment.DetailsJavascriptInterface) bridge).downloadAttachment(m.group(1), m.group(2));
        phone.settle().show("c-attachment");
        System.out.println("STARTED " + phone.started);
        m = java.util.regex.Pattern.compile("downloadFile\\('([^']*)', '([^']*)'\\)").matcher(html);
        m.find();
        ((de.fenrivio.clixMobile.course.CourseTabViews.CourseDetailsFragment.DetailsJavascriptInterface) bridge).downloadFile(m.group(1), m.group(2));
        phone.settle().show("c-file");
        android.app.DownloadManager dm = (android.app.DownloadManager) phone.activity().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        System.out.println("DM " + org.robolectric.Shadows.shadowOf(dm).getRequestCount());
    }

    static void installApp(String pkg, String action, String scheme) {
        android.content.ComponentName app = new android.content.ComponentName(pkg, pkg + ".Main");
        android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        org.robolectric.Shadows.shadowOf(pm).addActivityIfNotPresent(app);
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        org.robolectric.Shadows.shadowOf(pm).addIntentFilterForActivity(app, filter);
    }

    static void config(String name, boolean value) {
        try {
            java.lang.reflect.Field f = de.fenrivio.clixMobile.Models.ClientConfiguration.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(de.fenrivio.clixMobile.utils.ClientUtils.getConfiguration(), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void book(int courseId) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.getPort() + "/restapi/lms/courses/" + courseId + "/status").openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("learner:learner1".getBytes()));
            c.getOutputStream().write("\"BOOKED\"".getBytes());
            System.out.println("BOOK " + c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    void pull(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
        long t = SystemClock.uptimeMillis();
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 600, 0));
        // Robolectric's animation runner ends the spinner's animation without the view's end callback, which starts the refresh
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            f.setAccessible(true);
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(f.get(list.getParent()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        phone.settle();
    }
}
