/*
 * Keeps process-wide static state for the app: the application context, a weak reference to the
 * last resumed activity, and an untyped property map used as a short-lived cache. onCreate stores
 * the context first, then runs the configuration, notification, branding and date setup that read
 * it. It also registers a lifecycle callback that records each resumed activity. Three seconds
 * later it registers a connectivity receiver. That receiver collapses bursts of network broadcasts
 * into one delayed offline-sync request, sent only while the user is logged in and an activity is
 * still referenced.
 */
package de.fenrivio.clixMobile;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.notifications.NotificationsHelper;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class App extends Application {

    private static Context appContext;
    /**
     * Starts empty, so the app counts as in background until the first activity resumes; the
     * reference is replaced on each resume and is never cleared on pause.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<Activity>(null);

    private final static Map<Object, Object> props = new HashMap<Object, Object>();

    public static Context getContext() {
        return App.appContext;
    }

    public static boolean isInBackground() {
        // True when no activity has resumed yet or the last resumed activity has been garbage
        // collected, because only the weak reference is checked.
        return topActivity.get() == null;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    /**
     * Property api for the application in order to cache commonly used data
     * that should not be preserved on a longer run e.g.
     * <p/>
     * Cached images within the BitmapCache/ImageCache are still managed by the cache self
     */
    public static void putProperty(Object key, Object value) {
        props.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProperty(Object key) {
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) props.get(key);
    }

    public static void clearProperties() {
        props.clear();
    }

    public static boolean hasProperty(Object key) {
        // A key stored with a null value reports false, the same as a missing key.
        return props.get(key) != null;
    }

    /**
     * Uses reflection to switch on the platform CloseGuard; any reflective failure is rethrown as
     * an unchecked RuntimeException.
     */
    private void enableSystemGuard() {
        try {
            Class CloseGuard = Class.forName("dalvik.system.CloseGuard");
            Method setEnabled = CloseGuard.getMethod("setEnabled", boolean.class);
            setEnabled.invoke(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the calls below, which all read the context through getContext().
        App.appContext = getApplicationContext();

        // load configuration
        ClientUtils.loadConfiguration(getContext());

        NotificationsHelper.initialize(getContext());

        WebView.setWebContentsDebuggingEnabled(false);

        Branding.setBrandingContext(this);

        DateUtils.init(getApplicationContext());

        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // registration happens on that thread after 3000 ms.
        new Handler().postDelayed(() -> {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NetworkChangeReceiver receiver = new NetworkChangeReceiver();
            registerReceiver(receiver, intentFilter);
        }, 3000);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Rechecks login and foreground state when it runs, since either may change during the
         * delay; it records the start time after requesting the sync.
         */
        private final Runnable runnable = () -> {
            if (LoginModule.isLoggedIn(App.getContext())) {
                if (!App.isInBackground()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("de.fenrivio.clixMobile.syncMediaWhileOffline", true);
                    bundle.putBoolean("de.fenrivio.clixMobile.syncActivityWhileOffline", true);
                    bundle.putBoolean("de.fenrivio.clixMobile.syncTrainingWhileOffline", true);
                    SyncService.startServiceWithExtras(bundle);
                    lastExecTime = System.currentTimeMillis();
                }
            }
        };

        private long lastExecTime = 0l;

        private final Handler handler = new Handler();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the app is in background are ignored entirely, neither
            // scheduling nor cancelling a sync.
            if (!isInBackground()) {
                if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    if (LoginModule.isLoggedIn(context)) {
                        // Removing before posting debounces: broadcasts at t=0 s and t=2 s lead to
                        // one run at t=5 s.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(3));
                    }
                } else {
                    // Losing connectivity cancels any sync still waiting out its delay.
                    handler.removeCallbacks(runnable);
                }
            }
        }
    }
}
