package de.fenrivio.clixMobile.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.account.AccountTest;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.firstloginworkflow.FirstLoginWorkflowActivity;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.PersonalDataFragment;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.PrivacyPolicyFragment;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.RoundedImageView;
import de.fenrivio.clixMobile.login.LoginActivity;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.tools.CameraUtils;
import de.fenrivio.clixMobile.training.TrainingTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/** Jobs L1-L8: the first-login workflow and the profile. */
@Config(qualifiers = "w360dp-h1400dp", shadows = AccountTest.SystemStartsTaskStack.class)
public class ProfileTest extends AppTest {

    @After
    public void forgetTokens() {
        // the app's OAuth2 client is one per process
        OAuth2Client.clearOAuth2Params(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private String lms(String method, String path, String user) throws Exception {
        // Credentials are passed as "name:password" and no request body is sent.
        return TrainingTest.http(method, "http://127.0.0.1:" + server.getPort() + path, null, user);
    }

    /** The field of the profile attribute with that id (the app tags each editor with it). */
    private View field(String id) {
        // Each profile editor is found by the attribute id it is tagged with, searched only inside
        // the profile page container.
        return phone.activity().findViewById(R.id.profilePageContainer).findViewWithTag(id);
    }

    /** The picture's menu (a popup) offers "Take picture"; the camera answers. */
    private void takePicture(View picture) throws Exception {
        // The click opens the popup. Its listener is then called with the takePic item, just as a
        // tap on that item would, and takePhoto answers the camera request the app made.
        picture.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.takePic));
        phone.settle().takePhoto();
    }

    private void myProfile() {
        // The user menu must be expanded through the collapse view before "My profile" can be
        // tapped.
        login("learner", "learner1").openDrawer().tap("drawerCollapseView").tap("My profile");
    }

