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
        // so are the drawer's menu (built once per process for the person logged in) and its last tapped entry
        Field menu = de.fenrivio.clixMobile.navigationdrawer.NavigationUtils.class.getDeclaredField("mInstance");
        menu.setAccessible(true);
        menu.set(null, null);
        Field tapped = de.fenrivio.clixMobile.navigationdrawer.NavigationDrawerFragment.class.getDeclaredField("previousPosition");
        tapped.setAccessible(true);
        tapped.set(null, -1);
        // so is its local broadcast manager, which would still hand broadcasts to the activities of the test before
        Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // and the app folder resolved once, which would still be the folder of the test before
        Field folder = de.fenrivio.clixMobile.service.CXMProperties.class.getDeclaredField("externalDir");
        folder.setAccessible(true);
        folder.set(null, null);
    }

    /** Restarts the stand-in server on a copy of its data in which one file (path under data/) reads otherwise. */
    protected void restartServer(String file, String... textThenReplacement) throws Exception {
        java.nio.file.Path data = java.nio.file.Paths.get("stubs/server/data"), copy = java.nio.file.Files.createTempDirectory("lms");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(data)) {
            for (java.nio.file.Path f : files.toList()) {
                java.nio.file.Files.copy(f, copy.resolve(data.relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        java.nio.file.Path changed = copy.resolve(file);
        String content = java.nio.file.Files.readString(changed);
        for (int i = 0; i < textThenReplacement.length; i += 2) {
            content = content.replace(textThenReplacement[i], textThenReplacement[i + 1]);
        }
        java.nio.file.Files.writeString(changed, content);
        server.stop();
        System.setProperty("lms.data", copy.toString());
        try {
            server = LmsServer.start(new URL(ClientUtils.getConfiguration().getUrl()).getPort());
        } finally {
            System.clearProperty("lms.data");
        }
    }

    /** From the launcher through the terms of use and the login screen to the home page. */
    protected Phone login(String user, String password) {
        return phone.launch().tap("termsofuse_acceptbutton")
                .type("loginUserNameField", user).type("loginPasswordField", password).tap("loginButton");
    }
}
