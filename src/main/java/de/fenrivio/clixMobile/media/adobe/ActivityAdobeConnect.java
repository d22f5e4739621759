/*
 * Shows a virtual classroom meeting and its recordings, built from a JSON payload passed in the
 * intent. onCreate parses the payload into meeting info entries. From BREEZE_MEETING entries it
 * keeps the URL, description and date range, and it turns each BREEZE_RECORDING entry into a list
 * row. The screen then shows either the meeting details or a not-available text, and hides any
 * header with nothing under it. Tapping "enter room" or a recording opens its URL through
 * AdobeConnectUtils when the device is online; otherwise a toast is shown.
 */
package de.fenrivio.clixMobile.media.adobe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.virtualclassroom.RestMeetingInfo;
import de.fenrivio.clixrestdto.virtualclassroom.RestMeetingInfoList;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdobeConnect extends AppCompatActivity
{
    /**
     * Intent extra keys. MEETING_TITLE holds the text for the action bar and header, and PAYLOAD
     * holds JSON for a RestMeetingInfoList.
     */
    public final static String MEETING_TITLE = "meetingTitle";
    public final static String PAYLOAD = "payload";

    private final Gson mGson = new Gson();
    /**
     * Filled from BREEZE_MEETING entries and stays null if there are none. In that case the enter
     * room button is hidden, so this is never launched.
     */
    private String meetingUrl = null;
    private String meetingDescription;
    private String meetingDate;
    /**
     * Created in onCreate and shared by both click handlers below.
     */
    private AdobeConnectUtils acu;

    public ActivityAdobeConnect()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adobe_connect);
        Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));

        Typeface icon_font = Typeface.createFromAsset(getAssets(), "fonts/imc_iconfont.ttf");
        LinearLayout enterRoomButton = findViewById(R.id.enterRoom);
        TextView adobeDescriptionText = findViewById(R.id.meetingRoomDescription);
        TextView appointmentFontIcon = findViewById(R.id.meetingRoomImageAppointment);
        TextView meetingTitleText = findViewById(R.id.meetingTitle);
        TextView createdDateText = findViewById(R.id.creationDate);
        TextView meetingHeaderText = findViewById(R.id.meetingHeader);
        TextView recordingsHeaderText = findViewById(R.id.recordingsHeader);
        acu = new AdobeConnectUtils(this);
        String meetingHeaderString = Branding.getBrandedText("meeting");
        String recordingsHeaderString = Branding.getBrandedText("recordings");
        final ListView recordingsList = (ListView)findViewById(R.id.recordingsList);

        Bundle bundle = getIntent().getExtras();
        String meetingTitle = bundle.getString(MEETING_TITLE);
        String payload = bundle.getString(PAYLOAD);

        // Gson maps the payload JSON onto RestMeetingInfoList, whose entries drive the loop below.
        RestMeetingInfoList restMeetingInfoList = mGson.fromJson(payload, RestMeetingInfoList.class);
        List<RestMeetingInfo> meetingInfoList = restMeetingInfoList.getMeetingInfo();
        List<RecordingsItemHolder> recordingsInfoList = new ArrayList<>();

        int meetingsAvailable = 0, recordingsAvailable = 0;
        for(int i = 0; i < meetingInfoList.size(); i++)
        {
            // Prefixing with "" gives the content type's string form, or "null", so it can be
            // compared with the literal type names.
            String contentType = "" + meetingInfoList.get(i).getContentType();
            if("BREEZE_RECORDING".equals(contentType))
            {
                RecordingsItemHolder recordingsItemHolder = new RecordingsItemHolder();
                recordingsItemHolder.title = meetingInfoList.get(i).getName();
                recordingsItemHolder.duration = meetingInfoList.get(i).getDuration();
                // Keeps the first 16 characters of the created date; a shorter string makes
                // substring throw. RecordingsAdapter formats this value again for display.
                recordingsItemHolder.createdDate = meetingInfoList.get(i).getCreatedDate().substring(0, 16);
                recordingsItemHolder.url = meetingInfoList.get(i).getAccessUrl();
                recordingsInfoList.add(recordingsItemHolder);
                recordingsAvailable++;
            }
            else if("BREEZE_MEETING".equals(contentType))
            {
                // Each meeting entry overwrites the previous values, so with several meetings the
                // last one is shown. meetingsAvailable only counts them.
                meetingUrl = meetingInfoList.get(i).getAccessUrl();
                meetingDescription = meetingInfoList.get(i).getDescription();
                // The leading space separates the range from the branded label that is prepended
                // when the text is set.
                meetingDate = " " + DateUtils.getStringFormattedDate(meetingInfoList.get(i).getStartDate()) + " to " +
                              DateUtils.getStringFormattedDate(meetingInfoList.get(i).getEndDate());
                meetingsAvailable++;
            }
        }

        setUpActionBar(meetingTitle);

        // Meeting details are shown only when at least one BREEZE_MEETING entry was found.
        if(meetingsAvailable != 0)
        {
            meetingTitleText.setText(meetingTitle);
            // Html.fromHtml renders markup in the description instead of showing raw tags.
            adobeDescriptionText.setText(Html.fromHtml(meetingDescription));
            createdDateText.setText(Branding.getBrandedText("acm_available_time_interval") + meetingDate);
            appointmentFontIcon.setTypeface(icon_font);
            // A glyph from the icon font set on the line above.
            appointmentFontIcon.setText("\ue10a");
        }
        else
        {
            // Without a meeting, the button and header are hidden and the description field shows
            // the not-available text instead.
            enterRoomButton.setVisibility(View.GONE);
            meetingHeaderText.setVisibility(View.GONE);
            adobeDescriptionText.setText(Branding.getBrandedText("acm_not_available"));
        }

        // Only the header is hidden here; the list below is still attached and simply has no rows.
        if(recordingsAvailable == 0)
        {
            recordingsHeaderText.setVisibility(View.GONE);
        }

        RecordingsAdapter adaper = new RecordingsAdapter(this, R.layout.default_list_tile, recordingsInfoList);
        recordingsList.setAdapter(adaper);

        enterRoomButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked at tap time, not when the screen is built.
                if(DeviceInformationTools.isOnline(getApplicationContext()))
                {
                    acu.launchAdobeConnect(meetingUrl);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), Branding.getBrandedText("acm_no_network_message"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        recordingsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row object is cast back to RecordingsItemHolder to get that recording's URL.
                RecordingsItemHolder entry = (RecordingsItemHolder) recordingsList.getItemAtPosition(position);
                if(DeviceInformationTools.isOnline(getApplicationContext()))
                {
                    acu.launchAdobeConnect(entry.url);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), Branding.getBrandedText("acr_no_network_message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        // Home goes back through onBackPressed, then still falls through to the superclass
        // handler.
        if (id == android.R.id.home)
        {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the up arrow and title only when the theme provides a support action bar.
     */
    private void setUpActionBar(String title)
    {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }
}
