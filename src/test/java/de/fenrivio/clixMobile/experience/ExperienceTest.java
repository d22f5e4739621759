/*
 * Drives the experience and badges screens of a logged-in learner and checks what the app passes
 * to their HTML pages. The Page shadow records every URL a WebView loads, and data() decodes the
 * payload of the latest call of a named page function. page() finds a fragment, loaded() fakes the
 * browser's page-finished callback and command() fakes a link the page opens. The recorded calls
 * sit in one static list shared by all web views and tests, so a test clears it before the calls
 * it inspects.
 */
package de.fenrivio.clixMobile.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers Page as the shadow so every WebView created in these tests records its loads.
 */
@Config(shadows = ExperienceTest.Page.class)
public class ExperienceTest extends AppTest {

    /** The page in a web view: it receives every script call the app makes on it, in order. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static, so it outlives a single test and is never trimmed; entries keep the order of the
         * loadUrl calls.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Records before delegating, so the superclass still tracks the last loaded URL that
            // loaded() passes back to the client.
            calls.add(url);
            super.loadUrl(url);
        }

        /** The decoded data of the last call of that page function ("" when none). */
        static String data(String function) {
            // Walks backwards so the newest call of the function wins when the page was fed more
            // than once.
            for (int i = calls.size() - 1; i >= 0; i--) {
                // Matches a call on a bracketed object, such as
                // "javascript:window['p'].setBadges('<data>', 'EN')" for the function "setBadges".
                if (calls.get(i).contains("']." + function + "('")) {
                    // Takes everything after the first "('" in the URL, so the payload must be the
                    // first argument of the call.
                    String b = calls.get(i).substring(calls.get(i).indexOf("('") + 2);
                    // Cuts at the closing quote and decodes with flags 0 (Base64.DEFAULT); an
                    // empty payload such as setExperience('', 'EN') yields "".
                    return new String(Base64.decode(b.substring(0, b.indexOf('\'')), 0), StandardCharsets.UTF_8);
                }
            }
            // Returning "" instead of null makes a later contains() or startsWith() assertion fail
            // with a message rather than a NullPointerException.
            return "";
        }
    }

    private <T extends AbstractExperienceFragment> T page(Class<T> type) {
        // a page lies in the activity, or in the pager of the fragment that the activity holds
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments());
        // Iterates a copy because the loop appends to fragments; the search goes only one level
        // into child fragment managers.
        for (Fragment host : new ArrayList<>(fragments)) {
            fragments.addAll(host.getChildFragmentManager().getFragments());
        }
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test with the missing type's name when no fragment of that type exists.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The page finished loading, as the browser would report it. */
    private void loaded(AbstractExperienceFragment page) {
        // Uses the client the app installed on the view and its last loaded URL, so the app reacts
        // as if the real page had finished.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, shadowOf(page.webView).getLastLoadedUrl());
        phone.settle();
    }

    /** The page sends a command (a link it opens). */
    private void command(AbstractExperienceFragment page, String url) {
        // The client must consume the command URL (return true); otherwise the web view would
        // navigate to it instead.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url));
        phone.settle();
    }

    @Test
    public void myExperienceWithTracksActivitiesAndLeaderboardAndATrackOpened() {
        // Earlier tests may have left calls in the static list.
        Page.calls.clear();
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("My experience").show("experience");
        assertTrue(phone.texts(), phone.texts().contains("Experience | Badges"));
        ExperienceFragment experience = page(ExperienceFragment.class);
        assertEquals("file:///android_asset/experience/Experience.html", shadowOf(experience.webView).getLastLoadedUrl());

        loaded(experience);
        assertTrue(Page.data("setLocalization").contains("\"XPBadgeTab\":\"Badges\""));
        // The payload is passed as the message so a failure shows what the page actually received.
        assertTrue(Page.data("setExperience"), Page.data("setExperience").startsWith("{\"profileStoreEntries\":[{\"experienceTrack\":{\"id\":1,\"name\":\"Learning experience\""));

        command(experience, "command://showExperience?id=1");
        // Track 1 reports 90 points at level 1 with 10 to the next level, i.e. a level threshold
        // of 100 for this data.
        assertTrue(Page.data("showExperience").contains("\"experiencePoints\":90,\"level\":1,\"pointsToNextLevel\":10"));
        assertTrue(Page.data("setActivities"), Page.data("setActivities").contains("{\"name\":{\"en\":\"Learning guide\"}}},\"result\":{\"score\":{\"raw\":10}}"));
        assertTrue(Page.data("setLeaderboards"), Page.data("setLeaderboards").contains("{\"personId\":1001,\"name\":\"Lena Larsen\",\"experiencePoints\":90,\"self\":true,\"rank\":1}"));

        // a track that doesn't exist: nothing happens
        Page.calls.clear();
        // Track 7 is unknown to the app, so no script call at all may follow.
        command(experience, "command://showExperience?id=7");
        assertTrue(Page.calls.isEmpty());

        // Opening a track starts a separate ExperienceActivity whose page must be loaded again
        // before it receives the track data.
        command(experience, "command://openExperience?id=1");
        assertTrue(phone.activity() instanceof ExperienceActivity);
        loaded(page(ExperienceFragment.class));
        assertTrue(Page.data("showExperience").startsWith("{\"experienceTrack\":{\"id\":1,"));
    }

    @Test
    public void myBadgesAndOneOpened() {
        Page.calls.clear();
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("My experience").tap("Badges");
        BadgesFragment badges = page(BadgesFragment.class);
        assertEquals("file:///android_asset/experience/Badges.html", shadowOf(badges.webView).getLastLoadedUrl());
        loaded(badges);
        // Badge progress 4 of a target of 5 must be reported as not achieved.
        assertTrue(Page.data("setBadges"), Page.data("setBadges").contains("\"name\":\"Busy learner\"") && Page.data("setBadges").contains("\"progress\":4,\"target\":5,\"achieved\":false"));

        command(badges, "command://showBadge?id=2");
        assertTrue(phone.activity() instanceof BadgesActivity);
        loaded(page(BadgesFragment.class));
        assertTrue(Page.data("showBadge"), Page.data("showBadge").startsWith("{\"badge\":{\"id\":2,\"name\":\"Busy learner\""));
    }

    @Test
    public void withoutTheServerThePageGetsNoDataAndTheUserIsTold() {
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("My experience");
        // The server stops after navigation but before the page reports loaded, so the data
        // request is the part that fails.
        server.stop();
        // Clearing here leaves only the calls triggered by loaded(), so the last entry is the
        // empty setExperience.
        Page.calls.clear();
        loaded(page(ExperienceFragment.class));
        assertTrue(Page.calls.toString(), Page.calls.get(Page.calls.size() - 1).endsWith(".setExperience('', 'EN');"));
        assertEquals("Please check your internet connection.", phone.toast());
    }
}
