/*
 * Opens a meeting or recording URL with an ACTION_VIEW intent, letting any app that handles it
 * take over. Before launching, it cuts the URL at the IMC_DUMMY_PASSWORD marker and appends
 * "breeze_" plus the stored person's id. If no app can handle the intent, it shows an error
 * dialog.
 */
package de.fenrivio.clixMobile.media.adobe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;

public class AdobeConnectUtils
{

    /**
     * Used for preferences, the person lookup, starting the activity and building the error
     * dialog. ActivityAdobeConnect passes itself.
     */
    private Context mContext;

    public AdobeConnectUtils(Context context)
    {
        this.mContext = context;
    }

    public void launchAdobeConnect(String meetingUrl)
    {
        try
        {
            // The stored person id defaults to 0 when unset. The id of the record found by
            // DBPersonAdapter becomes the "breeze_" suffix.
            SharedPreferences pref = mContext.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
            int personId = pref.getInt("de.fenrivio.clixMobile.person", 0);
            DBPersonAdapter personAdapter = DBPersonAdapter.getInstance(mContext);
            String personUid = "breeze_"+personAdapter.getById(personId).getId();
            String customMeetingUrl = null;
            // If the marker is absent, indexOf returns -1 and substring throws. That is caught
            // here, customMeetingUrl stays null, and the unchanged URL is opened. For example,
            // "abc?p=IMC_DUMMY_PASSWORD&x" with person 42 becomes "abc?p=breeze_42".
            try
            {
                // Replace the dummy password placeholder (and everything after it) with the person's login
                customMeetingUrl = meetingUrl.substring(0, meetingUrl.indexOf("IMC_DUMMY_PASSWORD")).concat(personUid);
            }
            catch (StringIndexOutOfBoundsException e)
            {
                Log.e(ActivityAdobeConnect.class.getSimpleName(), e.getMessage(), e);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(customMeetingUrl != null)
            {
                intent.setData(Uri.parse(customMeetingUrl));
            }
            else
            {
                intent.setData(Uri.parse(meetingUrl));
            }
            mContext.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Reached when no installed app handles the URL. The dialog's only button just
            // dismisses it.
            AlertDialog.Builder errorBox = new AlertDialog.Builder(mContext);
            errorBox.setTitle(Branding.getBrandedText("adobe_connect_meeting"));
            errorBox.setMessage(Branding.getBrandedText("acr_no_app_found_message"));
            errorBox.setNegativeButton(Branding.getBrandedText("cancel"), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog errorDialog = errorBox.create();
            errorDialog.show();
            Log.e(ActivityAdobeConnect.class.getSimpleName(), e.getMessage(), e);
        }
    }
}
