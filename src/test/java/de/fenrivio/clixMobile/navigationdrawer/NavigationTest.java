/*
 * Robolectric UI tests of the navigation drawer, driven through the shared Phone helper that
 * AppTest provides. The tests log in against the stub server, tap drawer entries by their visible
 * text, and check which activity opens, what the menu lists and the mail intent the feedback entry
 * starts. The third test rewrites the server's policy and client files and the build configuration
 * before logging in. Those calls must come before login, because the drawer is built from what
 * they set.
 */
package de.fenrivio.clixMobile.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.os.Build;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.Phone;
import de.fenrivio.clixMobile.appinfo.AppInfoActivity;
import de.fenrivio.clixMobile.appointments.AppointmentsActivity;
import de.fenrivio.clixMobile.catalogue.CatalogActivity;
import de.fenrivio.clixMobile.competencies.CompetenciesActivity;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.experience.MyExperienceActivity;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.ProfileActivity;
import de.fenrivio.clixMobile.news.NewsListActivity;
import de.fenrivio.clixMobile.settings.SettingsActivity;
import de.fenrivio.clixMobile.tools.QRScannerActivity;
import de.fenrivio.clixMobile.training.TrainingListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

// a tall screen: the whole drawer fits
@Config(qualifiers = "w360dp-h1400dp")
public class NavigationTest extends AppTest {

    /** Opens the drawer with the user menu shown. */
    private Phone drawer() {
        // Taps the collapse view only when "About", a user-menu entry, is missing. A repeated call
        // therefore never acts on a user menu that is already expanded.
        phone.openDrawer();
        return phone.texts().contains("About") ? phone : phone.tap("drawerCollapseView");
    }

    @Test
    public void everyDrawerEntryOpensItsScreenAndUnreadNewsAreCounted() {
        login("learner", "learner1");
        assertTrue(phone.activity() instanceof DashboardActivity);

        // The LinkedHashMap keeps insertion order, so entries are tapped in this order. Each tap
        // starts from the screen the previous entry opened, and "News" is visited before the
        // unread badge is checked further down.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("My profile", ProfileActivity.class);
        screens.put("My competencies", CompetenciesActivity.class);
        screens.put("My experience", MyExperienceActivity.class);
        screens.put("Settings", SettingsActivity.class);
        screens.put("About", AppInfoActivity.class);
        screens.put("My courses", CoursesListActivity.class);
        screens.put("My trainings", TrainingListActivity.class);
        screens.put("Catalogue", CatalogActivity.class);
        screens.put("My appointments", AppointmentsActivity.class);
        screens.put("News", NewsListActivity.class);
        screens.put("Dashboard", DashboardActivity.class);
        screens.put("QR scanner", QRScannerActivity.class);
        // The entry's text is the assertion message, so a failure names the drawer entry whose
        // screen was wrong.
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            drawer().tap(screen.getKey());
            assertEquals(screen.getKey(), screen.getValue(), phone.activity().getClass());
        }
        // Leaves the QR scanner, the last screen opened, before the drawer is opened again for the
        // header and badge check.
        phone.back();

        // the header names the user; the news list fetched the two unread general news
        String menu = drawer().show("drawer").texts();
        // The drawer's texts are joined with " | ", so "News | 2" is the news entry followed by
        // its unread count.
        assertTrue(menu, menu.contains("Lena Larsen") && menu.contains("News | 2"));

        phone.tap("Feedback");
        // phone.started records started intents in order, so the last one is the intent the
        // feedback tap produced.
        Intent mail = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // MailTo.parse splits the mailto URI into recipient, subject and body, so each part is
        // checked on its own.
        MailTo feedback = MailTo.parse(mail.getData().toString());
        assertEquals("support@helpdesk.example", feedback.getTo());
        assertEquals("Feedback on the app", feedback.getSubject());
        // Only the end of the body is fixed: device model, Android release and app version, each
        // on its own line.
        assertTrue(feedback.getBody(), feedback.getBody().endsWith(Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE + "\nApp Version 3.26.2"));
    }

    @Test
    public void aManagerLandsOnTasksAndSeesLearningOnlyInLearnerMode() {
        login("manager", "manager1");
        // Defaulting to false makes a missing task-management extra fail the check, rather than
        // pass it.
        assertTrue(phone.activity().getIntent().getBooleanExtra("isTaskManagementDashboard", false));
        String menu = drawer().texts();
        assertTrue(menu, menu.contains("Dr. Mia Moreau"));
        // A manager's drawer has no learning entries until learner mode is switched on in the
        // settings.
        assertFalse(menu, menu.contains("My courses") || menu.contains("My competencies"));

        // The settings switch enables the learning module, after which the reopened drawer lists
        // the courses.
        phone.tap("Settings").tap("settings_activate_learning_module");
        assertTrue(drawer().texts().contains("My courses"));
    }

    @Test
    public void policyClientAndServerVersionOrderHideOrFilterEntries() throws Exception {
        // the policy puts the courses first, hides the catalogue, shows news to group 2 only and appointments to
        // client 1 only; the server's API ends at 2.4.0 (no trainings, experience, competencies)
        String policy = "public/client_design/default/MobilePolicy.json";
        // Arguments come in triples of file, text to find and replacement. The first triple edits
        // the policy's hide rules, the second moves COURSES to the front of the app list, and the
        // third removes the newer API versions from client.json.
        restartServer(policy, "\"hide\": []",
                "\"hide\": [\"CATALOG\"], \"show\": {\"NEWS\": {\"groups\": [2]}, \"APPOINTMENTS\": {\"clients\": [1]}, \"FEEDBACK\": true}",
                policy, "\"app\": [\"DASHBOARD\", \"TASKS\", \"COURSES\"", "\"app\": [\"COURSES\", \"DASHBOARD\", \"TASKS\"",
                "client.json", ", \"2.5.0\", \"2.6.0\", \"2.7.0\", \"2.8.0\", \"2.9.0\", \"2.10.0\", \"13.9.5\"", "");
        // this client's build hides the QR scanner and the feedback (which the policy shows again)
        configure("\"hideUserMenuItems\":[\"QR_SCANNER\",\"FEEDBACK\"]");

        login("learner", "learner1");
        // With COURSES first in the policy's app list, the course list replaces the dashboard as
        // the screen after login.
        assertTrue(phone.activity() instanceof CoursesListActivity);
        String menu = drawer().texts();
        // Feedback appears even though the build hides it, so the policy's FEEDBACK flag takes
        // precedence here.
        assertTrue(menu, menu.contains("My appointments") && menu.contains("Feedback") && menu.contains("My profile"));
        // The catalogue is gone by the policy, news by its group rule, and the QR scanner by the
        // build. The last three are gone because the server's version list is shortened.
        for (String gone : new String[] {"Catalogue", "News", "QR scanner", "My trainings", "My experience", "My competencies"}) {
            assertFalse(menu, menu.contains(gone));
        }
    }
}
