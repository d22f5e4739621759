/*
 * Shows a course syllabus or library list in a RecyclerView, rendering each item as a folder
 * header or a media row with a coloured type icon, a subtitle, a status text and download
 * controls. With an empty list it shows a single placeholder row holding the empty text instead.
 * Binding runs from onBindViewHolder into setMediaItem, which resets the row, fills folder or
 * media details, then disables folders and locked items; media details go through colour, icon,
 * subtitle, status and download-area steps in a fixed order. The colour helpers write the shared
 * field mForegroundColorId as a side effect, and initContentTypeIconColor reads it right after. An
 * edit mode turns row clicks into selection toggles, and the selection lives in each item's
 * selected flag.
 */
package de.fenrivio.clixMobile.media.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.MediaItemViewHolder;
import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelViewEmpty;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.media.MediaInfoClickListener;
import de.fenrivio.clixMobile.media.SyllabusUtils;
import de.fenrivio.clixMobile.media.listeners.OnItemClickListener;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.DBControlTagAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormRuntimeAdapter;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormWbtAdapter;
import de.fenrivio.clixMobile.service.rest.adapters.ScormVersionDeserializer;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.ContentHelper.ContentTypeGetter;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixMobile.utils.AdapterUtils;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SyllabusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type for a real syllabus row; TYPE_EMPTY_LIST is used only when the list has no items,
     * giving one placeholder row.
     */
    private static final int TYPE_NOT_EMPTY = 0;
    private static final int TYPE_EMPTY_LIST = 1;

    /**
     * Written by getContentTypeColor and its helpers on every call and read straight afterwards by
     * initContentTypeIconColor, so it only holds a value for the item currently being bound.
     */
    private int mForegroundColorId;                                             // current foreground color for icons and labels
    private int mForegroundColor;                                               // parent foreground color
    private String mStatusPending;                                              // translated status "Submission Pending"
    /**
     * Layout resource inflated for each non-empty row; it must contain every view
     * MediaItemViewHolder looks up.
     */
    private final int mLayout;                                                  // parent layout
    private final boolean mIsLibrary;                                           // Is used inside Library or LP
    /**
     * Replaced by updateItems; the per-item selected flag kept here is the edit-mode selection
     * state.
     */
    private List<ModelDataSyllabusItem> mItemList;                              // list items
    private final Context mContext;                                             // Context
    private final String mEmptyText;                                            // text used for empty course view
    /**
     * Read once from the policy settings in the constructor, so a later change of the setting only
     * applies to a newly built adapter.
     */
    private final boolean videoHdSettingActive;                                 // are HD video downloads active or not
    private final Typeface mFont;
    private boolean mEditMode;
    private final OnItemClickListener itemClickListener;                                              // listener used for click method

    // Colors needed for media items
    private int mContentColorRed;
    private int mContentColorGrey;
    private int mContentColorOrange;
    private int mContentColorGreen;
    private int mContentColorBlue;
    private int mContentColorDarkGrey;
    private int mContentLibraryColorGray;
    private int mMediaContentColor;
    private int mCourseRoomFolderRoot;
    private int mCourseRoomFolderNotRoot;
    private int mCourseRoomSubtitleSize;

    // Need to translate strings
    private String mContentTypeWbt;
    private String mContentTypeScorm;
    private String mContentTypeTest;
    private String mContentTypeFeedback;
    private String mContentTypeFile;
    private String mContentEvent;
    private String mContentForum;
    private String mContentWebLink;
    private String mContentTypeAdobeMeeting;
    private String mContentTypeAdobeRecording;
    private String mContentOJT;
    private String mAppStatusLocked;
    private String mAppStatusFailed;
    private String mAppStatusStarted;
    private String mAppStatusConcluded;
    private String mAppStatusNotStarted;
    private String mAppStatusBeingMarked;
    private String mTestStatusConcluded;
    private String mAppStatusStatusNotSupported;

    /**
     * The colour, dimension and text caches are filled here once, so every bind reads the cached
     * values instead of going back to resources or branding.
     */
    public SyllabusAdapter(Context context, int layout, List<ModelDataSyllabusItem> listItems, boolean isLibrary,
                           String empty, OnItemClickListener listener) {
        mEmptyText = empty;
        mItemList = listItems;
        mLayout =  layout;
        mContext =  context;
        mIsLibrary =  isLibrary;
        mFont =  IconFontsSingleton.getInstance(context).getFont();

        initializeColors(context.getResources());
        initializeTextElements();
        videoHdSettingActive = MobilePolicyModule.getSettingsPreference(context, "allowHdVideosDownload");
        itemClickListener =  listener;
    }

    /**
     * load specific colors from resource file
     */
    private void initializeColors(Resources res){
        // Colours are resolved once into ints; mForegroundColor becomes the default icon text
        // colour for grey or unprocessed states.
        mContentColorRed = res.getColor(R.color.course_content_red);
        mContentColorGrey = res.getColor(R.color.course_content_unprocessed_media_background_color);
        mContentColorOrange = res.getColor(R.color.course_content_orange);
        mContentColorGreen = res.getColor(R.color.course_content_green);
        mContentColorBlue = res.getColor(R.color.course_content_blue);
        mContentColorDarkGrey = res.getColor(R.color.course_content_dark_grey);
        mContentLibraryColorGray = res.getColor(R.color.library_content_color);
        mMediaContentColor = res.getColor(R.color.course_template_background_color);
        mForegroundColor = res.getColor(R.color.course_content_unprocessed_media_icon_color);

        // Pixel sizes are used later with TypedValue.COMPLEX_UNIT_PX, so they must stay as pixel
        // values rather than sp values.
        mCourseRoomFolderRoot = res.getDimensionPixelSize(R.dimen.course_room_folder_root);
        mCourseRoomFolderNotRoot = res.getDimensionPixelSize(R.dimen.course_room_folder_not_root);
        mCourseRoomSubtitleSize = res.getDimensionPixelSize(R.dimen.media_list_meta_tags_font_size);
    }

    /**
     * Fills every branded label used by the subtitle and status builders; mContentEvent is a
     * format string that eventBehaviour fills with a start and an end date.
     */
    private void initializeTextElements() {
        // load translated elements
        mContentTypeWbt = Branding.getBrandedText("type_wbt");
        mContentTypeScorm = Branding.getBrandedText("type_scorm");
        mContentTypeTest = Branding.getBrandedText("type_test");
        mContentTypeFeedback = Branding.getBrandedText("type_feedback");
        mContentTypeFile = Branding.getBrandedText("type_file");
        mContentEvent = Branding.getBrandedText("MediaAvailableFromTo");
        mContentForum = Branding.getBrandedText("type_forum");
        mContentWebLink = Branding.getBrandedText("type_web_link");
        mContentTypeAdobeMeeting = Branding.getBrandedText("adobe_connect_meeting");
        mContentTypeAdobeRecording = Branding.getBrandedText("adobe_connect_recording");
        mContentOJT = Branding.getBrandedText("OJT");
        mAppStatusLocked = Branding.getBrandedText("media_status_locked");
        mAppStatusFailed = Branding.getBrandedText("media_status_failed");
        mAppStatusStarted = Branding.getBrandedText("media_status_started");
        mAppStatusConcluded = Branding.getBrandedText("media_status_concluded");
        mAppStatusNotStarted = Branding.getBrandedText("media_status_not_started");
        mAppStatusBeingMarked = Branding.getBrandedText("media_status_being_marked");
        mTestStatusConcluded = Branding.getBrandedText("test_status_concluded");
        mStatusPending = Branding.getBrandedText("SyncPending");
        mAppStatusStatusNotSupported = Branding.getBrandedText("CourseSyllabusItemIsUnsupported");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int typeView) {
        // create a new view
        RecyclerView.ViewHolder v;
        // The empty placeholder gets no click handling; only media rows get the click and checkbox
        // listeners below.
        if (typeView == TYPE_EMPTY_LIST) {
            View emptyView = (LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_empty_view, parent, false));
            v = new ModelViewEmpty(emptyView);
        } else {
            View itemView = (LayoutInflater.from(parent.getContext())
                    .inflate(mLayout, parent, false));
            MediaItemViewHolder mediaItemViewHolder = new MediaItemViewHolder(itemView);
            v = mediaItemViewHolder;

            // be able to receive clicks
            v.itemView.setClickable(true);
            // The listener is attached once per holder, so it reads the holder's current adapter
            // position when clicked rather than capturing a position at creation time.
            v.itemView.setOnClickListener(clickedItemView -> {

                // Outside edit mode the click is forwarded with a null view; in edit mode it only
                // toggles the item's selection and rebinds that row so the checkbox redraws.
                if (!isEditMode()) {
                    itemClickListener.onItemClick(null, mediaItemViewHolder.getAdapterPosition());
                } else {
                    ModelDataSyllabusItem selectedItem = getItem(mediaItemViewHolder.getAdapterPosition());
                    selectedItem.selected = !selectedItem.selected;
                    notifyItemChanged(mediaItemViewHolder.getAdapterPosition());
                }
            });

            // The checkbox toggles selection whatever the edit mode is, and works on mItemList
            // directly with the holder's current adapter position.
            mediaItemViewHolder.check.setOnClickListener(clickedItemView -> {
                int position = mediaItemViewHolder.getAdapterPosition();
                mItemList.get(position).selected = !mItemList.get(position).selected;
                notifyItemChanged(position);
            });
        }
        return v;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type decides the cast, so a placeholder holder is never treated as a media row.
        if (holder.getItemViewType() == TYPE_EMPTY_LIST) {
            ((ModelViewEmpty) holder).textView.setText(mEmptyText);
        } else {
            MediaItemViewHolder mediaItemViewHolder = (MediaItemViewHolder) holder;
            ModelDataSyllabusItem item = mItemList.get(position);
            // If a download for this media is running, the progress pie is attached as a listener
            // so it keeps updating while the row is visible; onViewRecycled removes it again.
            DownloadProgress downloadProgress = DownloadManager.getInstance().progressForMedia(item.mediaId);
            if (downloadProgress != null) {
                // show the running download progress instead of the download button
                mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
                mediaItemViewHolder.pie.setVisibility(View.VISIBLE);
                downloadProgress.addListener(mediaItemViewHolder.pie);
            }
            // Folders and locked items are disabled further down in setMediaItem, and holders are
            // reused, so the row is switched back on first; otherwise a recycled row would stay
            // disabled.
            holder.itemView.setEnabled(true);
            holder.itemView.setClickable(true);
            holder.itemView.setFocusable(true);
            setMediaItem(item, mediaItemViewHolder, position);
        }
    }

    /**
     * Checks if the item is enabled AND if the app is able to process it or there is a viewer present
     */
    private boolean isValidItem(@NonNull ModelDataSyllabusItem item, String mediaFile) {
        // True in three cases: the item can be downloaded and is not limited to processing in the
        // learning system; it is an OJT; or its type is downloadable and either the file can be
        // opened on the device or it is a WBT with no media URL. Because && binds tighter than ||,
        // the WBT-without-URL check is an alternative to canOpenFile, not an extra condition on
        // it.
        return ((!onlyProcessableInLs(item) && MediaTools.isMediaDownloadable(item)) ||
                (item.type == RestContentType.OJT) ||
                (MediaTools.getDownloadableTypes().contains(item.type)  &&
                        (FileHelper.canOpenFile(mContext, mediaFile) ||
                                (MediaTools.isWbt(item.type)) &&
                                        (item.mediaUrl == null || item.mediaUrl.isEmpty()))));
    }

    /**
     * Returns false for course sets, links and the two GoTo types, and true for every other
     * content type.
     */
    private boolean isDownloadableItem(@NonNull RestContentType contentType){
        switch (contentType){
            case COURSE_SET:
            case LINK:
            case GOTO_MEETING:
            case GOTO_WEBINAR:
                return false;
            default:
                return true;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which getItemViewType maps to the placeholder view
        // type.
        return mItemList.isEmpty() ? 1 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one view type: placeholder when the list is empty, media row
        // otherwise.
        if (mItemList.isEmpty()){
            return TYPE_EMPTY_LIST;
        }
        return TYPE_NOT_EMPTY;
    }

    /**
     * Gets item clicked from the view
     */
    @Nullable
    public ModelDataSyllabusItem getItem(int position) {
        // Only the upper bound is checked; for the placeholder row (position 0 on an empty list)
        // this returns null.
        if (position < mItemList.size()) {
            return mItemList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Selects every item and redraws the whole list so every checkbox shows the new state;
     * unMarkAll does the opposite.
     */
    public void markAll() {
        selectAll(true);
        this.notifyDataSetChanged();
    }

    public void unMarkAll() {
        selectAll(false);
        this.notifyDataSetChanged();
    }

    private void selectAll(boolean select) {
        for(ModelDataSyllabusItem itemView: mItemList) {
            itemView.selected = select;
        }
    }
    /**
     * Adds html format to string passed. This format will be needed when we add some
     * text to media info(Get Status method)
     *
     * @param subtitle
     * @return string with added format
     */
    private String addStylingToSupportedItemTypeSubtitle(String subtitle) {
        // Bolds the subtitle and appends spacing entities so a status text appended after it stays
        // visually apart; the result is passed through Html.fromHtml when set.
        return "<b>" + subtitle + "</b>&nbsp &nbsp ";
    }

    /**
     * Gets color that represent the content's status.
     */
    private int getContentTypeColor(@NonNull ModelDataSyllabusItem item) {

        // Branches are checked in order: disabled items turn grey, library rows use the library
        // grey, folders and unsupported types turn grey, and only the rest get a status colour
        // from fetchColors. Each branch also sets mForegroundColorId.
        int drawableColor;

        if (!isSyllabusItemEnabled(item)) {
            drawableColor = mContentColorGrey;
            mForegroundColorId = mForegroundColor;
        } else if (mIsLibrary) {
            drawableColor = mContentLibraryColorGray;
            mForegroundColorId = mForegroundColor;
        } else if (item.type == RestContentType.FOLDER || !isMediaSupported(item.type, item.mediaUrl)
                && !isIntentAvailable(item.type, item.mediaFile, item.mediaUrl)) {
            drawableColor = mContentColorGrey;
            mForegroundColorId = mForegroundColor;
        } else {
            String mediaFile;

            if (item.mediaFile == null || item.mediaFile.isEmpty()) {
                mediaFile = item.mediaFileHD;
            } else {
                mediaFile = item.mediaFile;
            }
            drawableColor = fetchColors(item);
        }
        return drawableColor;
    }

    /**
     * Starts from the default foreground colour and then picks a colour, with the first match
     * winning: a hidden-results tag gives green, a QTI test awaiting evaluation or any pending
     * submission gives orange, a course set gives blue, and any other item is coloured by its
     * subscription state.
     */
    private int fetchColors(@NonNull ModelDataSyllabusItem item) {
        int drawableColor;
        mForegroundColorId = mForegroundColor;
        if (hasHideResultsControlTag(item)) {
            drawableColor = mContentColorGreen;
            mForegroundColorId = Color.WHITE;
        } else if ((item.state == RestSubscriptionState.NOT_EVALUATED
                && item.type == RestContentType.QTI_TEST) || item.isSubmissionPending) {
            drawableColor = mContentColorOrange;
            mForegroundColorId = Color.WHITE;
        } else if (item.type == RestContentType.COURSE_SET) {
            drawableColor = mContentColorBlue;
            mForegroundColorId = Color.WHITE;
        } else {
            drawableColor = fetchCommonCasesColors(item.state);
        }
        return drawableColor;
    }

    /**
     * Maps a subscription state to a background colour and, as a side effect, the icon text
     * colour. For example FAILED gives red with white text, PASSED or FINISHED give green with
     * white text, and any state not listed gives grey with the default foreground colour.
     */
    private int fetchCommonCasesColors(RestSubscriptionState state) {
        int drawableColor;
        switch (state) {
            case FAILED:
                drawableColor = mContentColorRed;
                mForegroundColorId = Color.WHITE;
                break;
            case STARTED:
                drawableColor = mContentColorOrange;
                mForegroundColorId = Color.WHITE;
                break;
            case PASSED:
            case FINISHED:
                drawableColor = mContentColorGreen;
                mForegroundColorId = Color.WHITE;
                break;
            default:
                drawableColor = mContentColorGrey;
                mForegroundColorId = mForegroundColor;
                break;
        }
        return drawableColor;
    }

    /**
     * if the media is supported
     *
     * @return true if the clix supports the media download and viewing
     */
    private boolean isMediaSupported(RestContentType type, String mediaUrl) {
        // Supported means a file type, a WBT type or one of the types fetchCompatibleTypes lists;
        // mediaUrl plays no part in the result.
        return MediaTools.isFile(type) || MediaTools.isWbt(type) || fetchCompatibleTypes(type);
    }

    /**
     * Checks if there is any available intent to open file
     */
    private boolean isIntentAvailable(@NonNull RestContentType type, String mediaFile, String mediaUrl) {
        // True only for a file type that no installed app can open and that has no media URL, so
        // the result is false for every non-file type.
        return MediaTools.isFile(type) && !FileHelper.canOpenFile(mContext, mediaFile)
                && !mediaHasUrl(mediaUrl);
    }

    /**
     * check if the content type has application compatibility
     *
     * @return true if is compatible
     */
    private boolean fetchCompatibleTypes(@NonNull RestContentType type) {
        // Types the app can handle without a local file; together with file and WBT types they
        // form the supported set used by isMediaSupported.
        switch (type) {
            case COURSE_SET:
            case LINK:
            case GOTO_MEETING:
            case GOTO_WEBINAR:
            case QTI_TEST:
            case QTI_FEEDBACK:
            case BREEZE_MEETING:
            case BREEZE_RECORDING:
            case OJT:
            case EVENT:
            case LTI_TOOL:
                return true;
            default:
                return false;
        }
    }

    /**
     * if the media is enabled or not
     */
    private boolean isSyllabusItemEnabled(@NonNull ModelDataSyllabusItem item) {
        // Events always count as enabled; any other item must be enabled by its logic and must not
        // be locked by a PIN.
        return (item.isEnabledByLogic() && !item.isPinLockedComponent) || item.type == RestContentType.EVENT;
    }

    /**
     * check if the media is locked by scheduling
     */
    private boolean mediaLockedByScheduling(@NonNull ModelDataSyllabusItem item) {
        // A disabled item with a start date is treated as locked by scheduling;
        // fetchMediaSubtitleText then shows only the availability status for it.
        return !isSyllabusItemEnabled(item) && item.startDate != null;
    }

    /**
     * check if the media is a file type with a file name set
     */
    private boolean isFile(@NonNull ModelDataSyllabusItem item) {
        // Needs a file content type plus at least one non-empty file name, either SD or HD; a file
        // type with both names empty or null returns false.
        return (MediaTools.isFile(item.type)) && ((item.mediaFile != null &&
                !item.mediaFile.isEmpty()) || (item.mediaFileHD != null &&
                !item.mediaFileHD.isEmpty()));
    }

    /**
     * Returns the SD file name when set, otherwise the HD file name.
     */
    private String fileNameForFormat(@NonNull ModelDataSyllabusItem item) {
        // Picks the SD file name when it is non-empty, otherwise the HD name, which may itself be
        // empty or null.
        return (item.mediaFile != null && !item.mediaFile.isEmpty()) ? item.mediaFile : item.mediaFileHD;
    }

    /**
     * Get media's status like "Locked", "Concluded", "Opened" etc.
     */

    private String getStatus(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item) {
        // The checks run in order and the first match sets the status. A pending submission
        // replaces whatever was chosen, even the locked or PIN text. Disabled items also hide the
        // info button here.
        String status;
        if (!isSyllabusItemEnabled(item)) {
            status = checkDateStatus(item);
            // A PIN lock overrides the date-based text computed just above.
            if(item.isPinLockedComponent) {
                status = Branding.getBrandedText("MediaLockedByPIN");
            }
            mediaItemViewHolder.infoMedia.setVisibility(View.GONE);
        } else if (hasHideResultsControlTag(item)) {
            status = mTestStatusConcluded;
        } else if (item.type == RestContentType.COURSE_SET) {
            status = " ";
        } else if (userInteracted(item.state)) {
            status = (getInteractionStatus(item.state));
        } else if (item.state == RestSubscriptionState.NOT_EVALUATED && item.type == RestContentType.QTI_TEST) {
            status = mAppStatusBeingMarked;
        } else if (onlyProcessableInLs(item)) {
            status = mAppStatusStatusNotSupported;
        } else {
            status = mAppStatusNotStarted;
        }
        return item.isSubmissionPending ? mStatusPending : status;
    }

    /**
     * With only a start date the text reads "available from"; when an end date is also set it is
     * replaced by the from-to text. With no start date the generic locked label is used.
     */
    private String checkDateStatus(@NonNull ModelDataSyllabusItem item) {
        String status;
        if (item.startDate != null) {
            status = String.format(Locale.getDefault(), Branding.getBrandedText("MediaAvailableFrom"),
                    DateUtils.getStringFromDate(item.startDate));
            if (item.endDate != null) {
                status = String.format(Locale.getDefault(), Branding.getBrandedText("MediaAvailableFromTo"),
                        DateUtils.getStringFromDate(item.startDate), DateUtils.getStringFromDate(item.endDate));
            }
        } else {
            status = mAppStatusLocked;
        }
        return status;
    }

    /**
     * Check if the clix is able to view the file or is only available to process it
     */
    private boolean onlyProcessableInLs(@NonNull ModelDataSyllabusItem item) {
        // True when the type is unsupported (for an unsupported type the intent check is always
        // false, as noted above) or when SyllabusUtils classes the item as feedback or QTI against
        // the assessment table.
        return (!isMediaSupported(item.type, item.mediaUrl)
                && !isIntentAvailable(item.type, item.mediaFile, item.mediaUrl)) ||
                SyllabusUtils.isFeedbackOrQti(item, DBAssessmentAdapter.getInstance(mContext), null);
    }

    /**
     * Checks if the user has interacted with the item
     */
    private boolean userInteracted(final RestSubscriptionState state) {
        // These four states are exactly the ones getInteractionStatus translates; any other state
        // makes getStatus fall through to the evaluation and support checks.
        return (state == RestSubscriptionState.FAILED || state == RestSubscriptionState.STARTED ||
                state == RestSubscriptionState.PASSED || state == RestSubscriptionState.FINISHED);
    }

    /**
     * Translate the status of the user to readable text
     */
    private String getInteractionStatus(final RestSubscriptionState state) {
        // The empty-string branch is reached only for states outside the four that userInteracted
        // accepts.
        String status;
        if (state == RestSubscriptionState.FAILED) {
            status = mAppStatusFailed;
        } else if (state == RestSubscriptionState.STARTED) {
            status = mAppStatusStarted;
        } else if (state == RestSubscriptionState.PASSED || state == RestSubscriptionState.FINISHED) {
            status = mAppStatusConcluded;
        } else {
            status = "";
        }
        return status;
    }

    /**
     * Gets the text that will be posted under the title of the item.
     */
    private String getMediaSubtitle(@NonNull ModelDataSyllabusItem item, String size) {
        // Size text is put in front for files and WBTs. For example a file "clip.mp4" with size
        // text "12 MB " becomes "12 MB MP4 " plus the video label, a space and the file label. WBT
        // types other than WBT_SCORM and ITEM_SCORM show the enum name after the size.
        String contentType;
        if (isFile(item)) {
            contentType = size + getFormatString(fileNameForFormat(item));
        } else {
            if (MediaTools.isWbt(item.type)) {
                if (item.type == RestContentType.WBT_SCORM) {
                    contentType = (size + mContentTypeWbt);
                } else if (item.type == RestContentType.ITEM_SCORM) {
                    // For SCORM items scormWbt is the package id and mediaId is the SCO id used to
                    // look up the runtime subtitle.
                    String itemSubtitle = getItemScormSubtitle(item.scormWbt, item.mediaId);
                    contentType = (size + mContentTypeScorm + " " + itemSubtitle);
                } else {
                    contentType = (size + item.type);
                }
            } else {
                contentType = subtitleQtiBreezeOjt(item);
            }
        }
        return contentType;
    }

    /**
     * QTI labels are tried first, then Adobe labels, then the remaining types. A type matching
     * none of them returns the empty string left over from the Adobe check.
     */
    private String subtitleQtiBreezeOjt(@NonNull ModelDataSyllabusItem item) {
        String subtitle;
        subtitle = getQTISubtitle(item);
        if (!subtitle.isEmpty()) {
            return subtitle;
        }

        subtitle = getAdobeSubtitle(item);
        if (!subtitle.isEmpty()) {
            return subtitle;
        }

        if (item.type == RestContentType.OJT) {
            subtitle = mContentOJT;
        } else if (item.type == RestContentType.EVENT || item.type == RestContentType.GOTO_MEETING
                || item.type == RestContentType.GOTO_WEBINAR) {
            // Events and GoTo sessions show their date range, which is empty unless both start and
            // end dates are set.
            subtitle = eventBehaviour(item);
        } else if (item.type == RestContentType.FORUM) {
            subtitle = mContentForum;
        } else if (item.type == RestContentType.LINK) {
            subtitle = mContentWebLink;
        } else if (item.type == RestContentType.COURSE_SET) {
            subtitle = Branding.getBrandedText("CourseSetType");
        } else if (item.type == RestContentType.LTI_TOOL) {
            subtitle = Branding.getBrandedText("LTI");
        }
        return subtitle;
    }

    /**
     * The empty string tells subtitleQtiBreezeOjt to go on to the next group of types.
     */
    private String getAdobeSubtitle(@NonNull ModelDataSyllabusItem item) {
        if (item.type == RestContentType.BREEZE_MEETING) {
            return mContentTypeAdobeMeeting;
        } else if (item.type == RestContentType.BREEZE_RECORDING) {
            return mContentTypeAdobeRecording;
        }
        return "";
    }

    private String getQTISubtitle(@NonNull ModelDataSyllabusItem item) {
        String subtitle;
        if (item.type == RestContentType.QTI_TEST) {
            subtitle = (mContentTypeTest);
        } else if (item.type == RestContentType.QTI_FEEDBACK) {
            subtitle = (mContentTypeFeedback);
        } else {
            subtitle = ("");
        }
        return subtitle;
    }

    /**
     * Both dates must be present; if either is missing the subtitle is empty rather than showing
     * half a range.
     */
    private String eventBehaviour(@NonNull ModelDataSyllabusItem item) {
        String contentType;
        String start = null, end = null;
        if (item.startDate != null) {
            start = DateUtils.getStringFromDate(item.startDate);
        }
        if (item.endDate != null) {
            end = DateUtils.getStringFromDate(item.endDate);
        }
        contentType = (start != null && end != null) ? String.format(Locale.getDefault(), mContentEvent, start, end)
                : "";
        return contentType;
    }

    /**
     * Puts the folder details in the view by hiding unnecessary elements
     *
     * @param mediaItemViewHolder the folder view
     * @param item the current Data item for the specific folder
     */
    private void putFolderDetails(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item) {

        // INVISIBLE keeps the title's space in the layout while the folder name is shown in the
        // capitalised subtitle, sized by whether the folder is a root.
        mediaItemViewHolder.mediaTitle.setVisibility(View.INVISIBLE);
        mediaItemViewHolder.mediaSubtitle.setAllCaps(true);

        if (item.isRoot) {
            mediaItemViewHolder.mediaSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCourseRoomFolderRoot);
        } else {
            mediaItemViewHolder.mediaSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCourseRoomFolderNotRoot);
        }

        mediaItemViewHolder.mediaSubtitle.setText(Html.fromHtml(item.title));
        mediaItemViewHolder.contentTypeIcon.setVisibility(View.GONE);
        mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
        // Folders never show download, progress or selection controls, even in edit mode.
        mediaItemViewHolder.pie.setVisibility(View.GONE);
        mediaItemViewHolder.check.setVisibility(View.GONE);
        mediaItemViewHolder.mediaContent.setBackgroundColor(mMediaContentColor);
    }

    /**
     * When a media ScheduledDownload is in progress, check if it has finished or it
     * is pending to show the correct UI.
     */
    private void updateDownloadUI(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item) {
        // A running download takes priority over the synced flag. Items already synced, Adobe
        // meetings or recordings, and LTI tools show no download button; any other item shows it.
        DownloadProgress downloadProgress = DownloadManager.getInstance().progressForMedia(item.mediaId);
        if (downloadProgress != null) {
            mediaItemViewHolder.addProgress(downloadProgress);
        } else if (item.synced) {
            mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
            mediaItemViewHolder.pie.setVisibility(View.GONE);
        } else if (isAdobeMeeting(item) || item.type == RestContentType.LTI_TOOL) {
            mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
            mediaItemViewHolder.pie.setVisibility(View.GONE);
        } else {
            mediaItemViewHolder.downloadItemButton.setVisibility(View.VISIBLE);
            mediaItemViewHolder.pie.setVisibility(View.GONE);
        }
    }

    /**
     * Covers both live Adobe meetings and their recordings.
     */
    private boolean isAdobeMeeting(@NonNull ModelDataSyllabusItem item) {
        return (item.type == RestContentType.BREEZE_MEETING ||
                item.type == RestContentType.BREEZE_RECORDING);
    }

    /**
     * Leaving edit mode clears every selection and redraws; entering it sets only the flag, so the
     * caller must redraw the rows to show the checkboxes.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        if (!editMode) {
            selectAll(false);
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode(){
        return mEditMode;
    }

    /**
     *  A change in download UI is excluded in edit mode.
     */
    private void updateEditModeUI(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item) {
        // In edit mode download controls stay visible but are dimmed and disabled, the checkbox
        // reflects the item's selection, and the info button is hidden.
        if (mEditMode) {
            mediaItemViewHolder.check.setVisibility(View.VISIBLE);
            mediaItemViewHolder.check.setChecked(item.selected);
            mediaItemViewHolder.downloadItemButton.setEnabled(false);
            mediaItemViewHolder.downloadItemButton.setAlpha(0.5f);
            mediaItemViewHolder.pie.setEnabled(false);
            mediaItemViewHolder.pie.setAlpha(0.5f);
            mediaItemViewHolder.infoMedia.setVisibility(View.GONE);
        } else {
            mediaItemViewHolder.check.setVisibility(View.GONE);
            mediaItemViewHolder.downloadItemButton.setEnabled(true);
            mediaItemViewHolder.downloadItemButton.setAlpha(1f);
            mediaItemViewHolder.pie.setEnabled(true);
            mediaItemViewHolder.pie.setAlpha(1f);
            // The info button is only ever shown here, never hidden, because setDefaultValues
            // hides it at the start of every bind.
            if (checkHasDetails(item)){
                mediaItemViewHolder.infoMedia.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only items outside these groups get an info button: for example a plain file or a WBT with
     * no URL qualifies, while tests, SCORM/AICC packages, meetings, OJT, course sets, links and
     * events do not.
     */
    private boolean checkHasDetails(ModelDataSyllabusItem currentItem) {
        return !(checkIsQTI(currentItem) ||
                checkIsWBT(currentItem) ||
                (currentItem.type == RestContentType.WBT && currentItem.mediaUrl != null && !currentItem.mediaUrl.isEmpty()) ||
                checkIsMeetingOrRecording(currentItem)||
                currentItem.type == RestContentType.OJT  ||
                currentItem.type == RestContentType.COURSE_SET ||
                currentItem.type == RestContentType.LINK ||
                currentItem.type == RestContentType.EVENT);
    }

    /**
     * Used by checkHasDetails to leave out the info button for Adobe content.
     */
    private boolean checkIsMeetingOrRecording(ModelDataSyllabusItem currentItem) {
        return currentItem.type == RestContentType.BREEZE_MEETING ||
                currentItem.type == RestContentType.BREEZE_RECORDING;
    }

    /**
     * These three package types count as WBT for the info-button rule; a plain WBT is handled
     * separately and only excluded when it has a URL.
     */
    private boolean checkIsWBT(ModelDataSyllabusItem currentItem) {
        return (currentItem.type == RestContentType.ITEM_SCORM) ||
                (currentItem.type == RestContentType.WBT_SCORM) ||
                (currentItem.type == RestContentType.WBT_AICC);
    }

    /**
     * Both tests and feedback forms count as QTI here.
     */
    private boolean checkIsQTI(ModelDataSyllabusItem currentItem){
        return (currentItem.type == RestContentType.QTI_TEST) ||
                (currentItem.type == RestContentType.QTI_FEEDBACK);
    }

    /**
     * Gets a file name and returns its format.
     *
     * @return the type of the file.
     */
    private String getFormatString(@NonNull String file) {
        // Everything after the last dot is upper-cased; a name with no dot has lastIndexOf -1, so
        // the whole name is used. Known image, video, audio and HTML extensions get a kind label,
        // other extensions stay bare, e.g. "report.pdf" gives "PDF" plus the file label.
        String type = file.substring(file.lastIndexOf(".") + 1).toUpperCase(Locale.getDefault());
        switch (type) {
            case "PNG":
                type = "PNG " + Branding.getBrandedText("type_image");
                break;
            case "JPG":
                type = "JPG " + Branding.getBrandedText("type_image");
                break;
            case "GIF":
                type = "GIF " + Branding.getBrandedText("type_image");
                break;
            case "WMV":
                type = "WMV " + Branding.getBrandedText("type_video");
                break;
            case "MP4":
                type = "MP4 " + Branding.getBrandedText("type_video");
                break;
            case "MP3":
                type = "MP3 " + Branding.getBrandedText("type_audio");
                break;
            case "WAV":
                type = "WAV " + Branding.getBrandedText("type_audio");
                break;
            case "HTML":
                type = "Web " + Branding.getBrandedText("filter_link");
                break;
        }
        return type + " " + mContentTypeFile;
    }

    /**
     * Gets SCORM item subtitle. Checks the actual version and get the appropriate subtitle
     */
    private String getItemScormSubtitle(int scormWbtId, int scoId) {
        // Returns an empty string when no SCO row is found. The cursor is closed by
        // try-with-resources. Version SCORM_1_3 uses the 2004 runtime subtitle; any other value
        // read, including one the deserializer cannot map, falls back to the 1.2 subtitle.
        String itemSubtitle = "";
        try (Cursor cursor = DBScormWbtAdapter.getInstance(mContext).fetchScoItem(scormWbtId, scoId)) {
            if (cursor != null && cursor.moveToFirst()) {
                 RestScormWbtVersion scormVersion = ScormVersionDeserializer.fromString
                        (cursor.getString(cursor.getColumnIndex("scormVersion")));
                if (scormVersion == RestScormWbtVersion.SCORM_1_3) {
                    itemSubtitle = DBScormRuntimeAdapter.getInstance(mContext)
                            .getSco2004Subtitle(scormWbtId, scoId, mContext);
                } else {
                    itemSubtitle = DBScormRuntimeAdapter.getInstance(mContext)
                            .getSco12Subtitle(scormWbtId, scoId, mContext);
                }
            }
        }
        return itemSubtitle;
    }

    /**
     * Checks if the URL is valid or not.
     */
    private boolean mediaHasUrl(String url) {
        // Null and the empty string both count as no URL.
        return url != null && !("".equals(url));
    }

    /**
     * Needs both the hide-test-results control tag for this course and media and an evaluated flag
     * of "1". It queries the control tag table on each call, and a single bind can call it from
     * both colour and status code.
     */
    private boolean hasHideResultsControlTag(@NonNull ModelDataSyllabusItem item) {
        return DBControlTagAdapter.getInstance(mContext).fetchHideTestResultsControlTag(item.courseId, item.mediaId)
                && "1".equals(item.evaluated);
    }

    /**
     * Gets the list of all the checked items in order to process the download disposals
     */

    public List<ModelDataSyllabusItem> getSelectedItems(){
        // Keeps list order, so selected items come back in the order they are displayed.
        List<ModelDataSyllabusItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < mItemList.size(); i++){
            if (mItemList.get(i).selected){
                selectedItems.add(mItemList.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * update the list with new items from DB
     */

    public void updateItems(List<ModelDataSyllabusItem> newSyllabusItems){
        // Only swaps the reference; the caller must trigger a notify call for the new items to be
        // displayed.
        mItemList = newSyllabusItems;
    }

    /**
     * Detaches the progress pie from any running download so a recycled holder stops receiving
     * updates for an item it no longer shows.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder currentViewHolder){
        final int position = currentViewHolder.getAdapterPosition();
        // A holder already detached from the adapter has no position, so there is no item to look
        // up.
        if (position == RecyclerView.NO_POSITION){
            return;
        }

        currentViewHolder.itemView.setClickable(true);

        ModelDataSyllabusItem item = mItemList.get(position);
        DownloadProgress downloadProgress = DownloadManager.getInstance().progressForMedia(item.mediaId);
        if (downloadProgress != null){
            ((MediaItemViewHolder)currentViewHolder).removeProgress(downloadProgress);
        }
    }

    /**
     * Order matters: defaults reset the reused holder first, then folder or media details are
     * filled, and only then are folders and locked items disabled so that step cannot be undone by
     * the earlier ones.
     */
    private void setMediaItem(@NonNull ModelDataSyllabusItem item, MediaItemViewHolder mediaItemViewHolder, final int position) {
        setDefaultValues(mediaItemViewHolder);
        // Long clicks on the row are only allowed outside edit mode.
        mediaItemViewHolder.mediaLayout.setLongClickable(!mEditMode);

        if (item.type == RestContentType.FOLDER) {
            putFolderDetails(mediaItemViewHolder, item);
        } else {
            putMediaDetails(mediaItemViewHolder, item, position);
        }

        setUpAdditionalPropertiesForFolderMedia(mediaItemViewHolder, item);
        // Only sets the box to checked; updateEditModeUI or the default hidden state covers
        // unselected items.
        if (item.selected) mediaItemViewHolder.check.setChecked(true);
    }

    /**
     * Every bind starts with checkbox, pie, download button and info button hidden, so each later
     * step only has to show what applies. The info button gets the icon font and its glyph here.
     */
    private void setDefaultValues(MediaItemViewHolder mediaItemViewHolder) {
        mediaItemViewHolder.check.setVisibility(View.GONE);
        mediaItemViewHolder.pie.setVisibility(View.GONE);
        mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
        mediaItemViewHolder.infoMedia.setVisibility(View.GONE);
        mediaItemViewHolder.infoMedia.setTypeface(mFont);
        mediaItemViewHolder.infoMedia.setText("\ue015");
    }

    /**
     * Puts the Media details in the view.
     * The icon that represents the item's status,
     * The title and the subtitle regarding the status and the uploaded items.
     *
     * @param mediaItemViewHolder the media view
     * @param item the current Data item for the specific media
     */
    private void putMediaDetails(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item, final int position) {
        // Requires mediaFile and mediaFileHD to be non-null, since isEmpty is called on them
        // directly. The colour step runs before the icon step so mForegroundColorId is set before
        // it is used as the icon text colour.
        initMediaDetailsDefaultValues(mediaItemViewHolder);
        if (item.title != null && !"".equals(item.title)) {
            mediaItemViewHolder.mediaTitle.setText(Html.fromHtml(item.title));
        }

        RestContentType type = item.type;
        String mediaFile;

        RestContentType event = RestContentType.EVENT;
        initContentTypeIconColor(mediaItemViewHolder, item);

        // Falls back to the HD file only when the SD name is empty and the HD name is not; the
        // chosen name drives the icon and the download check.
        if (item.mediaFile.isEmpty() && !item.mediaFileHD.isEmpty()) {
            mediaFile = item.mediaFileHD;
        } else {
            mediaFile = item.mediaFile;
        }

        // Draw Icon if downloadable or there is local file, or "Locked" icon if not allowed
        String iconUnicode = initContentTypeIconId(mediaItemViewHolder, item,
                ContentTypeGetter.getContentTypeIcon(type, mediaFile));
        // Info visibility set here can still be cleared later by getStatus for disabled items or
        // by setUpDownloadArea for unsupported ones.
        if (checkHasDetails(item)){
            mediaItemViewHolder.infoMedia.setVisibility(View.VISIBLE);
        }
        String size = fetchFileSize(item);
        String textForInfoItem = fetchMediaInfoText(item, size);
        String status;
        // Course sets show their type label as the status instead of a computed one.
        if (RestContentType.COURSE_SET == type){
            status = Branding.getBrandedText("CourseSetType");
        } else {
            status = getStatus(mediaItemViewHolder, item);
        }

        String subtitleText = fetchMediaSubtitleText(item, status, size);

        mediaItemViewHolder.mediaSubtitle.setText(Html.fromHtml(subtitleText));
        mediaItemViewHolder.mediaSubtitle.setTextColor(mContentColorDarkGrey);
        mediaItemViewHolder.mediaSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCourseRoomSubtitleSize);
        // The info listener gets the same size, status and icon text shown in the row, plus the
        // position, so its detail view matches the row.
        mediaItemViewHolder.infoMedia.setOnClickListener(new MediaInfoClickListener(mContext, item, textForInfoItem,
                iconUnicode, position, status, mIsLibrary));

        setUpDownloadArea(item, mediaItemViewHolder, mediaFile, status);
    }

    /**
     * Undoes the folder styling a recycled holder may carry: white background, normal case, and
     * visible title and icon.
     */
    private void initMediaDetailsDefaultValues(MediaItemViewHolder mediaItemViewHolder) {
        mediaItemViewHolder.mediaContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        mediaItemViewHolder.mediaSubtitle.setAllCaps(false);
        mediaItemViewHolder.mediaTitle.setVisibility(View.VISIBLE);
        mediaItemViewHolder.contentTypeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A colour value of 0 hides the icon but keeps its space. Otherwise the background comes from
     * the item status and the text colour from the mForegroundColorId set in that same call.
     */
    private void initContentTypeIconColor(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item) {
        // Set background color using status
        int drawableColor = getContentTypeColor(item);
        if (drawableColor != 0) {
            mediaItemViewHolder.contentTypeIcon.setVisibility(View.VISIBLE);
            mediaItemViewHolder.contentTypeIcon.setBackgroundColor(drawableColor);
            mediaItemViewHolder.contentTypeIcon.setTextColor(mForegroundColorId);
        } else {
            mediaItemViewHolder.contentTypeIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Disabled items get the lock glyph instead of the type glyph, and a PIN lock replaces both.
     * The glyph finally shown is returned so the info dialog can reuse it.
     */
    private String initContentTypeIconId(MediaItemViewHolder mediaItemViewHolder,
                                         @NonNull ModelDataSyllabusItem item, String unescapedString) {
        String iconUnicode = unescapedString;
        if (!isSyllabusItemEnabled(item)){
            iconUnicode = "\ue105"; //Locked icon code for font
        }
        if(item.isPinLockedComponent) {
            iconUnicode = "\ue045";
        }
        mediaItemViewHolder.contentTypeIcon.setVisibility(View.VISIBLE);
        mediaItemViewHolder.contentTypeIcon.setTypeface(mFont);
        mediaItemViewHolder.contentTypeIcon.setText(iconUnicode);
        return iconUnicode;
    }

    /**
     * The SD size wins when positive; the HD size is used only when there is no SD size and HD
     * downloads are allowed. The trailing space separates the size from the type text that
     * follows.
     */
    private String fetchFileSize(@NonNull ModelDataSyllabusItem item) {
        String size ="";
        if (item.mediaSize > 0) {
            size = AdapterUtils.getSizeString(item.mediaSize) + " ";
        } else if (item.mediaSizeHD > 0 && videoHdSettingActive) {
            size = AdapterUtils.getSizeString(item.mediaSizeHD) + " ";
        }
        return size;
    }

    /**
     * Only files and plain WBTs have info text; for example a WBT with size text "5 MB " gives
     * "WBT 5 MB ". Other types give an empty string.
     */
    private String fetchMediaInfoText(@NonNull ModelDataSyllabusItem item, String size) {
        String textForInfoItem = "";
        if (isFile(item)) {
            textForInfoItem = getFormatString(fileNameForFormat(item)) + " " + size;
        } else if (item.type == RestContentType.WBT) {
            textForInfoItem = "WBT " + size;
        }
        return textForInfoItem;
    }

    /**
     * ITEM_SCORM items, library rows and empty statuses keep the plain subtitle. Otherwise the
     * subtitle is bolded, and then a schedule-locked item shows only its status, events and GoTo
     * sessions keep just their bolded date range, and any other item shows the bolded type
     * followed by the status, e.g. "<b>Test</b>&nbsp &nbsp " plus the not-started label.
     */
    private String fetchMediaSubtitleText(@NonNull ModelDataSyllabusItem item, String status, String size) {
        String subtitleText = getMediaSubtitle(item, size);
        if ((item.type != RestContentType.ITEM_SCORM) && !("".equals(status)) && !mIsLibrary) {
            if (!"".equals(subtitleText)) {
                subtitleText = addStylingToSupportedItemTypeSubtitle(subtitleText);
            }
            if (mediaLockedByScheduling(item))
                subtitleText = status;
            else if ((item.type == RestContentType.EVENT || item.type == RestContentType.GOTO_WEBINAR
                    || item.type == RestContentType.GOTO_MEETING)) {
                subtitleText = subtitleText;
            } else {
                subtitleText += status;
            }
        }
        return subtitleText;
    }

    /**
     * Folders and disabled items lose click, focus and enabled state; onBindViewHolder turns these
     * back on at the start of the next bind.
     */
    private void setUpAdditionalPropertiesForFolderMedia(MediaItemViewHolder mediaItemViewHolder, @NonNull ModelDataSyllabusItem item) {
        if (item.type == RestContentType.FOLDER || !isSyllabusItemEnabled(item)) {
            mediaItemViewHolder.itemView.setClickable(false);
            mediaItemViewHolder.itemView.setFocusable(false);
            mediaItemViewHolder.itemView.setFocusableInTouchMode(false);
            mediaItemViewHolder.itemView.setEnabled(false); // Do not allow to click folders or disabled items
        }
    }

    /**
     * Enabled items that pass isValidItem get download and edit-mode controls. Enabled items that
     * fail it lose all controls, and when they can only be processed in the learning system they
     * get the unsupported glyph and the status as subtitle. Disabled downloadable items keep all
     * download controls hidden.
     */
    private void setUpDownloadArea(@NonNull ModelDataSyllabusItem item, MediaItemViewHolder mediaItemViewHolder,
                                   String mediaFile, String status) {
        if (isSyllabusItemEnabled(item)) {
            if (isValidItem(item, mediaFile)) { // Item is supported and downloadable
                updateDownloadUI(mediaItemViewHolder, item);
                updateEditModeUI(mediaItemViewHolder, item);
            } else {
                mediaItemViewHolder.pie.setVisibility(View.GONE);
                mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
                mediaItemViewHolder.infoMedia.setVisibility(View.GONE);
                if (onlyProcessableInLs(item)) { // Is able to do something (process) so update icon
                    mediaItemViewHolder.contentTypeIcon.setText("\ue10b"); // no supported icon code
                    mediaItemViewHolder.mediaSubtitle.setText(Html.fromHtml(status));
                }
            }
        } else if (item.mDownloadable) {
            mediaItemViewHolder.downloadItemButton.setVisibility(View.GONE);
            mediaItemViewHolder.pie.setVisibility(View.GONE);
            mediaItemViewHolder.infoMedia.setVisibility(View.GONE);
        }
    }

    /**
     * Every position reports the same id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
