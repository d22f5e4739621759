package de.fenrivio.clixMobile;

import de.fenrivio.clixMobile.notifications.NotificationsHelper;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.utils.ClientUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;

import stubs.lms.LmsServer;

/**
 * Base of the app's tests: the stand-in LMS server runs in-process, fresh for each test, on the port of the
 * server URL the app is configured with (assets/client.json); the phone starts from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LmsServer server;
    protected Phone phone;

    @Before
    public void startServer() throws Exception {
        server = LmsServer.start(new URL(ClientUtils.getConfiguration().getUrl()).getPort());
        LoginParams.clearLoginParams();
        phone = new Phone();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // the app is created anew for each test, in one process: its once-per-process helper goes too
        Field helper = NotificationsHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** From the launcher through the terms of use and the login screen to the home page. */
    protected Phone login(String user, String password) {
        return phone.launch().tap("termsofuse_acceptbutton")
                .type("loginUserNameField", user).type("loginPasswordField", password).tap("loginButton");
    }
}
