/*
 * Shows the details screen for one syllabus item taken from the launching intent: a header with
 * title, status, type glyph, subtitle and an optional photo, above a container that switches
 * between a details fragment and a forum fragment. A download control swaps among three layouts
 * (download, progress pie, open), chosen by whether the shared DownloadManager already tracks
 * progress for the item and whether the item is synced. downloadItem may first ask the REST API
 * for the real file link, then startDownload hands the job to the manager. The manager reports
 * back through onMediaStatusUpdated, which marks the item synced or restores the download button.
 * The activity is registered as a listener from onCreate to onDestroy, and on back or up it
 * returns the media id and list position to its caller.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.Models.ModelMedia;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.download.DownloadManager;
import de.fenrivio.clixMobile.download.DownloadManagerListener;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.download.DownloadProgress;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.SyllabusUtils;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.HTTPUtils;
import de.fenrivio.clixMobile.service.eMediaDataState;
import de.fenrivio.clixMobile.service.rest.RestApiStructure;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.ui.DownloadProgressPie;
import de.fenrivio.clixMobile.utils.URLUtils;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MediaDetailsActivity extends AppCompatActivity implements DownloadManagerListener
{
	/**
	 * Intent extra key for the caller's list position; setupFinish reads it back, defaulting to
	 * -1, and returns it under the same key.
	 */
	public static final String CLICKED_MEDIA_POSITION = "media_position";
	/**
	 * Keys of the string extras that fetchIntents reads into mType, mStatus and mSubtitle.
	 */
	public final static String TYPE = "type";
	public final static String STATUS = "status";
	public final static String SUBTITLE = "subtitle";

	private String mType;
	private String mStatus;
	private String mSubtitle;

	private Resources mResources;
	/**
	 * The item on display, read from the "item" extra; this screen overwrites its state, synced
	 * and mediaFile fields as status is refreshed and downloads run.
	 */
	private ModelDataSyllabusItem mItem;
	private Button mDetails;
	private Button mForum;
	private RelativeLayout mDownloadImageLayout;
	private RelativeLayout mOpenImageLayout;
	private RelativeLayout mDownloadProgressLayout;
	private DownloadProgressPie mDownloadProgress;
	private Drawable mWhiteDrawable;
	private Drawable mBlueDrawable;
	/**
	 * Colors and drawables are reloaded by every initUI call and used to mark which navigation tab
	 * is selected.
	 */
	private int mWhiteColor;
	private int mBlueColor;
	private DownloadManager downloadManager;
	/** Is this media in the library? */
	private boolean mIsLibrary;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.media_details);
		Branding.getInstance().paintStickyBar(findViewById(R.id.top_separator));

		mResources = getResources();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			Branding.getInstance();
			Branding.applyToActionBar(actionBar, Branding.getBrandedText("media_details_title"));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
		}

		// Must run before initUI, because initUI and its click handlers dereference mItem.
		fetchIntents();
		downloadManager = DownloadManager.getInstance();
		// Registered here so download status callbacks reach this screen; removed in onDestroy.
		downloadManager.addListener(this);

		// Runs before the color setup below, which uses the buttons and drawables that initUI
		// assigns.
		initUI();

		setNavigationColors(mWhiteDrawable, mBlueDrawable);
		setNavigationTextColor(mWhiteColor, mBlueColor);
		// The details tab is shown first, matching the colors just applied for the details
		// selection.
		showDetailsContent();

		// Don't show an up-button inside the details activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The status is recomputed from the local database on each resume, replacing the STATUS
		// extra, so a state changed while the user was away shows on return.
		mStatus = getNewStatus();
		// Rebinds views, click listeners and the download icon state for the refreshed item.
		initUI();
	}

	@Override
	protected void onDestroy()
	{
		downloadManager.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Reads the subscription state from the local database, stores it in mItem.state and maps it
	 * to a branded label: FAILED gives failed, STARTED gives started, PASSED or FINISHED give
	 * concluded, and NOT_EVALUATED gives being marked only for a QTI_TEST. Every other case,
	 * including NOT_EVALUATED on other content types, falls through to not started.
	 */
	private String getNewStatus()
	{
		String failedString = Branding.getBrandedText( "media_status_failed");
		String startedString = Branding.getBrandedText( "media_status_started");
		String concludedString = Branding.getBrandedText( "media_status_concluded");
		String notStartedString = Branding.getBrandedText( "media_status_not_started");
		String beingMarkedString = Branding.getBrandedText("media_status_being_marked");

		mItem.state = DBMediaAdapter.getInstance( this).fetchMediaState( mItem.mediaId, mItem.courseId);
		if ( mItem.state == RestSubscriptionState.FAILED)
			return failedString;
		else if ( mItem.state == RestSubscriptionState.STARTED)
			return startedString;
		else if ( mItem.state == RestSubscriptionState.PASSED
							|| mItem.state == RestSubscriptionState.FINISHED)
			return concludedString;
		else if (mItem.state == RestSubscriptionState.NOT_EVALUATED && mItem.type == RestContentType.QTI_TEST)
			return beingMarkedString;
		else
			return notStartedString;
	}

	private void fetchIntents()
	{
		Intent intent = getIntent();

		mType = intent.getStringExtra( TYPE);
		mSubtitle = intent.getStringExtra( SUBTITLE);
		mItem = (ModelDataSyllabusItem) intent.getSerializableExtra( "item");
		mStatus = intent.getStringExtra( STATUS);
		// The library flag defaults to false when the caller does not pass it; it selects the
		// library REST path in downloadItem and hides the status line.
		mIsLibrary = intent.getBooleanExtra("isLibrary", false);
	}

	private void initUI()
	{
		ImageView picture;
		TextView status, title, type, subtitle;

		picture = (ImageView) findViewById( R.id.media_details_picture);
		status = (TextView) findViewById( R.id.media_details_status);
		title = (TextView) findViewById( R.id.media_details_title);
		type = (TextView) findViewById( R.id.media_details_type);
		subtitle = (TextView) findViewById( R.id.media_details_subtitle);
		mDetails = (Button) findViewById( R.id.media_details_details);
		mForum = (Button) findViewById( R.id.media_details_forum);
		mDownloadImageLayout = (RelativeLayout) findViewById( R.id.media_details_download_image_layout);
		mOpenImageLayout = (RelativeLayout) findViewById( R.id.media_details_open_image_layout);
		mDownloadProgressLayout = (RelativeLayout) findViewById( R.id.media_details_download_progress_layout);
		mDownloadProgress = (DownloadProgressPie) findViewById( R.id.media_details_download_progress);
		mWhiteDrawable = mResources.getDrawable( R.drawable.media_details_white);
		mBlueDrawable = mResources.getDrawable( R.drawable.media_details_blue);
		mWhiteColor = mResources.getColor( R.color.white);
		mBlueColor = mResources.getColor( R.color.course_content_blue);

		mDownloadImageLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				downloadItem();
			}
		});

		// Cancels the running download, then reports CANCELED to this screen directly so the
		// download button comes back at once, and detaches the pie from the progress object; if
		// the manager no longer tracks this media, the tap does nothing.
		mDownloadProgressLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				DownloadProgress progress = downloadManager.progressForMedia(mItem.mediaId);
				if (progress != null) {
					progress.cancel();
					onMediaStatusUpdated(mItem.mediaId, CompletionStatus.CANCELED);
					progress.removeListener(mDownloadProgress);
				}
			}
		});

		mOpenImageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the open icon are ignored until the item is synced.
				if (mItem.synced == true) {
					SyllabusUtils.processSyncedFiles(mItem, MediaDetailsActivity.this, mIsLibrary);
				}
			}
		});

		// search for the item in the downloadManager
		DownloadProgress progress = downloadManager.progressForMedia(mItem.mediaId);
		// When the manager already has a download for this media, for example one started before
		// the screen was recreated, the pie is shown and attached to that live progress; otherwise
		// the download or open icon is chosen.
		if (progress != null) {
			showProgressLayout();
			progress.addListener(mDownloadProgress);
		} else {
			setInitialIcon();
		}

		setupTexts( title, status, type, subtitle);

		mDetails.setOnClickListener( new NavigationTabListener( true));
		mForum.setOnClickListener( new NavigationTabListener( false));
		setMediaImage( picture);
	}

	/**
	 * Library items hide the status line, and LTI tool items show the branded "LTI" subtitle
	 * instead of the SUBTITLE extra. The type text is drawn with the icon font, so mType appears
	 * as a glyph.
	 */
	private void setupTexts( TextView title, TextView status, TextView type, TextView subtitle)
	{
		title.setText( mItem.title);
		if (status != null) {
			if (this.mIsLibrary) {
				status.setVisibility(View.GONE);
			} else {
				status.setText(mStatus);
			}
		}

		type.setTypeface( IconFontsSingleton.getInstance( this).getFont());
		type.setText( mType);

		if (mItem.type == RestContentType.LTI_TOOL)
			subtitle.setText(Branding.getBrandedText("LTI"));
		else
			subtitle.setText( mSubtitle);
	}


	/**
	 * Unsynced items show the download icon unless they are LTI tools; LTI tools and synced items
	 * show the open icon.
	 */
	private void setInitialIcon() {
		if ((mItem.synced == false) && mItem.type != RestContentType.LTI_TOOL) {
			mDownloadImageLayout.setVisibility(View.VISIBLE);
		} else {
			mOpenImageLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * A photo is shown only when the item has a photo metatag. A cached file at the download
	 * directory plus "/courseId_mediaId" is used when it exists, e.g. course 12 and media 34 give
	 * ".../data/download/12_34". Otherwise the first metatag's content becomes a data request URL,
	 * and DownloadImageTask fetches it and writes it to that same path for the next visit.
	 */
	private void setMediaImage( ImageView imageView)
	{
		List<MediaDetailsRelatedAdapter.RelatedItem> photoMetatags = MediaDetailsUtils.getMediaMetaTagPhoto( mItem, this);

		if ( photoMetatags.isEmpty())
			return;

		File photo = new File( getProfilePhotoCompletePath( this, mItem.courseId, mItem.mediaId));
		if ( photo.exists())
		{
			imageView.setImageURI( Uri.parse( photo.getAbsolutePath()));
		}
		else
		{
			new DownloadImageTask( imageView, getApplicationContext(), mItem.courseId, mItem.mediaId)
					.execute( HTTPUtils.getDataRequestUrl( this, photoMetatags.get( 0).getContent()));
		}
	}

	/**
	 * Wrapped in runOnUiThread, so it can be called from network and download callbacks; on the UI
	 * thread the runnable runs immediately.
	 */
	private void showDownloadButton() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOpenImageLayout.setVisibility(View.GONE);
				mDownloadImageLayout.setVisibility(View.VISIBLE);
				mDownloadProgressLayout.setVisibility(View.GONE);
				mDownloadProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Only the two-argument media callback below changes this screen; this callback and the OJT
	 * callback leave it as it is.
	 */
	@Override
	public void onMediaStatusUpdated(final Object message) {
	}

	@Override
	public void onOjtStatusUpdated(Object response, Object progressInfo, Object status) {
	}

	@Override
	public void onMediaStatusUpdated(Object media, CompletionStatus completionStatus) {
		// The media id arrives as an Object, so mItem.mediaId is boxed to let equals match an
		// Integer id; events for other media are ignored. SUCCESS leads to the open button,
		// CANCELED or FAILED to the download button, and any other status leaves the layout
		// unchanged.
		if (!Integer.valueOf(mItem.mediaId).equals(media)) {
			return;
		}
		if (completionStatus == DownloadManagerListener.CompletionStatus.SUCCESS) {
			onFinishedDownloading();
		} else if (completionStatus == DownloadManagerListener.CompletionStatus.CANCELED
				|| completionStatus == DownloadManagerListener.CompletionStatus.FAILED) {
			onCancelDownload();
		}
	}

	//shows the Progress layout
	private void showProgressLayout() {
		MediaDetailsActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOpenImageLayout.setVisibility(View.GONE);
				mDownloadImageLayout.setVisibility(View.GONE);
				mDownloadProgressLayout.setVisibility(View.VISIBLE);
				mDownloadProgress.setVisibility(View.VISIBLE);
			}
		});
	}


	private void showOpenButton() {
		MediaDetailsActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOpenImageLayout.setVisibility(View.VISIBLE);
				mDownloadImageLayout.setVisibility(View.GONE);
				mDownloadProgressLayout.setVisibility(View.GONE);
				mDownloadProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Replaces the container with a fresh details fragment that receives the item and the
	 * DESCRIPTION extra passed through unchanged from the launching intent.
	 */
	private void showDetailsContent()
	{
		Fragment fragment = new MediaDetailsFragment();

		Bundle args = new Bundle();
		args.putSerializable( "item", mItem);
		args.putString( MediaDetailsFragment.DESCRIPTION, getIntent().getStringExtra( MediaDetailsFragment.DESCRIPTION));
		fragment.setArguments( args);

		this.getSupportFragmentManager().beginTransaction().replace( R.id.media_details_container, fragment).commit();
	}

	/**
	 * The forum fragment is created without arguments.
	 */
	private void showForumContent()
	{
		Fragment fragment = new ForumFragment();

		this.getSupportFragmentManager().beginTransaction().replace( R.id.media_details_container, fragment).commit();
	}

	/**
	 * The details button takes the second drawable and the forum button the first, so with the
	 * details tab selected (white, blue) the details button is blue with white text and the forum
	 * button the reverse.
	 */
	private void setNavigationColors( Drawable detailsDrawable, Drawable forumDrawable)
	{
		mDetails.setBackground( forumDrawable);
		mForum.setBackground( detailsDrawable);
	}

	private void setNavigationTextColor( int detailsColor, int forumColor)
	{
		mDetails.setTextColor( detailsColor);
		mForum.setTextColor( forumColor);
	}

	/**
	 * One listener class serves both tabs; the flag picks which fragment to show and which color
	 * scheme to apply.
	 */
	private class NavigationTabListener implements OnClickListener
	{
		private boolean mIsDetailsFragment;

		NavigationTabListener( boolean isDetailsFragment)
		{
			mIsDetailsFragment = isDetailsFragment;
		}

		@Override
		public void onClick( View v)
		{
			if ( mIsDetailsFragment)
			{
				setNavigationColors( mWhiteDrawable, mBlueDrawable);
				setNavigationTextColor( mWhiteColor, mBlueColor);
				showDetailsContent();
			}
			else
			{
				setNavigationColors( mBlueDrawable, mWhiteDrawable);
				setNavigationTextColor( mBlueColor, mWhiteColor);
				showForumContent();
			}
		}
	}

	/**
	 * Joins the data server URL with mediaFile, or with mediaFileHD when mediaFile is empty.
	 */
	private String getDownloadItemServerPath()
	{
		return URLUtils.concatPathElements(RestApiStructure.getInstance(this).getDataServerUrl(),
				mItem.mediaFile.isEmpty() ? mItem.mediaFileHD : mItem.mediaFile);
	}

	/**
	 * When offline, a toast is shown and the method returns before the progress layout appears.
	 * Files under "/securedata/" first need the full media model: course 5, media 9, not in the
	 * library, gives "/restapi/lms/courses/5/media/9". A non-empty link from that reply replaces
	 * mediaFile before startDownload; on failure the error is logged, a toast is shown and the
	 * download button returns.
	 */
	private void downloadItem() {
		if (!DeviceInformationTools.isOnline(this)) {
			Toast toast = Toast.makeText(this, Branding.getBrandedText("no_connection_to_server"),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		showProgressLayout();

		if (mItem.mediaFile != null && mItem.mediaFile.startsWith("/securedata/")) {

			String urlString = String.format(this.mIsLibrary?"/restapi/lms/courses/%1$s/library/%2$s"
							: "/restapi/lms/courses/%1$s/media/%2$s",
					mItem.courseId,
					mItem.mediaId);

			RestUtils.getInstance().getAsync(this, urlString, new Callback<String>() {
				@Override
				public void success(String string, Response response) {
					ModelMedia fullModel = new Gson().fromJson(string, ModelMedia.class);
					if (fullModel.getMediaDetails().getMediaFileLink() != null && !"".equals(fullModel.getMediaDetails().getMediaFileLink())) {
						mItem.mediaFile = fullModel.getMediaDetails().getMediaFileLink();
					}
					startDownload();
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					Log.e(getClass().getName(), retrofitError.getMessage(), retrofitError);
					Toast.makeText(MediaDetailsActivity.this, Branding.getBrandedText("download_error"), Toast.LENGTH_SHORT).show();
					showDownloadButton();
				}
			});
		} else {
			startDownload();
		}
	}

	/**
	 * WBT items go through the manager's WBT download. Other items need a non-empty mediaFile,
	 * from which the destination is built with the course and media ids; in both paths the pie is
	 * attached as a progress listener.
	 */
	private void startDownload()
	{
		if (mItem.type == RestContentType.WBT) {
			DownloadManager.getInstance().downloadWBT(mItem, this).addListener(mDownloadProgress);
		} else {
			if (mItem.mediaFile == null || "".equals(mItem.mediaFile)) {
				Toast.makeText(this, Branding.getBrandedText("download_error"), Toast.LENGTH_SHORT).show();
			} else {
				String destination = DownloadManagerUtils.buildDestination(this, mItem.mediaFile, mItem.courseId, mItem.mediaId);
				downloadManager.startDownload(mItem.mediaId, getDownloadItemServerPath(), destination).addListener(mDownloadProgress);
			}
		}
	}

	/**
	 * executes when the download is canceled or has failed
	 */
	private void onCancelDownload() {
		MediaDetailsActivity.this.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				showDownloadButton();
			}
		});

	}

	/**
	 * Marks the item synced both in memory, which the open-click handler checks, and in the
	 * database as eMEDIA_SYNCED, so the state holds on later visits.
	 */
	private void onFinishedDownloading() {
		MediaDetailsActivity.this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mItem.synced = true;
				DBMediaAdapter.getInstance(MediaDetailsActivity.this).updateMedia(mItem.courseId, mItem.mediaId,
						eMediaDataState.eMEDIA_SYNCED.ordinal());
				showOpenButton();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item)
	{
		if ( item.getItemId() == android.R.id.home)
			setupFinish();

		return super.onOptionsItemSelected( item);
	}

	/**
	 * Returns the launching intent with downloading=true, the media id and the list position (-1
	 * if the caller gave none) as RESULT_OK, then finishes; it is used for both up and back.
	 */
	private void setupFinish()
	{
		Intent intent = this.getIntent();

		Bundle bundle = new Bundle();
		bundle.putBoolean("downloading", true);
		bundle.putInt( "mediaId", mItem.mediaId);
		bundle.putInt( "media_position", this.getIntent().getIntExtra( CLICKED_MEDIA_POSITION, -1));

		intent.putExtras(bundle);
		this.setResult( RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onBackPressed()
	{
		// Sets the result before super handles back, so the caller receives the extras.
		setupFinish();
		super.onBackPressed();
	}

	/**
	 * Fetches an image off the UI thread, decodes it and stores it as a quality-100 JPEG at the
	 * cache path used by setMediaImage. Any exception is logged, and the bitmap decoded so far,
	 * possibly null, is still returned. onPostExecute posts the result to the view.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
	{
		private ImageView bmImage;
		private Context mContext = null;
		private int mCourseId = 0;
		private int mMediaId = 0;

		private DownloadImageTask( ImageView bmImage, Context context, int courseId, int mediaId)
		{
			this.bmImage = bmImage;
			mContext = context;
			mCourseId = courseId;
			mMediaId = mediaId;
		}

		protected Bitmap doInBackground( String... urls)
		{
			String urlDisplay = urls[ 0];
			Bitmap bitmap = null;
			try
			{
				InputStream in = new URL( urlDisplay).openStream();
				try
				{
					bitmap = BitmapFactory.decodeStream( in);
				}
				finally
				{
					in.close();
				}

				String fileName = getDirectoryPath( mContext);
				// The download directory is created when missing, so the photo file can be opened
				// for writing.
				if ( !FileHelper.isDirectoryAvailable( fileName))
					FileHelper.createDirectories( fileName);

				FileOutputStream out = new FileOutputStream( fileName + getPhotoName( mCourseId, mMediaId));

				try
				{
					bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				}
				finally
				{
					out.close();
				}

				return bitmap;
			}
			catch ( Exception e)
			{
				Log.e( "Error", e.getMessage(), e);
			}

			return bitmap;
		}

		protected void onPostExecute( final Bitmap result)
		{
			bmImage.post( new Runnable()
			{
				@Override
				public void run()
				{
					bmImage.setImageBitmap( result);
				}
			});
		}
	}

	/**
	 * The leading slash lets the name be appended directly to the directory path.
	 */
	private static String getPhotoName( int courseId, int mediaId)
	{
		return "/"+ courseId + "_" + mediaId;
	}

	private static String getDirectoryPath( Context context)
	{
		return CXMProperties.getInstance( context).getSDClixRootFolderPath() + "/data/download";
	}

	private static String getProfilePhotoCompletePath( Context context, int courseId, int mediaId)
	{
		return getDirectoryPath( context) + getPhotoName( courseId, mediaId);
	}
}
