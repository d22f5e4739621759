package de.fenrivio.clixMobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;

import de.fenrivio.clixMobile.notifications.NotificationsHelper;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.service.OAuth2Client;
import de.fenrivio.clixMobile.utils.ClientUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        // and the Firebase app it set up from the server's push settings
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        // so are the foreground watch (registered with that test's application), the drawer's menu (built once per
        // process for the person logged in) and its last tapped entry
        Field watch = de.fenrivio.clixMobile.base.Foreground.class.getDeclaredField("instance");
        watch.setAccessible(true);
        watch.set(null, null);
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
        // and the calendar module bound to that test's application, with its queue of actions waiting for the permission
        Field calendar = de.fenrivio.clixMobile.service.calendar.CalendarModule.class.getDeclaredField("instance");
        calendar.setAccessible(true);
        calendar.set(null, null);
        // and the app folder resolved once, which would still be the folder of the test before
        Field folder = de.fenrivio.clixMobile.service.CXMProperties.class.getDeclaredField("externalDir");
        folder.setAccessible(true);
        folder.set(null, null);
        // and the database opened once, which would still hold the people, courses and profile of the test before
        Field db = de.fenrivio.clixMobile.service.data.DBHelper.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        // and the course module, which would still send with the app (its preferences) of the test before
        Field courses = de.fenrivio.clixMobile.course.CourseModule.class.getDeclaredField("mInstance");
        courses.setAccessible(true);
        courses.set(null, null);
        // and the OJT and profile caches and the OJT module, which keep the first context given them, and FileProvider's folders
        for (Class<?> cache : new Class<?>[] {de.fenrivio.clixMobile.Adapters.DB_Adapters.DBTrainingAdapter.class,
                de.fenrivio.clixMobile.firstloginworkflow.Profile.DBProfileAdapter.class}) {
            Field instance = cache.getDeclaredField("INSTANCE"), context = cache.getDeclaredField("mContext");
            instance.setAccessible(true);
            context.setAccessible(true);
            context.set(instance.get(null), null);
        }
        Field ojt = de.fenrivio.clixMobile.training.TrainingModule.class.getDeclaredField("instance");
        ojt.setAccessible(true);
        ojt.set(null, null);
        // and the contents, news, test and event modules, which would still report to the sync service of the test before
        for (Field module : new Field[] {de.fenrivio.clixMobile.media.MediaModule.class.getDeclaredField("mInstance"),
                de.fenrivio.clixMobile.news.NewsModule.class.getDeclaredField("instance"),
                de.fenrivio.clixMobile.testplayer.TestPlayerModule.class.getDeclaredField("instance"),
                de.fenrivio.clixMobile.service.data.modules.EventModule.class.getDeclaredField("instance")}) {
            module.setAccessible(true);
            module.set(null, null);
        }
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // and the observers of app-wide notifications, such as the drawer of a test before watching the picture
        Field observers = de.fenrivio.clixMobile.utils.NotificationCenter.class.getDeclaredField("notifications");
        observers.setAccessible(true);
        ((java.util.Map<?, ?>) observers.get(null)).clear();
    }

    /** Restarts the stand-in server on a copy of its data that reads otherwise: (file under data/, text, replacement)... */
    protected void restartServer(String... edits) throws Exception {
        java.nio.file.Path data = java.nio.file.Paths.get("stubs/server/data"), copy = java.nio.file.Files.createTempDirectory("lms");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(data)) {
            for (java.nio.file.Path f : files.toList()) {
                java.nio.file.Files.copy(f, copy.resolve(data.relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (int i = 0; i < edits.length; i += 3) {
            java.nio.file.Path changed = copy.resolve(edits[i]);
            java.nio.file.Files.writeString(changed, java.nio.file.Files.readString(changed).replace(edits[i + 1], edits[i + 2]));
        }
        server.stop();
        System.setProperty("lms.data", copy.toString());
        try {
            server = LmsServer.start(new URL(ClientUtils.getConfiguration().getUrl()).getPort());
        } finally {
            System.clearProperty("lms.data");
        }
    }

    /** The app loads a client.json with these keys ("@" = the server URL) from a package of its assets, through ClientUtils. */
    protected static String configure(String keys) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String url = ClientUtils.getConfiguration().getUrl().replaceAll("/$", "");
        File apk = File.createTempFile("client", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/client.json"));
            zip.write(("{\"url\":\"" + url + "\"," + keys.replace("@", url) + "}").getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        ClientUtils.loadConfiguration(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        });
        OAuth2Client.clearOAuth2Params(app);
        return url;
    }

    /** A viewer app on the phone that opens any file (the device's part). */
    protected static void installViewer() {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataScheme("content");
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** From the launcher through the terms of use and the login screen to the home page. */
    protected Phone login(String user, String password) {
        return phone.launch().tap("termsofuse_acceptbutton")
                .type("loginUserNameField", user).type("loginPasswordField", password).tap("loginButton");
    }
}
