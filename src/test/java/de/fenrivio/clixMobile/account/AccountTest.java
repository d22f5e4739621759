/*
 * Drives the app through account jobs on a simulated phone against the local LMS server from
 * stubs.lms, reached through the inherited server field. Each test checks which activity ends up
 * in front, which toast appears and what is stored on the device. Each test configures or restarts
 * that server through AppTest helpers, launches the app and acts through the shared Phone. The
 * browser's part is played by helpers that call the server over HTTP and hand its redirect back to
 * the app. A shadow of TaskStackBuilder passes the intents the app stacks on logout to the phone,
 * and the OAuth2 client's parameters are cleared after each test because that client is shared
 * across the process.
 */
package de.fenrivio.clixMobile.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.Phone;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.Constants;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.login.ImcTeachTermsOfUseActivity;
import de.fenrivio.clixMobile.login.LoginActivity;
import de.fenrivio.clixMobile.login.OAuth2LoginActivity;
import de.fenrivio.clixMobile.login.RegisterForDemoActivity;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.utils.ClientUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import stubs.lms.LmsServer;

/** Jobs A3-A10: single sign-on, sign-up, forgotten password, set-up after login, resume, links, logout, disabled user. */
@Config(shadows = AccountTest.SystemStartsTaskStack.class)
public class AccountTest extends AppTest {

    /**
     * Opening of the oAuth configuration object, left open with a trailing comma so each test
     * appends its own flow keys and the closing brace.
     */
    private static final String OAUTH = "\"oAuth\":{\"client_id\":\"mobile-app\",\"redirect_uri\":\"clixmobile-oauth://login\",";

    /** The system's part in a task stack the app starts (logout): Robolectric records none, the phone gets the intents in order. */
    @Implements(TaskStackBuilder.class)
    public static class SystemStartsTaskStack {
        /**
         * Robolectric injects the builder being shadowed, so its intents and source context can be
         * read here.
         */
        @RealObject
        private TaskStackBuilder builder;

        @Implementation
        protected void startActivities(Bundle options) {
            // mSourceContext is a private field of the framework class and is read by reflection;
            // if that field is renamed, the shadow fails at this line.
            Context context = ReflectionHelpers.getField(builder, "mSourceContext");
            context.startActivities(builder.getIntents(), options);
        }
    }

    /**
     * Application context used for preference files, package manager lookups, string resources and
     * the external files folder.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTokens() {
        // the app's OAuth2 client is one per process: the next test starts signed out
        OAuth2Client.clearOAuth2Params(app);
    }

    /** The browser's part: signs in on the page the app opened and hands the app the redirect the server answers with. */
    private Intent browserSignsIn(String user, String password) throws Exception {
        // The last intent the app started must be the browser view of the authorize page.
        Intent opened = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The server's sign-in form is skipped by appending the credentials to the opened URL;
        // joining them with '&' assumes that URL already has a query.
        HttpURLConnection c = (HttpURLConnection) new URL(opened.getData() + "&username=" + user + "&password=" + password).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the app's redirect URI
        // carrying the state the app checks, can be read and handed to the app instead.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return resolved(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getHeaderField("Location"))));
    }

