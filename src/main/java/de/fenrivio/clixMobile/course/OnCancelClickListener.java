/*
 * Shows a yes/no confirmation dialog when the attached view or menu item is clicked. On "yes" it
 * asks the shared CourseModule to cancel the course and then shows a short toast. Both click entry
 * points lead to the same dialog-building method. On "no" it re-enables the start/conclude button
 * and menu item, skipping whichever is null; nothing in this class disables them.
 */
package de.fenrivio.clixMobile.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import de.fenrivio.clixMobile.branding.Branding;

public class OnCancelClickListener implements View.OnClickListener, MenuItem.OnMenuItemClickListener {

	private final Context mContext;
	private final CourseModule mCourseModule;
	private final int mCourseId;
	private final View mStartConcludeButton;
	private final MenuItem mStartConcludeMenuItem;
	private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;

	public OnCancelClickListener(Context context, int courseId, View startConcludeButton, MenuItem startConcludeMenuItem) {
		this.mContext = context;
		// The module instance is fetched once here and reused by every dialog this listener opens.
		this.mCourseModule = CourseModule.getInstance(context);
		this.mCourseId = courseId;
		this.mStartConcludeButton = startConcludeButton;
		this.mStartConcludeMenuItem = startConcludeMenuItem;
	}

	@Override
	public void onClick(View view) {
		showDialog();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		showDialog();
		// Returning true marks the menu click as consumed.
		return true;
	}

	private void showDialog() {
		// A fresh builder is made on every click, so each click opens a new dialog; the two fields
		// only ever refer to the most recent one.
		alertDialogBuilder = new AlertDialog.Builder(mContext);

		// set title

		alertDialogBuilder //
				.setTitle(Branding.getBrandedText("course_cancel_title"));

		alertDialogBuilder.setMessage(Branding.getBrandedText("course_cancel_message"));

		alertDialogBuilder.setPositiveButton(Branding.getBrandedText("yes"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The toast is shown right after the cancel request is issued, without waiting for
				// any result from the module.
				mCourseModule.requestCancelCourse(mCourseId);
				Toast.makeText(mContext, Branding.getBrandedText("course_was_canceled"), Toast.LENGTH_SHORT).show();
			}
		});
		alertDialogBuilder.setNegativeButton(Branding.getBrandedText("no"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Either control may be null, so each is checked on its own.
				if (mStartConcludeButton != null) {
					mStartConcludeButton.setEnabled(true);
				}
				if (mStartConcludeMenuItem != null) {
					mStartConcludeMenuItem.setEnabled(true);
				}
			}
		});

		alertDialog = alertDialogBuilder.create();
		alertDialog.show(); // showing the popup
	}

}
