/*
 * Drives the settings screen through the simulated phone of AppTest and checks both what the
 * screen shows and what it writes to the app's preferences file. One test flips the two download
 * switches and runs a full sync, first online and then offline. The other two first switch on the
 * lock policy at the test server, so a lock appears after any trip to the background. They then
 * set and confirm a PIN, unlock by PIN or by password, count wrong tries and check that the user
 * is logged out when the tries run out.
 */
package de.fenrivio.clixMobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.Phone;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.login.lockscreen.LockScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTest {
    private static final String POLICY = "public/client_design/default/MobilePolicy.json";

    /**
     * Reads the same private preferences file the assertions expect the settings screen to write,
     * so each check sees the stored value rather than the screen.
     */
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("de.fenrivio.clixMobile.settings", Context.MODE_PRIVATE);
    }

    private void openSettings() {
        // The Settings entry sits behind the drawer's collapsible section, which is opened first.
        phone.openDrawer().tap("drawerCollapseView").tap("Settings");
        assertTrue(phone.activity() instanceof SettingsActivity);
    }

    /** The policy asks for the lock after any time in the background, with the given number of tries. */
    private void lockPolicy(String tries) throws Exception {
        // The three edits turn the recheck on, cut the delay from 30 to 0 and replace the 3 tries
        // with the argument, so lockPolicy("2") gives two tries.
        restartServer(POLICY, "\"userCredentialsRecheck\": false", "\"userCredentialsRecheck\": true",
                POLICY, "\"userCredentialsDelay\": 30", "\"userCredentialsDelay\": 0",
                POLICY, "\"userCredentialsTries\": 3", "\"userCredentialsTries\": " + tries);
    }

    private Phone tapPin(String pin) {
        // Each character is tapped as a key by its label, so the string must hold digits only;
        // tapPin("1234") taps 1, 2, 3 and 4 in turn.
        for (char digit : pin.toCharArray()) {
            phone.tap(String.valueOf(digit));
        }
        return phone;
    }

    @Test
    public void switchesAreStoredAndSynchroniseNowNeedsAConnection() {
        login("learner", "learner1");
        openSettings();
        assertTrue(phone.texts().contains("Last synchronisation: never"));
        phone.tap("settings_wifionly").tap("settings_concludedcourses");
        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails instead of passing.
        assertTrue(settings().getBoolean("downloadOnWifiOnly", false));
        assertFalse(settings().getBoolean("syncConcludedCourses", true));

        phone.tap("settings_fullsync");
        // The null default makes a missing stamp fail, and the screen must show exactly the stored
        // text.
        String synced = settings().getString("last_sync", null);
        assertTrue(phone.texts(), synced != null && phone.texts().contains("Last synchronisation: " + synced));

        // offline: no sync, a hint
        settings().edit().remove("last_sync").commit();
        ConnectivityManager connectivity = (ConnectivityManager) phone.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the shadowed ConnectivityManager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        phone.tap("settings_fullsync");
        assertEquals("Please check your internet connection.", phone.toast());
        assertFalse(settings().contains("last_sync"));
    }

    @Test
    public void aPinIsSetTwiceAndUnlocksTheAppAfterTheBackground() throws Exception {
        lockPolicy("3");
        login("learner", "learner1");
        openSettings();
        phone.tap("Lock with PIN");
        tapPin("1234");
        assertEquals("Please enter the PIN again to confirm it.", phone.toast());
        // A confirmation that differs is refused. The two entries that follow show that the flow
        // starts over and needs the PIN twice again.
        tapPin("4321");
        assertEquals("The PINs do not match.", phone.toast());
        tapPin("1234");
        tapPin("1234");
        assertEquals("The PIN was saved.", phone.toast());
        assertEquals("1234", settings().getString("selected_pin", null));
        // The default here is true, so the check fails if the PIN screen never wrote the flag.
        assertFalse(settings().getBoolean("password_check", true));

        // With the delay set to 0, leaving the app and returning is enough to bring up the lock
        // screen.
        phone.home(2).returnToApp();
        assertTrue(phone.activity() instanceof LockScreenActivity);
        tapPin("1235");
        // One wrong PIN uses one of the three tries set by lockPolicy, and the correct PIN then
        // returns to the screen that was left.
        assertTrue(phone.texts(), phone.texts().contains("1 out of 3"));
        tapPin("1234");
        assertTrue(phone.activity() instanceof SettingsActivity);
    }

    @Test
    public void thePasswordUnlocksAndWrongOnesCountDownToLogout() throws Exception {
        lockPolicy("2");
        login("learner", "learner1");
        phone.home(2).returnToApp();
        assertTrue(phone.activity() instanceof LockScreenActivity);
        // Back does not leave the lock screen; it only shows the hint.
        assertEquals("Please unlock the app first.", phone.back().toast());
        phone.type("recheckPassword", "wrong").tap("Unlock");
        assertTrue(phone.texts(), phone.texts().contains("1 out of 2"));
        phone.type("recheckPassword", "learner1").tap("Unlock");
        assertTrue(phone.activity() instanceof DashboardActivity);

        phone.home(2).returnToApp();
        // Two wrong passwords after a fresh lock use up both tries, which ends the session.
        phone.type("recheckPassword", "wrong").tap("Unlock");
        phone.type("recheckPassword", "wrong again").tap("Unlock");
        assertFalse(LoginModule.isLoggedIn(phone.activity()));

        // the next lock starts with all tries again
        assertEquals(2, MobilePolicyModule.getDefaultTries());
    }
}