    private Intent resolved(Intent intent) {
        // Fills in the component the package manager picks for the intent, as the system does when
        // delivering a link; if nothing resolves it, resolveActivity gives null and this throws a
        // NullPointerException.
        return intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    /** The server ends a token (access or refresh), as when it expires or is revoked. */
    private void serverEnds(String token) throws ReflectiveOperationException {
        // The server keeps issued tokens in a private store object whose tokens and refreshTokens
        // maps are reached by reflection; the value is removed from both, so either kind of token
        // can be passed.
        Field store = LmsServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(server);
        // Removal happens under the store's monitor, so it is serialized with any code that locks
        // the same object.
        synchronized (data) {
            for (String kind : new String[] {"tokens", "refreshTokens"}) {
                Field tokens = data.getClass().getDeclaredField(kind);
                tokens.setAccessible(true);
                ((Map<?, ?>) tokens.get(data)).remove(token);
            }
        }
    }

    /** The user leaves the app with Back and starts it again from the launcher. */
    private Phone restart() {
        // Back is pressed until no activity is in front, so the following launch is a fresh start
        // from the launcher rather than a return to a running screen.
        while (phone.activity() != null) {
            phone.back();
        }
        return phone.launch();
    }

    private String text(String field) {
        // Throws ClassCastException if the view found under that name is not a TextView.
        return ((TextView) phone.find(field)).getText().toString();
    }

    // ---- A3 single sign-on ----

    @Test
    public void singleSignOnWithCodeAndPkceReachesTheHomePage() throws Exception {
        // Values starting with '@' are turned into the server's address by configure; the
        // forgotten-password test shows '@/password' becoming the returned URL plus '/password'.
        configure(OAUTH + "\"scope\":\"openid\",\"authorizationEndpoint\":\"@/oauth2/authorize\",\"tokenEndpoint\":\"@/oauth2/token\"}");
        phone.launch().tap("termsofuse_acceptbutton");
        assertTrue(phone.activity() instanceof OAuth2LoginActivity);
        phone.tap("start_OAuthLoginButton");
        // The first intent the app started is the authorize request, which must carry a PKCE
        // challenge of method S256.
        assertTrue(phone.started.get(0).getDataString().contains("code_challenge_method=S256&code_challenge="));
        phone.open(browserSignsIn("learner", "learner1")).show("oauth");
        assertTrue(phone.activity() instanceof DashboardActivity);
    }

    @Test
    public void singleSignOnWithSaml2ReachesTheHomePage() throws Exception {
        // SAML variant: no scope or authorize endpoint, only the SAML flag, an entity id and the
        // token endpoint, and a different account signs in.
        configure(OAUTH + "\"usingSAML\":true,\"entity_id\":\"mobile\",\"tokenEndpoint\":\"@/oauth2/token\"}");
        phone.launch().tap("termsofuse_acceptbutton").tap("start_OAuthLoginButton");
        phone.open(browserSignsIn("manager", "manager1")).show("saml");
        assertTrue(phone.activity() instanceof DashboardActivity);
    }

    @Test
    public void redirectWithAnotherStateIsRefused() throws Exception {
        configure(OAUTH + "\"scope\":\"openid\",\"authorizationEndpoint\":\"@/oauth2/authorize\",\"tokenEndpoint\":\"@/oauth2/token\"}");
        phone.launch().tap("termsofuse_acceptbutton").tap("start_OAuthLoginButton");
        Intent redirect = browserSignsIn("learner", "learner1");
        // Rewrites the state parameter to a value the app never sent; the pattern \w+ replaces the
        // whole state only if it consists of word characters.
        phone.open(redirect.setData(Uri.parse(redirect.getDataString().replaceAll("state=\\w+", "state=forged"))));
        assertEquals("Invalid state received.", phone.toast());
        assertTrue(phone.activity() instanceof OAuth2LoginActivity);
        // The refused redirect must leave the client without tokens.
        assertFalse(OAuth2Client.getInstance(app).isAuthenticated());
    }

    @Test
    public void passwordGrantOnTheCredentialsScreenAndRefreshOn401() throws Exception {
        // Password grant: the credentials are typed on the app's own login screen instead of in
        // the browser.
        configure("\"oAuth\":{\"client_id\":\"mobile-app\",\"usePasswordGrant\":true}");
        login("learner", "learner1");
        assertTrue(phone.activity() instanceof DashboardActivity);

        // the server ends the access token: the next start gets a 401, the app refreshes the token and goes on
        SharedPreferences tokens = app.getSharedPreferences("de.fenrivio.clixMobile.oauthparams", Context.MODE_PRIVATE);
        // The client keeps its access token in the oauthparams preference file, read here before
        // the server ends it.
        String revoked = tokens.getString("oAuth2AccessToken", null);
        serverEnds(revoked);
        restart();
        assertTrue(phone.activity() instanceof DashboardActivity);
        // A different access token must now be stored, which shows the 401 led to a refresh rather
        // than reuse of the old token.
        assertNotEquals(revoked, tokens.getString("oAuth2AccessToken", null));
    }

    @Test
    public void failedRefreshLogsOut() throws Exception {
        configure("\"oAuth\":{\"client_id\":\"mobile-app\",\"usePasswordGrant\":true}");
        login("learner", "learner1");
        SharedPreferences tokens = app.getSharedPreferences("de.fenrivio.clixMobile.oauthparams", Context.MODE_PRIVATE);
        // Both tokens are ended, so the 401 on restart cannot be cured by a refresh and the app
        // has to log the user out.
        serverEnds(tokens.getString("oAuth2RefreshToken", null));
        serverEnds(tokens.getString("oAuth2AccessToken", null));
        restart();
        assertEquals("Cannot refresh access token", phone.toast());
        assertTrue(phone.activity() instanceof LoginActivity);
    }

    // ---- A4 sign-up, A5 forgotten password ----

    @Test
    public void signUpFromTheLoginScreenThenLogsInWithTheNewAccount() throws Exception {
        configure("\"registrationSupported\":true,\"registrationClientId\":\"1\"");
        // loginRegisterText opens the sign-up form and rfdTermsText its terms page, which must
        // load the fixed terms URL in its WebView.
        phone.launch().tap("termsofuse_acceptbutton").tap("loginRegisterText").tap("rfdTermsText");
        assertTrue(phone.activity() instanceof ImcTeachTermsOfUseActivity);
        assertEquals(Constants.IMC_TEACH_TERMS_OF_USE, shadowOf((WebView) phone.find("termsOfUseWebView")).getLastLoadedUrl());

        // The form is checked in steps: an address without '@' is refused first, then mismatching
        // passwords; only the third submit, with both corrected, reaches the server and logs in.
        phone.back().type("firstName", "Rita").type("lastName", "Reed").type("rfdEmailField", "rita.example.org")
                .type("rfdPasswordField", "secret1").type("rfdRepeatPasswordField", "secret2").tap("rfdSubmitButton");
        assertEquals(app.getString(R.string.rfd_invalidEmailAddress), phone.toast());
        phone.type("rfdEmailField", "rita@example.org").tap("rfdSubmitButton");
        assertEquals(app.getString(R.string.rfd_passwordDoNotMatch), phone.toast());
        phone.type("rfdRepeatPasswordField", "secret1").tap("rfdSubmitButton").show("signed up");
        assertTrue(phone.activity() instanceof DashboardActivity);
    }

    @Test
    public void signUpRefusedByTheServerShowsItsMessage() throws Exception {
        configure("\"registrationSupported\":true,\"registrationClientId\":\"1\"");
        phone.launch().tap("termsofuse_acceptbutton").tap("loginRegisterText").type("firstName", "Rita").type("lastName", "Reed")
                .type("rfdEmailField", "rita@example.org").type("rfdPasswordField", "abc").type("rfdRepeatPasswordField", "abc").tap("rfdSubmitButton");
        // A three-letter password passes the app's own checks, and the server's refusal message is
        // shown unchanged.
        assertEquals("The password must have at least 6 characters.", phone.toast());
        assertTrue(phone.activity() instanceof RegisterForDemoActivity);
    }

    @Test
    public void forgottenPasswordOpensTheConfiguredPageInTheBrowser() throws Exception {
        String url = configure("\"forgotPasswordURL\":\"@/password\"");
        phone.launch().tap("termsofuse_acceptbutton").tap("loginForgotPasswordText");
        // The page opens in the browser, so the last started intent is checked instead of a
        // screen.
        Intent browser = phone.started.get(phone.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url + "/password", browser.getDataString());
    }

    // ---- A6 set-up after login, A7 resume ----

    @Test
    public void setUpAfterLoginTakesSettingsProfileBrandingPolicyAndWordingsFromTheServer() throws Exception {
        login("learner", "learner1");
        SharedPreferences user = app.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        // Dashboard ids come from the server after login; the default -1 tells a missing key from
        // a stored 0.
        assertEquals(10, user.getInt("de.fenrivio.clixMobile.person.dashboard_id", -1));
        // the management dashboard answers 403 for a learner: hidden
        assertEquals(0, user.getInt("de.fenrivio.clixMobile.person.dashboard__management_id", -1));
        // Branding is stored under the external files folder, and the profile picture must equal
        // the server's badge.png byte for byte.
        File branding = new File(app.getExternalFilesDir(null), "Branding");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/public/files/badge.png")),
                Files.readAllBytes(new File(branding, "profile_picture2.jpg").toPath()));
        assertTrue(new File(branding, "MobilePolicy.json").exists());
        assertTrue(new String(Files.readAllBytes(new File(branding, "wording/utfp.json").toPath()), "UTF-8").contains("Loading ..."));

        // the server's branding.json: menu items #333333 (shipped: #000000); its texts in the course filter
        phone.openDrawer();
        assertEquals(0xFF333333, ((TextView) phone.find("My courses")).getCurrentTextColor());
        phone.tap("My courses").menuItem("filter");
        // texts() is passed as the message, so a failure shows what the screen held.
        assertTrue(phone.texts(), phone.texts().contains("Recommended for you | Completed"));
    }

