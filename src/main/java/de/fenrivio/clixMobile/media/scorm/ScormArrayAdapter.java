/*
 * Binds cursor rows of SCORM items into list tiles that show a name, an icon and, for SCO rows, a
 * progress subtitle. newView inflates a row, caches its TextViews as the view tag and hides the
 * download, edit and information views. Both newView and bindView then hand the row to getView.
 * getView reads the row's type, version and ids, fetches the subtitle from the runtime database,
 * and picks icon colors through getSco12Color or getSco2004Color. Those methods look up stored
 * runtime values and return a background color resource, and they set mForegroundColor as a side
 * effect, so the text color depends on the call order inside getView.
 */
package de.fenrivio.clixMobile.media.scorm;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelViewScormItem;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormRuntimeAdapter;
import de.fenrivio.clixMobile.service.rest.adapters.ScormVersionDeserializer;
import de.fenrivio.clixrestdto.scorm.RestScormType;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

/**
 * Cursor adapter for SCORM items.
 */
public class ScormArrayAdapter extends SimpleCursorAdapter {

    /**
     * Context used for resources, the layout inflater service and the subtitle lookups.
     */
    private final Context mContext;
    /**
     * Row layout resource that newView inflates.
     */
    private final int mLayout;
    /**
     * Text color of non-folder icons. It is shared across rows and overwritten as a side effect of
     * getSco12Color and getSco2004Color, so those must run before it is read. getView resets it to
     * the unprocessed icon color before each lookup, so that color stays when no status matches;
     * 0 falls back to white.
     */
    int mForegroundColor;
    /**
     * Runtime-data store that supplies both the subtitles and the status values behind the icon
     * colors.
     */
    private DBScormRuntimeAdapter dbScormRuntimeAdapter;
    /**
     * Icon font set on the icon TextView, so the icon text is drawn as a glyph of that font.
     */
    private Typeface mFont;

