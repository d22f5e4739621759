/*
 * Opens the app's media screens (SCORM starts, QTI tests, the SCORM browser, trainings and event
 * details) by building Intents whose extras come from the local media, control-tag and assessment
 * tables. Most launch paths then mark the media as started through MediaModule. A QTI test that
 * has an unapproved policy opens only after the user accepts it in an AlertDialog kept in static
 * fields. The flag privatePolicyIsShowing stops a second dialog from opening, and mCourseID and
 * mTestID record which test the dialog belongs to, so other code can query or dismiss it later.
 */
package de.fenrivio.clixMobile.tools.Media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.download.DownloadManagerUtils;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.media.MediaModule;
import de.fenrivio.clixMobile.media.eventdetails.EventDetailsActivity;
import de.fenrivio.clixMobile.media.scorm.ScormBrowserActivity;
import de.fenrivio.clixMobile.media.scorm.ScormBrowserDialog;
import de.fenrivio.clixMobile.scormplayer.ActivityScorm;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.service.data.tables.DBAssessmentAdapter;
import de.fenrivio.clixMobile.service.data.tables.DBControlTagAdapter;
import de.fenrivio.clixMobile.testplayer.ActivityTestFeedbackPlayer;
import de.fenrivio.clixMobile.training.TrainingActivity;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

public class MediaUtils {

	/**
	 * Set to true only after the dialog is shown. It is reset by accepting, by the cancel button,
	 * by a back-cancel, by hidePrivacyPolicyDialog, or by an exception while the dialog is built.
	 */
	private static boolean privatePolicyIsShowing = false;
	private static AlertDialog mAlert;
	/**
	 * This field and mTestID are written each time a dialog is shown and are never cleared.
	 * getPrivacyPolicyDetails therefore returns the last values even after the dialog has closed.
	 */
	private static int mCourseID;
	private static int mTestID;

	// A private Constructor prevents any other class from instantiating.
	private MediaUtils() {
	}

	public static void openScoItem(Context context, final String mSubPath, final int wbtID, final int scoID, final int courseId, final int mediaID, final String title) {

		// The starting file is constructed of the basic path (e.g. file://0000/000000/data/courseID/scoID/ and the media-specific sub-path.
		String mScheme = "file://";
		// The state is read before launching so the status request below is skipped for items that
		// are already started or done.
		RestSubscriptionState state = DBMediaAdapter.getInstance(context).fetchMediaState(mediaID, courseId);
		// request learning status only if the media is not yet started or completed
		if ((state != RestSubscriptionState.PASSED) && (state != RestSubscriptionState.FAILED) && (state != RestSubscriptionState.FINISHED) && (state != RestSubscriptionState.STARTED)) {
			MediaModule.getInstance(context).requestLearningStatusSync(courseId, mediaID);
		}

		CXMProperties settings = CXMProperties.getInstance(context);
		String mStartingFile = mScheme + settings.getSDClixRootFolderPath() + DownloadManagerUtils.getWbtSubPath(courseId, wbtID, mSubPath);
		Intent i = new Intent(context, ActivityScorm.class);
		i.putExtra("startFileUri", mStartingFile);
		i.putExtra("courseId", courseId);
		i.putExtra("wbtId", wbtID);
		i.putExtra("scoId", scoID);
		i.putExtra("mediaId", mediaID);
		i.putExtra("title", title);
		// The state is marked only after startActivity is called, so the player opens even if this
		// update fails.
		context.startActivity(i);

		// set media state to >started< if state was <notdone>
		MediaModule.getInstance(context).setStateDoneToSync(mediaID, courseId, true);
	}

	// launching the QTI test player
	public static void openQtiItem(Context context, final int mediaId, final int courseId, final boolean feedback) {
		String language = DBMediaAdapter.getInstance(context).fetchMediaLanguage(mediaId, courseId);
		String title = DBMediaAdapter.getInstance(context).fetchMediaTitle(mediaId, courseId);
		int[] controlTags = DBControlTagAdapter.getInstance(context).fetchTestTags(courseId, mediaId);
		// finished is true only for FINISHED; PASSED and FAILED still give false.
		boolean finished = DBMediaAdapter.getInstance(context).fetchMediaState(mediaId, courseId).equals(RestSubscriptionState.FINISHED);
		Intent i = new Intent(context, ActivityTestFeedbackPlayer.class);
		i.putExtra("title", title);
		i.putExtra("language", language);
		i.putExtra("feedback", feedback);
		i.putExtra("mediaId", mediaId);
		i.putExtra("finished", finished);
		i.putExtra("courseId", courseId);
		i.putExtra("controlTags", controlTags);

		// policy display
		if (!DBAssessmentAdapter.getInstance(context).hasPrivatePolicy(mediaId, courseId)) {
			context.startActivity(i);
		} else {
			if (DBAssessmentAdapter.getInstance(context).getPrivatePolicyState(mediaId, courseId)) {
				context.startActivity(i);
			} else {
				showPrivatePolicyDialog(context, mediaId, courseId, i);
				return;
			}
		}

		// set media state to >started< if state was <notdone>
		MediaModule.getInstance(context).setStateDoneToSync(mediaId, courseId, true);
	}