    @Test
    public void aServerWithoutUserProfilesAlsoGivesTheBrandingAndTheHomePage() throws Exception {
        // restartServer edits a server file by replacing one text with another (see the
        // disabled-user test); here the versions after the first one are cut from client.json's
        // list.
        restartServer("client.json", ", \"2.3.0\", \"2.4.0\", \"2.5.0\", \"2.6.0\", \"2.7.0\", \"2.8.0\", \"2.9.0\", \"2.10.0\", \"13.9.5\"", "");
        login("learner", "learner1");
        assertTrue(String.valueOf(phone.activity()), phone.activity() instanceof DashboardActivity);
        assertTrue(new File(Branding.getBrandingFolder(), "MobilePolicy.json").exists());
    }

    @Test
    public void nextStartResumesTheSessionAndRenewsAnOutdatedBranding() {
        login("learner", "learner1");
        // an update of the app: the branding on the device is of an older version
        assertTrue(new File(Branding.getBrandingFolder(), "@3.26.2").delete());
        restart().show("resumed");
        assertTrue(phone.activity() instanceof DashboardActivity);
        // Branding is valid again only if the resumed start fetched it anew.
        assertTrue(Branding.isValid());
    }

    // ---- A8 link, A9 logout, A10 disabled user ----

    @Test
    public void linkForAnotherUserOffersToLogOutAndPrefillsTheLogin() throws Exception {
        login("learner", "learner1");
        String server = ClientUtils.getConfiguration().getUrl().replace("://", "://manager@");
        phone.open(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("clixmobile://" + URLEncoder.encode(server, "UTF-8")))));
        assertTrue(phone.texts().contains(Branding.getBrandedText("login_process_different_user")));

        // Confirming the offer logs out and opens the login screen with the user name taken from
        // the link.
        phone.tap("OK");
        assertTrue(phone.activity() instanceof LoginActivity);
        assertEquals("manager", text("loginUserNameField"));
        phone.type("loginPasswordField", "manager1").tap("loginButton");
        // The manager's dashboard title shows the second login went through as that user.
        assertEquals("My team", String.valueOf(((DashboardActivity) phone.activity()).getSupportActionBar().getTitle()));
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void logoutFromTheDrawerKeepsTheUserName() {
        login("learner", "learner1");
        // drawerCollapseView is tapped first to reveal Log out, and Yes confirms it.
        phone.openDrawer().tap("drawerCollapseView").tap("Log out").tap("Yes").show("logged out");
        assertTrue(phone.activity() instanceof LoginActivity);
        assertEquals("learner", text("loginUserNameField"));
        assertEquals("", text("loginPasswordField"));
        // Logout also drops the branding, so the next login sets it up again.
        assertFalse(Branding.isValid());
        assertFalse(app.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE).contains("password"));
    }

    @Test
    public void userDisabledOnTheServerIsToldAndSignedOutWithItsDataWiped() throws Exception {
        login("learner", "learner1");
        // The person record written at login is in the local database before the server disables
        // the account.
        assertNotNull(DBPersonAdapter.getInstance(app).getById(1001));
        // The account gets disabled: true in users.json; the text being replaced must match the
        // file exactly.
        restartServer("users.json", "\"login\": \"learner\", \"password\": \"learner1\",", "\"login\": \"learner\", \"password\": \"learner1\", \"disabled\": true,");
        restart().show("disabled");
        assertEquals(Branding.getBrandedText("inactive_user"), phone.toast());
        assertTrue(phone.activity() instanceof LoginActivity);
        // The record is gone, so the app wiped the user's data and not only the session.
        assertNull(DBPersonAdapter.getInstance(app).getById(1001));
    }
}
