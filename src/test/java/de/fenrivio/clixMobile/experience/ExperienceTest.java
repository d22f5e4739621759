package de.fenrivio.clixMobile.experience;

import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@Config(shadows = ExperienceTest.PageWebView.class)
public class ExperienceTest extends AppTest {

    /** The page side of a web view: keeps every script call the app hands it. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            calls.add(url);
            super.loadUrl(url);
        }
    }

    static String arg(String call) {
        int from = call.indexOf("('") + 2;
        String b = call.substring(from, call.indexOf("'", from));
        return new String(Base64.decode(b, 0));
    }

    @Test
    public void walk() {
        PageWebView.calls.clear();
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").show("drawer").tap("My experience").show("xp");
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof AbstractExperienceFragment) {
                WebView web = ((AbstractExperienceFragment) f).webView;
                shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            }
        }
        phone.settle();
        for (String c : PageWebView.calls) System.out.println(c.length() > 120 && c.contains("('") ? c.substring(0, 80) + " " + arg(c).substring(0, Math.min(300, arg(c).length())) : c);
        PageWebView.calls.clear();
        ExperienceFragment xf = null; BadgesFragment bf = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ExperienceFragment) xf = (ExperienceFragment) f;
            if (f instanceof BadgesFragment) bf = (BadgesFragment) f;
        }
        shadowOf(xf.webView).getWebViewClient().shouldOverrideUrlLoading(xf.webView, "command://showExperience?id=1");
        phone.settle();
        for (String c : PageWebView.calls) System.out.println(c.length() > 120 && c.contains("('") ? c.substring(0, 80) + " " + arg(c).substring(0, Math.min(300, arg(c).length())) : c);
        PageWebView.calls.clear();
        shadowOf(bf.webView).getWebViewClient().shouldOverrideUrlLoading(bf.webView, "command://showBadge?id=2");
        phone.settle().show("badge");
        WebView w = phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.experience_container);
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        phone.settle();
        for (String c : PageWebView.calls) System.out.println(c.length() > 120 && c.contains("('") ? c.substring(0, 80) + " " + arg(c).substring(0, Math.min(300, arg(c).length())) : c);
        PageWebView.calls.clear();
        phone.back();
        shadowOf(xf.webView).getWebViewClient().shouldOverrideUrlLoading(xf.webView, "command://openExperience?id=1");
        phone.settle().show("exp");
        w = phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.experience_container);
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        phone.settle();
        for (String c : PageWebView.calls) System.out.println(c.length() > 120 && c.contains("('") ? c.substring(0, 80) + " " + arg(c).substring(0, Math.min(300, arg(c).length())) : c);
    }
}