	public static void openScormItem(Context context, int courseId, int wbtId, int mediaId, int parentId) {
		// The context must be a FragmentActivity, because every path through this method casts it.
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(ScormBrowserDialog.TAG);
		// Any ScormBrowserDialog still attached is removed in the same transaction that shows the
		// new one, so only one stays on screen. In the activity branch the transaction is never
		// committed.
		if (prev != null) {
			ft.remove(prev);
		}
		String title = DBMediaAdapter.getInstance((FragmentActivity) context).fetchMediaTitle(mediaId, courseId);

		int screenSize = (((FragmentActivity) context).getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		// Screen layout size 1 is SMALL and 2 is NORMAL, and both get the full-screen activity.
		// LARGE, XLARGE and undefined sizes get the dialog fragment.
		if (screenSize == 2 || screenSize == 1) {
			// small and normal screens
			Intent i = new Intent((FragmentActivity) context, ScormBrowserActivity.class);
			i.putExtra("courseId", courseId);
			i.putExtra("wbtId", wbtId);
			i.putExtra("mediaId", mediaId);
			i.putExtra("parentId", parentId);
			i.putExtra("title", title);
			((FragmentActivity) context).startActivity(i);
		} else {
			// larger screens
			DialogFragment newFragment = new ScormBrowserDialog();
			Bundle args = new Bundle();
			args.putInt("courseId", courseId);
			args.putInt("wbtId", wbtId);
			args.putInt("mediaId", mediaId);
			args.putInt("parentId", parentId);
			args.putString("title", title);
			newFragment.setArguments(args);
			newFragment.show(ft, ScormBrowserDialog.TAG);
		}

		MediaModule.getInstance((FragmentActivity) context).setStateDoneToSync(mediaId, courseId, true);
	}


	// launching policy display
	private static void showPrivatePolicyDialog(final Context context, final int mediaId, final int courseId, final Intent i) {
		try {
			// While a dialog is already up, further requests are ignored, including requests for
			// another test.
			if (privatePolicyIsShowing) {
				return;
			}

			String policyText = DBAssessmentAdapter.getInstance(context).getPolicyText(mediaId, courseId);
			String policyTitle = DBAssessmentAdapter.getInstance(context).getPolicyTitle(mediaId, courseId);

			mAlert = new AlertDialog.Builder(context).create();
			// The title and text are joined with a line break and rendered as HTML.
			mAlert.setMessage(Html.fromHtml(policyTitle + "<br>" + policyText));

			mAlert.setButton(AlertDialog.BUTTON_POSITIVE, Branding.getBrandedText("disclaimer_terms_of_use_accept_btn"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// policy accepted
					DBAssessmentAdapter.getInstance(context).setPrivacyPolicyApproved(courseId, mediaId);
					privatePolicyIsShowing = false;
					context.startActivity(i);
					// set media state to >started< if state was <notdone>
					MediaModule.getInstance(context).setStateDoneToSync(mediaId, courseId, true);
				}
			});

			mAlert.setButton(AlertDialog.BUTTON_NEGATIVE, Branding.getBrandedText("cancel"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// policy denied
					privatePolicyIsShowing = false;
				}
			});

			mAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					privatePolicyIsShowing = false;
				}
			});

			mAlert.show();
			// The flag is set after show(), so an exception thrown by show() leaves it false.
			privatePolicyIsShowing = true;
			mCourseID = courseId;
			mTestID = mediaId;

		} catch (Exception e) {
			// Resetting the flag here keeps a failed database read or dialog build from blocking
			// every later attempt.
			Log.d("Policy error", e.getMessage(), e);
			privatePolicyIsShowing = false;
		}
	}

	/**
	 * Checks if the Policy View is showing
	 *
	 * @return Boolean
	 */

	public static boolean privatePolicyShowing() {
		return privatePolicyIsShowing;
	}


	/**
	 * Gets the the Policy Details
	 *
	 * @return int[]
	 */

	public static int[] getPrivacyPolicyDetails() {
		// Test id comes first and course id second.
		return new int[]{mTestID, mCourseID};
	}

	/**
	 * hides the private Policy Dialog
	 *
	 */

	public static void hidePrivacyPolicyDialog() {
		try {
			privatePolicyIsShowing = false;
			// Any exception from dismiss is logged and swallowed, for example when no dialog has
			// been built yet. The flag is cleared before the call either way.
			mAlert.dismiss();
		} catch (Exception e) {
			Log.d("Policy error", e.getMessage(), e);
		}
	}

	public static void openOJT(Context context, int trainingTag, String trainingTitle) {
		// Trainings need API 19 (KitKat) or higher; older devices only see a toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent i = new Intent((FragmentActivity) context, TrainingActivity.class);
			// The training is started for a result with request code 133, which the calling
			// activity's onActivityResult can match.
			i.putExtra("trainingTag", trainingTag);
			i.putExtra("trainingTitle", trainingTitle);
			((FragmentActivity) context).startActivityForResult(i, 133);
		} else {
			Toast.makeText((FragmentActivity) context, "The trainings are available only on Android versions higher than 4.4", Toast.LENGTH_LONG).show();
		}
	}

	public static void openEventItem(Context context, final int courseId, final int mediaId, final String title) {
		// This variant identifies the event by course id. openEventItemId passes a raw string id
		// instead, and neither variant changes the media state.
		Intent i = new Intent(context, EventDetailsActivity.class);
		i.putExtra("courseId", courseId);
		i.putExtra("mediaId", mediaId);
		i.putExtra("title", title);
		context.startActivity(i);
	}

	public static void openEventItemId(FragmentActivity activity, final String rawId, final int mediaId, final String title) {
		Intent i = new Intent(activity, EventDetailsActivity.class);
		i.putExtra("rawId", rawId);
		i.putExtra("mediaId", mediaId);
		i.putExtra("title", title);
		activity.startActivity(i);
	}

}