    /**
     * Instantiate a new SCORM adapter.
     *
     * @param context The context.
     * @param layout  The row layout that is used by the adapter.
     * @param c       The cursor holding the items.
     * @param from    The column names.
     * @param to      The view ids.
     */
    public ScormArrayAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
        mContext = context;
        mLayout = layout;
        dbScormRuntimeAdapter = DBScormRuntimeAdapter.getInstance(mContext);
        mFont = IconFontsSingleton.getInstance(context).getFont();
    }

    /**
     * Create and populate a view.
     */
    @SuppressWarnings( "deprecation")
    public View getView(Cursor c, View convertView) {
        // Get the cached views.
        ModelViewScormItem views        = (ModelViewScormItem) convertView.getTag();

        // The row's views come from the ModelViewScormItem tag that newView attaches, so
        // convertView must have been built by newView.
        String scoName;
        String scoSubTitle;
        // Default icon text for every non-folder row; folders replace it below.
        String iconText = "\ue10e";
        int colorBg;
        int colorFg;

        // The cursor is read at its current row. scormType must hold the exact name of a
        // RestScormType constant, because valueOf throws IllegalArgumentException otherwise.
        RestScormType scormType = RestScormType.valueOf(c.getString(c.getColumnIndex("scormType")));
        // Only a SCORM_1_3 result selects the 2004 subtitle and color lookups below; any other
        // result, including for folders, uses the SCORM 1.2 ones.
        RestScormWbtVersion scormVersion = ScormVersionDeserializer.fromString(c.getString(c.getColumnIndex("scormVersion")));
        int wbtIdCursor = c.getInt(c.getColumnIndex("wbtId"));
        int scoIdCursor = c.getInt(c.getColumnIndex("scoId"));

        //set icon
        if (scormType == RestScormType.FOLDER) {
            iconText = "\ue00b";
        }

        // Only SCO rows get a progress subtitle; every other type gets an empty one.
        if(scormType == RestScormType.SCO) {
            if(scormVersion == RestScormWbtVersion.SCORM_1_3){
                //2004
                scoSubTitle = dbScormRuntimeAdapter.getSco2004Subtitle(wbtIdCursor, scoIdCursor, mContext);
            }
            else scoSubTitle = dbScormRuntimeAdapter.getSco12Subtitle(wbtIdCursor, scoIdCursor, mContext);
        }
        else scoSubTitle = "";
        scoName = c.getString(c.getColumnIndex("scoName"));

        // An empty or null subtitle clears the TextView, including on a recycled view.
        if(scoSubTitle != null && !scoSubTitle.isEmpty()){
            views.subtitle.setText(scoSubTitle);
        }
        else views.subtitle.setText("");

        views.name.setText(scoName);

        views.icon.setTypeface(mFont);
        views.icon.setText(iconText);

        // Example: after a 1.2 row with lesson status "passed" leaves white in this field, the
        // next row with no stored status keeps this reset value instead of inheriting white.
        mForegroundColor = R.color.course_content_unprocessed_media_icon_color;
        // The lookup also runs for folder rows, so a folder's background follows whatever status
        // is stored for its wbtId and scoId; only the text color is overridden for folders.
        colorBg = scormVersion == RestScormWbtVersion.SCORM_1_3
                ? getSco2004Color(wbtIdCursor, scoIdCursor) : getSco12Color(wbtIdCursor, scoIdCursor);

        // colorBg is a color resource id, not a color value, so it is resolved through the
        // single-argument Resources.getColor, the deprecated form covered by the annotation.
        views.icon.setBackgroundColor(mContext.getResources().getColor(colorBg));

        // Folders always get the unprocessed icon text color, whatever the lookup wrote into
        // mForegroundColor.
        if (scormType == RestScormType.FOLDER) {
            colorFg = R.color.course_content_unprocessed_media_icon_color;
            views.icon.setTextColor(mContext.getResources().getColor(colorFg));
        }
        else {
            if(mForegroundColor == 0) mForegroundColor = R.color.white;
            views.icon.setTextColor(mContext.getResources().getColor(mForegroundColor));
        }

        return convertView;
    }

    /**
     * Maps the SCORM 1.2 value cmi.core.lesson_status to a background color resource in two steps:
     * the string becomes a code, then the code picks both colors. Example: "browsed" gives code 2,
     * an orange background and white text. A null, empty or unlisted status returns the
     * unprocessed background and leaves mForegroundColor untouched.
     */
    public int getSco12Color(int wbtId, int scoId) {

        int iSuccessStatus;
        String scoVal = dbScormRuntimeAdapter.getScoValueByName(wbtId, scoId, "cmi.core.lesson_status");
        int colorBg = R.color.course_content_unprocessed_media_background_color;

        if(scoVal != null && !scoVal.isEmpty()) {
            switch (scoVal){
                case "passed":
                    iSuccessStatus = 0;
                    break;
                case "failed":
                    iSuccessStatus = 1;
                    break;
                case "completed":
                case "incomplete":
                case "browsed":
                    iSuccessStatus = 2;
                    break;
                case "not attempted":
                    iSuccessStatus = 3;
                    break;
                default:
                    iSuccessStatus = -1;
            }

            switch (iSuccessStatus){
                case 0:
                    mForegroundColor = R.color.white;
                    colorBg = R.color.course_content_green;
                    break;
                case 1:
                    mForegroundColor = R.color.white;
                    colorBg = R.color.course_content_red;
                    break;
                case 2:
                    mForegroundColor = R.color.white;
                    colorBg = R.color.course_content_orange;
                    break;
                case 3:
                    mForegroundColor = R.color.course_content_unprocessed_media_icon_color;
                    colorBg = R.color.course_content_unprocessed_media_background_color;
                    break;
                default:
                    break;
            }
        }

        return colorBg;
    }

    /**
     * Picks colors from SCORM 2004 data. cmi.success_status decides first; cmi.completion_status
     * is consulted only when that value is neither passed nor failed. iSuccessStatus starts at 2,
     * which marks the first step as undecided, and the second step reuses the variable with its
     * own code meanings.
     */
    public int getSco2004Color(int wbtId, int scoId) {

        int iSuccessStatus = 2;
        int colorBg = R.color.course_content_unprocessed_media_background_color;

        String scoVal = dbScormRuntimeAdapter.getScoValueByName(wbtId, scoId, "cmi.success_status");

        if(scoVal != null && !scoVal.isEmpty()){
            if(scoVal.equals("passed")) {
                iSuccessStatus = 0;
                mForegroundColor = R.color.white;
                colorBg = R.color.course_content_green;
            }
            else if(scoVal.equals("failed")) {
                iSuccessStatus = 1;
                mForegroundColor = R.color.white;
                colorBg = R.color.course_content_red;
            }
        }

        //if success status is neither passed nor failed, we try completion status
        if(iSuccessStatus == 2)
        {
            scoVal = dbScormRuntimeAdapter.getScoValueByName(wbtId, scoId, "cmi.completion_status");

            if(scoVal != null && !scoVal.isEmpty()){
                // Example: success status "unknown" with completion status "incomplete" gives code
                // 1, an orange background and white text. An unlisted completion value gives -1,
                // which keeps the unprocessed background and leaves mForegroundColor alone.
                switch (scoVal) {
                    case "completed":
                        iSuccessStatus = 0;
                        break;

                    case "incomplete":
                        iSuccessStatus = 1;
                        break;

                    case "not attempted":
                        iSuccessStatus = 2;
                        break;

                    case "unknown":
                        iSuccessStatus = 3;
                        break;

                    default:
                        iSuccessStatus = -1;
                }

                switch (iSuccessStatus){
                    case 0:
                        mForegroundColor = R.color.white;
                        colorBg = R.color.course_content_green;
                        break;

                    case 1:
                        mForegroundColor = R.color.white;
                        colorBg = R.color.course_content_orange;
                        break;

                    // "not attempted" and "unknown" both reset to the unprocessed colors, writing
                    // mForegroundColor explicitly instead of relying on the reset done in getView.
                    case 2:
                    case 3:
                        mForegroundColor = R.color.course_content_unprocessed_media_icon_color;
                        colorBg = R.color.course_content_unprocessed_media_background_color;
                        break;

                    default:
                        break;
                }
            }
        }
        return colorBg;
    }

    /**
     * Builds a fresh row view. It caches the three TextViews in a ModelViewScormItem tag so later
     * binds skip findViewById, hides the row parts this list does not use, and binds the row at
     * once through getView.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ModelViewScormItem views = new ModelViewScormItem();
        View convertView = inflater.inflate(mLayout, parent, false);

        views.icon = (TextView) convertView.findViewById(R.id.itemIcon);
        views.name = (TextView) convertView.findViewById(R.id.itemTitle);
        views.subtitle = (TextView) convertView.findViewById(R.id.itemSubtitle);

        (convertView.findViewById(R.id.downloadItems)).setVisibility(View.GONE);
        (convertView.findViewById(R.id.itemEditCheckBox)).setVisibility(View.GONE);
        (convertView.findViewById(R.id.mediaInformation)).setVisibility(View.GONE);

        convertView.setTag(views);

        return getView(cursor, convertView);
    }

    /**
     * Recycled rows already carry the tag from newView, so binding only reruns getView on the
     * cursor's current row.
     */
    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        getView(cursor, convertView);
    }
}
