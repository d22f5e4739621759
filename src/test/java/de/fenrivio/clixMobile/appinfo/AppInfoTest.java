/*
 * Drives the app from login through the drawer into the About screen and checks what it shows: the
 * app version, one entry per bundled plug-in with no "null" in the list, the licences and privacy
 * dialogs, and the browser intent started from the address row.
 */
package de.fenrivio.clixMobile.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs this test on a 360dp-wide, 1400dp-tall device configuration.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class AppInfoTest extends AppTest {

    /**
     * Both the licences and the privacy dialog render into the view with this id, so this returns
     * the HTML of whichever dialog was opened most recently.
     */
    private String dialogPage() {
        return shadowOf((WebView) phone.find("licensesFragmentWebView")).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutShowsVersionsLicencesAndThePrivacyPolicy() {
        login("learner", "learner1");
        phone.openDrawer().tap("drawerCollapseView").tap("About");
        assertTrue(phone.activity() instanceof AppInfoActivity);
        assertEquals("3.26.2", ((TextView) phone.find("info_page_app_version")).getText().toString());
        // the plug-in versions come from the bundled artifacts' INFO.TXT
        String plugins = ((TextView) phone.find("info_page_plugins")).getText().toString();
        for (String plugin : new String[] {"clix-rest-dto", "UTFP", "ScoPlayer", "TrainingPlayer", "Dashboard", "Competencies"}) {
            assertTrue(plugins, plugins.contains(plugin + ": "));
        }
        assertFalse(plugins, plugins.contains("null"));

        phone.tap("info_page_libraries");
        assertTrue(dialogPage().contains("Open source licences"));
        // Each dialog is closed before the next row is tapped.
        phone.tap("Close").tap("info_page_privacy_policy");
        assertTrue(dialogPage().contains("This app stores your login data"));
        phone.tap("Close").tap("info_page_imc_address");
        // The browser intent is the last one recorded in phone.started.
        Intent browser = phone.started.get(phone.started.size() - 1);
        assertEquals("http://www.example.com", browser.getDataString());
    }
}