    /** The web view of a profile tab, showing the asset page given; the page has finished loading. */
    private WebView tab(String title, Class<? extends Fragment> page, String asset) {
        phone.tap(title);
        // Each tab is a fragment, so the one of the requested class is searched among those the
        // activity's fragment manager holds.
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                WebView web = f.getView().findViewById(R.id.webContentView);
                assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
                // onPageFinished is fired by hand so the app runs its work after loading, such as
                // handing the page its data.
                shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
                phone.settle();
                return web;
            }
        }
        // Reached only when no fragment of that class is attached after the tab tap.
        throw new AssertionError(page + " not shown");
    }

    private void command(WebView web, String command) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "command://" + command);
        phone.settle();
    }

    @Test
    public void firstLoginAcceptsThePolicyChangesThePasswordAndCompletesTheProfile() throws Exception {
        login("newbie", "newbie1");
        assertTrue(phone.activity() instanceof FirstLoginWorkflowActivity);
        // ACCEPT stays disabled until the consent checkbox is ticked.
        assertFalse(phone.find("ACCEPT").isEnabled());
        phone.tap("I have read and accept the privacy policy.").tap("The privacy policy has changed. Please read it again.").tap("ACCEPT");

        // The confirmation differs from the new password, so saving puts an error on the confirm
        // field instead of sending anything.
        phone.type("changePasswordNew", "newbie22").type("changePasswordConfirm", "newbie2").tap("changePasswordSave");
        assertEquals("The passwords do not match", String.valueOf(((EditText) phone.find("changePasswordConfirm")).getError()));
        phone.type("changePasswordConfirm", "newbie22").tap("changePasswordSave");

        // the profile: the e-mail is missing, then text, date, supervisor and picture are filled in
        phone.tap("SAVE");
        // Saving with the e-mail field empty is refused with this toast.
        assertEquals("Please fill in all fields.", phone.toast());
        ((EditText) field("EMAIL")).setText("noah.novak@example.org");
        field("ENTRY_DATE").performClick();
        phone.settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is the third month, shown as 03 in the
        // form.
        date.updateDate(2024, 2, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The supervisor field reacts to a touch-down event, not to a click, so a raw ACTION_DOWN
        // is dispatched at a point inside it.
        field("SUPERIOR_ID").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        phone.settle();
        assertTrue(phone.texts().contains("Entry date | 2024-03-01 | Supervisor | Mia Moreau"));
        android.view.ViewGroup form = phone.activity().findViewById(R.id.profilePageContainer);
        // The picture editor is the first RoundedImageView child of the form, so the children are
        // scanned in order until it is found.
        int picture = 0;
        while (!(form.getChildAt(picture) instanceof RoundedImageView)) {
            picture++;
        }
        takePicture(form.getChildAt(picture));
        phone.tap("SAVE");
        assertTrue(phone.activity() instanceof DashboardActivity);

        // The saved profile is read with the new password, which also proves the password change
        // reached the server.
        String saved = lms("GET", "/restapi/lms/login/profile", "newbie:newbie22");
        assertTrue(saved, saved.contains("\"value\":{\"id\":0,\"value\":\"noah.novak@example.org\"}"));
        assertTrue(saved.contains("\"value\":{\"id\":0,\"value\":\"2024-03-01\"}") && saved.contains("\"value\":{\"id\":1003,\"value\":\"Mia Moreau\"}"));
        // The uploaded photo path holds a numeric prefix and an optional numeric suffix, so the
        // path is matched by pattern.
        assertTrue(saved.matches("(?s).*\"value\":\\{\"id\":0,\"value\":\"/data/uploads/temp/\\d+-photo\\d*\\.jpg\"}.*"));
        // An empty step list means the workflow is complete; the old password is refused with 401.
        assertTrue(lms("GET", "/restapi/lms/login/state", "newbie:newbie22").contains("\"steps\":[]"));
        assertTrue(lms("GET", "/restapi/lms/login/state", "newbie:newbie1").startsWith("401"));
    }

    @Test
    public void decliningThePolicyStaysLoggedOut() throws Exception {
        login("newbie", "newbie1").tap("DECLINE").tap("Yes");
        assertTrue(phone.activity() instanceof LoginActivity);
        // Declining leaves all three first-login steps pending on the server.
        assertTrue(lms("GET", "/restapi/lms/login/state", "newbie:newbie1").contains("\"steps\":[\"CHANGE_PASSWORD\",\"CHECK_PROFILE\",\"POLICY\"]"));
    }

    @Test
    public void myProfileIsEditedAndSaved() throws Exception {
        myProfile();
        assertTrue(phone.texts(), phone.texts().startsWith("Lena Larsen | lena.larsen@example.org | Edit profile | Personal data | Privacy policy | Your profile"));
        // The phone number is shown as a prefix field and a number field, and the save below finds
        // it joined with a space.
        assertTrue(phone.texts().contains("Phone | +49 | 30 1000 |"));

        ((EditText) field("LASTNAME")).setText("Larsen-Berg");
        phone.tap("SAVE");
        assertEquals("Done", phone.toast());
        assertTrue(phone.texts().startsWith("Lena Larsen-Berg | lena.larsen@example.org"));
        String saved = lms("GET", "/restapi/lms/profilepage/myprofile", "learner:learner1");
        assertTrue(saved.contains("{\"id\":0,\"value\":\"Larsen-Berg\"}") && saved.contains("{\"id\":0,\"value\":\"+49 30 1000\"}"));
    }

    @Test
    public void myPictureIsChanged() throws Exception {
        myProfile();
        // The local picture file is compared before and after, which proves the new photo replaced
        // the file the drawer header shows.
        String local = CameraUtils.getInstance(phone.activity()).getProfileImagePath();
        byte[] before = Files.readAllBytes(Paths.get(local));

        takePicture(phone.find("profileImage"));
        assertTrue(lms("GET", "/restapi/lms/users/@self", "learner:learner1").matches("(?s).*\"picture\":\"/data/uploads/temp/\\d+-photo\\d*\\.jpg\".*"));
        // the drawer header shows this file
        assertFalse(java.util.Arrays.equals(before, Files.readAllBytes(Paths.get(local))));
    }

    @Test
    public void myPasswordIsChangedWhereThePasswordGrantIsUsed() throws Exception {
        // CHANGE PASSWORD is offered only when the OAuth configuration uses the password grant;
        // the default setup hides it.
        configure("\"oAuth\":{\"client_id\":\"mobile-app\",\"usePasswordGrant\":true}");
        myProfile();
        phone.tap("CHANGE PASSWORD").type("changePasswordNew", "learner22").type("changePasswordConfirm", "learner22").tap("changePasswordSave");
        assertEquals("Done", phone.toast());
        assertTrue(lms("GET", "/restapi/lms/login/state", "learner:learner22").startsWith("200"));
    }

    @Test
    public void aCopyOfMyPersonalDataIsRequested() throws Exception {
        myProfile();
        assertFalse(phone.texts().contains("CHANGE PASSWORD"));
        WebView page = tab("Personal data", PersonalDataFragment.class, "profile/ProfilePersonalData.html");
        // Checks that the shipped page really contains the link, so the simulated command matches
        // one a user could tap.
        assertTrue(new String(phone.activity().getAssets().open("profile/ProfilePersonalData.html").readAllBytes(), StandardCharsets.UTF_8)
                .contains("command://DownloadPersonalData"));

        command(page, "DownloadPersonalData");
        // After the request the app reports back to the page by loading a javascript: URL that
        // calls finished(true).
        assertEquals("javascript:window['de.fenrivio.profile.data'].finished(true)", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void consentToThePrivacyPolicyIsReadAndWithdrawn() throws Exception {
        myProfile();
        WebView page = tab("Privacy policy", PrivacyPolicyFragment.class, "profile/ProfilePrivacyPolicy.html");
        // Extracts the argument of the setPolicy('…') call from the last loaded javascript: URL.
        // It is Base64-encoded JSON describing the policy.
        String shown = shadowOf(page).getLastLoadedUrl().replaceAll(".*setPolicy\\('(.*)'\\);", "$1");
        assertTrue(new String(Base64.getDecoder().decode(shown), StandardCharsets.UTF_8).contains("\"policyTitle\":\"Privacy policy\""));

        command(page, "DeclinePolicy");
        phone.tap("Yes");
        assertTrue(phone.activity() instanceof LoginActivity);
        // Withdrawing consent logs the user out and leaves POLICY pending on the server.
        assertTrue(lms("GET", "/restapi/lms/login/state", "learner:learner1").contains("\"steps\":[\"POLICY\"]"));
    }
}
