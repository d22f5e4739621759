/*
 * Shows a confirmation dialog before a course is concluded. The dialog shows either a plain
 * message or a signature form with username and password fields. While the dialog is open, the
 * start/conclude button and menu item are disabled. Back-cancel and the negative button re-enable
 * them; the positive button keeps them disabled and sends the conclude request. When a signature
 * is required, setupSignature replaces the positive button's click handling after show(). The
 * dialog then stays open until the module reports success. A failed attempt sets a flag, so a
 * later cancel removes the course locally.
 */
package de.fenrivio.clixMobile.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Interfaces.OnCourseListener;
import de.fenrivio.clixMobile.branding.Branding;

public class OnConcludeClickListener implements View.OnClickListener, MenuItem.OnMenuItemClickListener {

    private final Context mContext;
    private final CourseModule mCourseModule;
    private final int mCourseId;
    private final View mStartConcludeButton;
    private final MenuItem mStartConcludeMenuItem;

    /**
     * Unboxed in showDialog, so it must not be null when a click arrives.
     */
    private Boolean mSignatureRequired;
    private AlertDialog alertDialog;

    // calling removeAlreadyConcludedCourse on canceling course
    // concluding dialog
    private boolean mRemoveCourseOnCancelDialog;

    public OnConcludeClickListener(Context context, int courseId, View startConcludeButton,
                                   MenuItem startConcludeMenuItem, Boolean signatureRequired) {
        mContext = context;
        mCourseModule = CourseModule.getInstance(context);
        mCourseId = courseId;
        mStartConcludeButton = startConcludeButton;
        mStartConcludeMenuItem = startConcludeMenuItem;
        mSignatureRequired = signatureRequired;
        // Set to true only inside the signature callback and never set back to false, so after one
        // failed signature every later cancel of any dialog from this listener removes the course.
        mRemoveCourseOnCancelDialog = false;
    }

    @Override
    public void onClick(View view) {
        showDialog();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        showDialog();
        return true;
    }

    private void showDialog() {

        // Buttons are attached with setButton on the created dialog rather than on a builder,
        // because setupSignature needs this dialog instance to reach its views after show().
        alertDialog = new AlertDialog.Builder(mContext).create();

        alertDialog.setTitle(Branding.getBrandedText("course_conclude_notification_title"));

        // message
        String msg = Branding.getBrandedText("conclude_notification");

        // Show custom layout that allows entering the signature information
        if (mSignatureRequired) {
            LayoutInflater factory = LayoutInflater.from(mContext);
            // The inflated layout is empty of text at this point; its message and fields are
            // filled in by setupSignature after show().
            final View eSignatureView = factory.inflate(R.layout.esignature_layout, null);

            alertDialog.setView(eSignatureView);
        } else {
            alertDialog.setMessage(msg);
        }

        // Disabled while the dialog is up; the cancel listener and both buttons below each set the
        // state again.
        if (mStartConcludeButton != null) {
            mStartConcludeButton.setEnabled(false);
        }
        if (mStartConcludeMenuItem != null) {
            mStartConcludeMenuItem.setEnabled(false);
        }

        // Runs on back press or an outside touch; a negative-button click dismisses rather than
        // cancels, which is why the same steps are repeated in that button's handler.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                updateConcludeButtonAndMenu(true);

                // calling removeAlreadyConcludedCourse
                if (mRemoveCourseOnCancelDialog) {
                    mCourseModule.removeAlreadyConcludedCourse(mCourseId);
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Branding.getBrandedText("alert_conclude"),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The controls stay disabled, and both are handed to requestConcludeCourse along
                // with the course id.
                updateConcludeButtonAndMenu(false);
                mCourseModule.requestConcludeCourse(mCourseId, mStartConcludeButton, mStartConcludeMenuItem);
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Branding.getBrandedText("alert_cancel"),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateConcludeButtonAndMenu(true);

                // calling removeAlreadyConcludedCourse
                if (mRemoveCourseOnCancelDialog) {
                    mCourseModule.removeAlreadyConcludedCourse(mCourseId);
                }
            }
        });

        alertDialog.show();

        // Must run after show(), because getButton and findViewById on the dialog only find views
        // once the dialog content exists.
        setupSignature(mSignatureRequired);
    }

    private void updateConcludeButtonAndMenu(boolean enable) {
        if (mStartConcludeButton != null) {
            mStartConcludeButton.setEnabled(enable);
        }
        if (mStartConcludeMenuItem != null) {
            mStartConcludeMenuItem.setEnabled(enable);
        }
    }

    /**
     * Setup the input if required, and overwrite the "ok" button behaviour
     * {@link AlertDialog.Builder#setPositiveButton(CharSequence, DialogInterface.OnClickListener)}. This keeps the
     * dialog open when the user clicks ok, so it can be closed only after a successful conclusion.
     *
     * @param requestSignature whether the signature input is shown
     */
    private void setupSignature(boolean requestSignature) {
        // When false, nothing is changed, and the positive button keeps its default handling set
        // above, which closes the dialog.
        if (requestSignature) {

            // take over the click handling of the positive button on signature input
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            // Add additional text to the standard message, explaining what has to be entered
            TextView mText = (TextView) alertDialog.findViewById(R.id.esignature_text);
            // For example, both branded texts joined by a newline: the standard conclude notice on
            // the first line and the signature hint below it.
            String signatureText = Branding.getBrandedText("conclude_notification") //
                    + "\n"                                                          //
                    + Branding.getBrandedText("esignature_additional_message");
            mText.setText(signatureText);

            final EditText username = (EditText) alertDialog.findViewById(R.id.esignature_user);
            final EditText password = (EditText) alertDialog.findViewById(R.id.esignature_password);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = username.getText().toString();
                    String pass = password.getText().toString();

                    // A new listener is added on every press. It is registered before the request
                    // below is sent.
                    mCourseModule.addOnCourseConcludeListener(new OnCourseListener.OnStatusChangeListener.OnCourseConclude() {
                        @Override
                        public void onCourseConcluded(boolean courseConcluded) {

                            // dismiss() does not trigger the cancel listener, so a successful
                            // conclusion never removes the course. On failure the dialog stays
                            // open so the user can retry.
                            if (courseConcluded) {
                                // Close the dialog
                                alertDialog.dismiss();
                            } else {
                                // remove the course when the dialog is canceled after an invalid signature
                                mRemoveCourseOnCancelDialog = true;
                            }
                        }
                    });

                    mCourseModule.requestCourseConcludeWithSignature(mCourseId, name, pass);
                }
            });
        }
    }
}
