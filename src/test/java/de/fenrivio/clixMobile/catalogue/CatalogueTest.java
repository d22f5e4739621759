package de.fenrivio.clixMobile.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.media.eventdetails.EventDetailsActivity;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatalogueTest extends AppTest {

    private void openCatalogue() {
        // Opens the catalogue activity directly over the activity shown after login.
        login("learner", "learner1").open(new Intent(phone.activity(), CatalogActivity.class));
    }

    /** The view with that id in the folder on top (the catalogue lists lie one over the other). */
    private <T extends View> T top(int id) {
        List<Fragment> fragments = ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView().findViewById(id);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListView list = top(R.id.catalogList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Media has precedence, then course, then course template, and the item falls back to
            // its catalogue title when it has none of these.
            RestLearningObject item = ((CatalogListItemHolder) list.getAdapter().getItem(i)).restLearningObject;
            names.add(item.getMedia() != null ? item.getMedia().getName() : item.getCourse() != null ? item.getCourse().getName()
                    : item.getCoursetemplate() != null ? item.getCoursetemplate().getTitle() : item.getCatalog().getTitle());
        }
        return names;
    }

    /** Taps a row of the filter drawer of the folder on top. */
    private void filter(String row) {
        ListView drawer = top(R.id.drawer_list);
        // Only rows laid out as children are checked, and the click passes the row index as both
        // position and id.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (row.equals(((TextView) drawer.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
            }
        }
        phone.settle();
    }

    /** Types the term into the search field and presses the keyboard's search key. */
    private void search(String term) {
        // The search view may be collapsed; phone.find throws an AssertionError when the field is
        // absent, and tapping the search button then expands it.
        try {
            phone.find("search_src_text");
        } catch (AssertionError collapsed) {
            phone.tap("search_button");
        }
        phone.type("search_src_text", term);
        ((EditText) phone.find("search_src_text")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle();
    }

    /** Installs an app that views what the filter names (the browser, a file viewer). */
    private void install(String name, IntentFilter filter) {
        ComponentName c = new ComponentName("org.example." + name, "org.example." + name + ".Main");
        // Implicit intents sent with startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(phone.activity().getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(phone.activity().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    private String detailsPage() {
        // Returns the HTML last loaded with a base URL into the details view.
        return shadowOf((WebView) phone.find("detailsWebView")).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void browseFoldersThenFilterAndSort() {
        openCatalogue();
        assertEquals(List.of("Compliance", "Leadership and skills", "Learning resources"), names());
        phone.tap("Learning resources").tap("filtersort");
        // The Link filter leaves one item, and tapping the "Filter" row brings back all four items
        // of the folder.
        filter("Link");
        assertEquals(List.of("Knowledge base"), names());
        filter("Filter");
        assertEquals(4, names().size());

        phone.back();
        assertTrue(phone.texts().endsWith("| Catalogue"));
        phone.tap("Leadership and skills").tap("filtersort");
        // One tap on Start date sorts ascending; tapping it again and then Descending gives the
        // second order asserted below.
        filter("Start date");
        assertEquals(List.of("Digital learning showcase", "Team leadership workshop", "Presentation skills", "Leadership masterclass", "Leading teams"), names());
        filter("Start date");
        filter("Descending");
        assertEquals(List.of("Team leadership workshop", "Presentation skills", "Leading teams", "Leadership masterclass", "Digital learning showcase"), names());
    }

    @Test
    public void searchEverywhereAndInAFolder() {
        openCatalogue();
        // A search from the root finds matches in every folder, a course and an event here, while
        // inside a folder it finds only that folder's matches.
        search("workshop");
        assertEquals(List.of("Team leadership workshop", "Kick-off workshop"), names());
        phone.back().tap("Leadership and skills");
        search("workshop");
        assertEquals(List.of("Team leadership workshop"), names());
        phone.tap("Team leadership workshop");
        assertTrue(phone.activity() instanceof CatalogueCourseActivity);
        assertTrue(detailsPage().contains("Booked with a booking form on the web."));

        phone.back();
        search("no such thing");
        // An empty result shows a toast and leaves the list empty.
        assertEquals("No results found.", phone.toast());
        assertEquals(List.of(), names());
    }

    @Test
    public void lookAtACourseTypeAndOneOfItsCourses() {
        openCatalogue();
        // Goes from folder to course type, and the course type's page lists its courses under a
        // Courses tab.
        phone.tap("Compliance").tap("Safety basics").tap("Workplace safety");
        assertTrue(phone.activity() instanceof CatalogueCourseActivity);
        assertTrue(phone.texts().startsWith("Workplace safety | Courses available | Details | Courses"));
        assertTrue(detailsPage().contains("<head>") && detailsPage().contains("Hands-on safety training"));

        phone.tap("Courses").tap("Workplace safety - summer date");
        assertTrue(detailsPage().contains("needs the fire safety refresher"));
        // the course image, loaded from the data server
        assertEquals("PicassoDrawable", ((ImageView) phone.find("courseImage")).getDrawable().getClass().getSimpleName());
        phone.tap("Key facts");
        // Each fact must appear as its own text between separators.
        for (String fact : new String[] {"Classroom", "3/4", "seats left", "0 EUR"}) {
            assertTrue(fact, phone.texts().contains("| " + fact + " |"));
        }
        assertTrue(phone.texts().endsWith("| Apply"));
    }

    @Test
    public void enrolThenOpenTheCourse() {
        openCatalogue();
        phone.tap("Compliance").tap("Safety basics").tap("Workplace safety").tap("Workplace safety - spring date");
        // The first Enrol is on the course page and the second confirms in the dialog.
        phone.tap("Enrol").tap("Enrol");
        assertEquals("You are enrolled.", phone.toast());
        // The local database now holds course 109 as BOOKED.
        assertEquals(RestSubscriptionState.BOOKED, DBCoursesAdapter.getInstance(phone.activity()).getById(109).getStatus());

        phone.tap("Open");
        assertTrue(phone.activity() instanceof CourseActivity);
        assertTrue(phone.texts().contains("Fire safety handout"));
    }

    @Test
    public void enrolmentRules() {
        openCatalogue();
        // no free places: refused before anything is sent
        phone.tap("Leadership and skills").tap("Leadership masterclass").tap("Enrol");
        assertEquals("This course is fully booked.", phone.toast());
        // a booking form: the enrolment message only, no booking
        phone.back().tap("Team leadership workshop").tap("Enrol");
        assertTrue(phone.texts().startsWith("You are enrolled in this course. | OK"));
        phone.tap("OK");
        // No local course row is written for a course booked through a form.
        assertEquals(null, DBCoursesAdapter.getInstance(phone.activity()).getById(111));

        // prerequisites not met: the dialog shows them; enrolling anyway is refused by the server
        phone.back().back().tap("Compliance").tap("Data protection for managers").tap("Enrol");
        WebView page = (WebView) phone.find("prerequisitesContent");
        assertEquals("file:///android_asset/templates/Prerequisites.html", shadowOf(page).getLastLoadedUrl());
        // Calling onPageFinished directly makes the app pass the prerequisites into the page
        // through a javascript: URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:window['de.fenrivio.course.prerequisites'].setData("));
        // Simulates the page's enrol link, which leads to the confirmation dialog.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "action://enroll");
        phone.settle().tap("Enrol");
        assertEquals("The enrolment failed.", phone.toast());

        // confirmation needed: an application, the course then ORDERED
        phone.back().tap("Safety basics").tap("Workplace safety").tap("Workplace safety - summer date").tap("Apply").tap("Apply");
        assertEquals("Your application has been sent.", phone.toast());
        assertEquals(RestSubscriptionState.ORDERED, DBCoursesAdapter.getInstance(phone.activity()).getById(110).getStatus());

        // the server gone before the booking is confirmed: the enrolment fails as well
        phone.back().tap("Workplace safety - spring date").tap("Enrol");
        // The server is stopped after the dialog opens and before the confirmation, so the booking
        // request gets no answer.
        server.stop();
        phone.tap("Enrol");
        assertEquals("The enrolment failed.", phone.toast());
    }

    @Test
    public void openCatalogueMedia() throws Exception {
        openCatalogue();
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW), files = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        install("browser", web);
        files.addDataType("*/*");
        install("viewer", files);
        // Base URL under which the stub server serves the catalogue's files.
        String data = "http://localhost:" + server.getPort() + "/data/";

        phone.tap("Learning resources").tap("Knowledge base").tap("Interactive basics");
        // The first two recorded intents are the one for the web item and the one for the
        // web-based training's start page.
        assertEquals(data + "files/welcome.html", phone.started.get(0).getDataString());
        assertEquals(data + "wbt/3003/index.html", phone.started.get(1).getDataString());

        // the phone can play the stream
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data + "files/jingle.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        phone.tap("Welcome jingle");
        VideoView video = (VideoView) phone.find("VideoView");
        assertEquals(data + "files/jingle.wav", shadowOf(video).getVideoURIString());
        // Calling onPrepared directly starts playback without waiting for the player.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        phone.back().tap("Kick-off workshop");
        assertTrue(phone.activity() instanceof EventDetailsActivity);
        assertTrue(detailsPage().contains("Example Street 12, House B, 10115, Berlin"));

        phone.back().back().tap("Compliance").tap("Safety basics").tap("Safety poster");
        Intent viewer = phone.started.get(2);
        assertEquals("image/png", viewer.getType());
        // The download is stored under the item id with the file's extension, 3016.png, and having
        // the same length as the server's copy shows the whole file arrived.
        File poster = new File(DownloadManagerUtils.buildCatalogueDestination(phone.activity(), "/data/files/poster.png", 3016));
        assertTrue(poster.getName().equals("3016.png") && poster.length() == new File("stubs/server/data/public/files/poster.png").length());
        // A long press deletes the downloaded file and confirms with a toast.
        phone.longPress("Safety poster");
        assertFalse(poster.exists());
        assertEquals("The file was deleted.", phone.toast());
    }
}
