/*
 * Robolectric tests of the news screens. They cover the general news list and its unread badge in
 * the drawer, an article rendered into a WebView and its attachment link tapped offline and
 * online, course news inside a course room, and an article dropped after a pull-to-refresh.
 * Article content is read from the HTML the activity passed to loadDataWithBaseURL, via the
 * WebView shadow. Link taps are simulated by calling the page's WebViewClient directly.
 */
package de.fenrivio.clixMobile.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.course.UI.CourseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NewsTest extends AppTest {

    /**
     * Changes the status of the existing active network in place rather than replacing it. The
     * app's connectivity checks therefore see the new state on the same NetworkInfo.
     */
    private static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Looked up again on every call, because the current activity changes as the test navigates.
     */
    private WebView article() {
        return phone.activity().findViewById(R.id.webView);
    }

    @Test
    public void generalNewsWithUnreadBadgeOpenedReadAndItsAttachmentOpened() throws Exception {
        login("learner", "learner1").openDrawer().tap("News");
        assertTrue(phone.texts(), phone.texts().contains("New safety courses | Two new dates for workplace safety."));
        // Both general news are unread before any is opened; after one is read the badge drops to
        // 1.
        assertTrue(phone.openDrawer().texts(), phone.texts().contains("News | 2"));

        phone.tap("Learning app update").show("article");
        assertTrue(phone.activity() instanceof NewsViewActivity);
        String html = shadowOf(article()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>Learning app update</h2>") && html.contains("Read the guide for details.")
                && html.contains("<a href='attachment://local' style='word-wrap: break-word'>Learning guide</a>"));

        // the link of the page, tapped offline: the app says so and opens nothing
        online(false);
        // Calling shouldOverrideUrlLoading directly has the same effect as tapping the link in the
        // page.
        shadowOf(article()).getWebViewClient().shouldOverrideUrlLoading(article(), "attachment://local");
        // settle runs the queued work so the toast exists when it is read.
        assertEquals("The server is not responding.", phone.settle().toast());
        assertTrue(phone.started.isEmpty());

        // online the viewer gets the file's address and downloads it
        online(true);
        shadowOf(article()).getWebViewClient().shouldOverrideUrlLoading(article(), "attachment://local");
        // Index 0 is valid because the offline attempt started no intent at all.
        Intent view = phone.settle().started.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Reads the file through the address handed to the viewer and compares it byte for byte
        // with the stub server's file.
        try (InputStream in = new URL(view.getData().toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/public/files/guide.pdf")), in.readAllBytes());
        }

        phone.back();
        // Back on the list, the badge counts one unread article, the one not opened.
        assertTrue(phone.texts(), phone.texts().contains("News | 1"));
    }

    @Test
    public void courseNewsInTheCourseRoomWithItsUnreadCount() {
        login("learner", "learner1").openDrawer().tap("My courses").tap("Digital learning showcase");
        assertTrue(phone.activity() instanceof CourseActivity);

        // The tab label carries the course's unread count; once the article is read, the tab row
        // shows plain "News".
        phone.tap("News (1)").tap("Kick-off room changed").show("course article");
        assertTrue(shadowOf(article()).getLastLoadDataWithBaseURL().data.contains("Room 2.14, House B. See you there!"));

        phone.back();
        assertTrue(phone.texts(), phone.texts().contains("Appointments | News | Skills"));
    }

    @Test
    public void anArticleTheServerNoLongerListsGoesAtTheNextRefresh() throws Exception {
        login("learner", "learner1").openDrawer().tap("News");
        assertTrue(phone.texts().contains("New safety courses"));

        // Moves article 1 from _panel 1 to _panel 2 in the server data, so the general list the
        // server returns no longer includes it.
        restartServer("extras.json", "{\"id\": 1, \"_panel\": 1,", "{\"id\": 1, \"_panel\": 2,");
        // Only the refresh brings the new list; the stale row must disappear while the other
        // article stays.
        phone.pullDown("swipeNewsList");
        assertFalse(phone.texts(), phone.texts().contains("New safety courses"));
        assertTrue(phone.texts().contains("Learning app update"));
    }
}
