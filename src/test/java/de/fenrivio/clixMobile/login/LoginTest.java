/*
 * Covers the login screen: a first start accepts the terms, finds the server field prefilled from
 * resources, logs in to the dashboard, and a second start skips login. The other test checks that
 * a wrong password and an empty field each keep the user on the login screen with different
 * messages.
 */
package de.fenrivio.clixMobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void firstRunLogsInToTheHomePageAndTheNextStartResumes() {
        phone.launch().tap("termsofuse_acceptbutton");
        assertTrue(phone.activity() instanceof LoginActivity);
        assertEquals(phone.activity().getString(R.string.config_default_server_url),
                ((EditText) phone.find("loginServerField")).getText().toString());

        phone.type("loginUserNameField", "learner").type("loginPasswordField", "learner1").tap("loginButton");
        phone.show("home");
        assertTrue(phone.activity() instanceof DashboardActivity);

        // The stored session makes a relaunch open the dashboard directly.
        phone.launch();
        assertTrue(phone.activity() instanceof DashboardActivity);
    }

    @Test
    public void wrongPasswordAndEmptyFieldStayOnTheLoginScreen() {
        login("learner", "wrong");
        assertTrue(phone.activity() instanceof LoginActivity);
        // Read before the next tap because phone.toast() is then asked again for the empty-field
        // message.
        String refused = phone.toast();

        phone.type("loginPasswordField", "").tap("loginButton");
        assertEquals(phone.activity().getString(R.string.login_fields_are_empty), phone.toast());
        // The refusal message must exist and differ from the empty-field one, so the two cases are
        // told apart.
        assertTrue(refused, refused != null && !refused.equals(phone.toast()));
    }
}
