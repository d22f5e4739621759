/*
 * Shows a one-time welcome banner on a dashboard. It reads a dismissal flag from the settings
 * preferences, fetches the dashboard JSON asynchronously, picks the notification kind from
 * welcomeMessage.type, and shows an EasyDialog banner built from the dashboard_notification
 * layout. STANDARD and RESUME_ACTION fill the message and action button before the banner appears.
 * Any other type sends a catalog request and fills them when the answer arrives. Dismissing
 * through the close icon or the message stores the flag, so later fetches stop at their first
 * check.
 */
package de.fenrivio.clixMobile.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;
import com.michael.easydialog.EasyDialog;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.catalogue.CatalogActivity;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.SyllabusUtils;
import de.fenrivio.clixMobile.navigationdrawer.NavigationUtils;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixrestdto.common.RestContentType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DashboardNotificationsUtils {

    private static final String WELCOME_MESSAGE_DASH = "welcomeMessage";
    private static final String TYPE_DASH = "type";
    private static final String COURSE_ID_DASH = "courseId";
    private static final String RESUME_ACTION_DASH = "resumeAction";
    private static final String MEDIA_NAME_DASH = "mediaName";
    private static final String MEDIA_ID_DASH = "mediaId";

    private static final String TYPE_STANDARD = "STANDARD";
    private static final String TYPE_RESUME_ACTION = "RESUME_ACTION";

    /**
     * Copy of the stored dismissal flag. It is read at the start of each fetch and set to true
     * when the user closes the banner through the dismiss handler.
     */
    private boolean mUserDismissedNotification;
    /**
     * Assigned in fetchDashboardNotifications. The dismiss handler writes the flag through it, so
     * it must be set before any banner is shown, which the fetch-then-display order guarantees.
     */
    private SharedPreferences mSettingsPreferences;

    private final Activity mActivity;

    private DashboardNotificationsUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Creates a new instance bound to the given activity on every call and caches nothing, so the
     * dismissal state survives only through the preferences.
     */
    public static synchronized DashboardNotificationsUtils getInstance(Activity activity) {
        return new DashboardNotificationsUtils(activity);
    }

    /**
     * Kept so that button handlers created before show() can close the banner. It stays null until
     * displayNotification reaches show(), which is why those handlers check it.
     */
    private EasyDialog notificationDialog;

    /**
     * The id goes into the dashboard URL as given. If the user has already dismissed the banner,
     * no request is made at all.
     */
    public void fetchDashboardNotifications(int mDashboardId) {
        mSettingsPreferences = mActivity.getSharedPreferences("de.fenrivio.clixMobile.settings", Activity.MODE_PRIVATE);
        mUserDismissedNotification = mSettingsPreferences.getBoolean("de.fenrivio.clixMobile.learnt_notification", false);

        if (mUserDismissedNotification) {
            return;
        }

        fetchNotifications(mDashboardId);
    }

    private void fetchNotifications(final int dashboardId) {
        RestUtils.getInstance().getAsync(mActivity, String.format("/restapi/lms/dashboards/%1$s", dashboardId),
                new Callback<String>() {

                    @Override
                    public void success(String result, Response response) {
                        buildNotificationType(result);
                    }

                    // A network or server error is ignored, which simply means no banner is shown.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                }
        );
    }

    private void buildNotificationType(String result) {
        // A missing welcomeMessage or type leaves type null, and nothing is shown. If resumeAction
        // lacks a field, the JSONException is logged, but type has already been read. The banner
        // then still appears with the defaults, for example mediaName null and mediaId -1.
        String type = null;
        String mediaName = null;
        int mediaId = -1;
        int courseId = -1;
        try {
            JSONObject dashboard = new JSONObject(result);
            if (dashboard.has(WELCOME_MESSAGE_DASH)) {
                JSONObject message = dashboard.getJSONObject(WELCOME_MESSAGE_DASH);
                if (message.has(TYPE_DASH)) {
                    type = message.getString(TYPE_DASH);
                }
                if (message.has(RESUME_ACTION_DASH)) {
                    JSONObject resumeAction = message.getJSONObject(RESUME_ACTION_DASH);
                    mediaName = resumeAction.getString(MEDIA_NAME_DASH);
                    mediaId = resumeAction.getInt(MEDIA_ID_DASH);
                    courseId = resumeAction.getInt(COURSE_ID_DASH);
                }
            }
        } catch (JSONException jsonError) {
            Log.e(this.getClass().getName(), jsonError.getMessage(), jsonError);
        }
        if (type != null) {
            displayNotification(type, mediaName, mediaId, courseId);
        }
    }

    private void displayNotification(String type, String mediaName, int mediaId, int courseId) {
        View notificationView = mActivity.getLayoutInflater().inflate(R.layout.dashboard_notification, null, false);
        TextView message = notificationView.findViewById(R.id.notificationMessage);
        TextView dismiss = notificationView.findViewById(R.id.notificationDismiss);
        final Button button = notificationView.findViewById(R.id.notificationAction);

        // Any type other than the two known values, including an unexpected server string, falls
        // through to the first-login notification.
        switch (type) {
            case TYPE_STANDARD:
                buildStandardNotification(message, button);
                break;
            case TYPE_RESUME_ACTION:
                buildResumeActionNotification(message, button, mediaName, mediaId, courseId);
                break;
            default:
                buildFirstLoginNotification(message, button);
                break;
        }

        // The action bar height is 0 when the theme does not resolve the attribute. It is used as
        // the slide distance for both the show and the dismiss animation.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mActivity.getResources().getDisplayMetrics());
        }
        // The views are already filled at this point, and for the first-login type the catalog
        // request has already been sent.
        if (mActivity.getWindow() == null) {
            return;
        }
        notificationDialog = new EasyDialog(mActivity);
        // setTouchOutsideDismiss(false) and setCancelable(false) keep the banner up until one of
        // the click handlers below, or the resume or catalog button, dismisses it.
        notificationDialog.setLayout(notificationView)
                .setGravity(1)
                .setBackgroundColor(mActivity.getResources().getColor(R.color.dashboard_notification_background_color))
                .setAnimationTranslationShow(1, 750, 0f, actionBarHeight)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(1, 750, actionBarHeight, 0f)
                .setAnimationAlphaDismiss(500, 1.0f, 0)
                .setTouchOutsideDismiss(false)
                .setMarginLeftAndRight(0, 0)
                .setMarginTopAndBottom(0, 0)
                .setCancelable(false)
                .setOutsideColor(mActivity.getResources().getColor(R.color.dashboard_notification_outside_color))
                .show();

        // The close icon is a glyph of this icon font, so the typeface must be applied for the
        // text to render as the icon.
        dismiss.setTypeface(IconFontsSingleton.getInstance(mActivity).getFont());
        dismiss.setText("\ue00c");
        // Only this handler persists the flag. Closing the banner through the resume or catalog
        // button leaves it unset, so the notification can return on the next fetch.
        View.OnClickListener dismissClickListener = v -> {
            notificationDialog.dismiss();
            mSettingsPreferences.edit().putBoolean("de.fenrivio.clixMobile.learnt_notification", true).apply();
            mUserDismissedNotification = true;
        };
        dismiss.setOnClickListener(dismissClickListener);
        message.setOnClickListener(dismissClickListener);
    }

    private void buildStandardNotification(TextView message, Button button) {
        // The branded template receives the sanitized user name as its only format argument and is
        // then rendered as HTML.
        message.setText(Html.fromHtml(String.format(Branding.getBrandedText("NotificationWelcomeMessage"), NavigationUtils.fetchSanitizedUserName(mActivity))));
        button.setVisibility(View.GONE);
    }

    /**
     * The media name is escaped and wrapped in bold before it is inserted as the second format
     * argument.
     */
    private void buildResumeActionNotification(TextView message, Button button, String mediaName, int mediaId, int courseId) {
        message.setText(Html.fromHtml(String.format(Branding
                        .getBrandedText("NotificationWelcomeMessageResumeAction"), NavigationUtils.fetchSanitizedUserName(mActivity),
                fetchSanitizedMedia(mediaName))));
        button.setText(Branding.getBrandedText("NotificationOpenCourseSyllabusButton"));
        button.setVisibility(View.VISIBLE);

        ModelDataSyllabusItem media;
        // The media is looked up once, while the banner is built, not when the button is tapped.
        // Try-with-resources closes the cursor after the conversion.
        try (Cursor cursor = DBMediaAdapter.getInstance(mActivity).fetchMedia(mediaId, courseId)) {
            media = ModelDataSyllabusItem.transformCursorToObject(cursor);
        }
        button.setOnClickListener(v -> {
            resumeButtonClicked(media, courseId);
            if (notificationDialog != null) {
                notificationDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the other builders, this one only starts a request. By the time the answer fills the
     * message and button, the banner is already shown. On failure both stay as inflated.
     */
    private void buildFirstLoginNotification(TextView message, Button button) {
        RestUtils.getInstance().getAsync(mActivity, "/restapi/lms/catalogs", new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                // Line breaks are stripped before the comparison, so a body of "{" newline "}"
                // also counts as no catalog. Any other body counts as having one.
                boolean hasCatalog = !"{}".equals(result.replaceAll("\n", ""));
                displayFirstLoginNotification(message, button, hasCatalog);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void displayFirstLoginNotification(TextView message, Button button, boolean hasCatalog) {
        if (hasCatalog) {
            message.setText(Html.fromHtml(String.format(Branding
                            .getBrandedText("NotificationWelcomeMessageFirstLogin"),
                    NavigationUtils.fetchSanitizedUserName(mActivity))));
            button.setText(Branding.getBrandedText("NotificationOpenCatalogButton"));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CatalogActivity.class);
                    // REORDER_TO_FRONT brings an existing CatalogActivity in the task to the front
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mActivity.startActivity(intent);
                    if (notificationDialog != null) {
                        notificationDialog.dismiss();
                    }
                }
            });
        } else {
            button.setVisibility(View.GONE);
            message.setText(Html.fromHtml(String.format(Branding
                            .getBrandedText("NotificationWelcomeMessageFirstLoginNoCatalog"),
                    NavigationUtils.fetchSanitizedUserName(mActivity))));
        }
    }

    private String fetchSanitizedMedia(String mediaName) {
        // String.valueOf turns a null name into the text "null". Escaping means a name such as A&B
        // becomes <b>A&amp;B</b> and cannot add markup to the message.
        return "<b>" + Html.escapeHtml(String.valueOf(mediaName)) + "</b>";
    }

    private void resumeButtonClicked(ModelDataSyllabusItem media, int courseId) {
        // A media is opened directly only when it was found, is enabled, and is either synced or a
        // link. Every other case, including a media missing from the local database, asks the user
        // to go to the course.
        if (media != null && media.enabled && (media.synced || media.type == RestContentType.LINK)) {
            SyllabusUtils.processSyncedFiles(media, mActivity, false);
        } else {
            buildGoToCourseDialog(courseId);
        }
    }

    private void buildGoToCourseDialog(final int courseId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(Branding.getBrandedText("DownloadAlertTitle"));
        builder.setMessage(Branding.getBrandedText("DownloadAlertMessage"));
        builder.setPositiveButton(Branding.getBrandedText("GoToCourse"), new DialogInterface.OnClickListener() {

            // Passing null to DashboardUtils.getInstance replaces its stored IDashboardUtils
            // listener. An ACL check still pending there would then finish without firing an
            // event.
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                //Retrieve course information (local or server)
                DashboardUtils.getInstance(null).fetchCourseFromDatabaseOrServer(mActivity, courseId, false);
            }
        });
        builder.setNegativeButton(Branding.getBrandedText("register_cancel_btn"), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
