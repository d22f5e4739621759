/*
 * An AlertDialog with a syncing message and a cancel button, both from an inflated layout. message
 * and title can be chained before or after showing, because the message is kept in a field and
 * written to the view once that view exists.
 */
package de.fenrivio.clixMobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.service.SyncService;

public class SyncingProgressDialog extends AlertDialog {
    public SyncingProgressDialog(Context context) {
        super(context);
    }

    public SyncingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private String message;
    private TextView mMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View dialogView = inflater.inflate(R.layout.wheel_progress_dialog, null);
        this.mMessageView = dialogView.findViewById(R.id.syncingMessage);
        Button cancelButton = dialogView.findViewById(R.id.syncingCancelButton);
        // Stops the sync through SyncService's static state: it clears the syncing flag, marks the
        // sync stopped, advances the sync number, refreshes running tasks and resets progress,
        // then closes the dialog.
        cancelButton.setOnClickListener(v -> {
            // Cancel all
            SyncService.SyncDetails.setIsSyncing(false);
            SyncService.SyncDetails.setSyncStopped(true);
            SyncService.SyncDetails.incrementSyncNumber();
            SyncService.refreshRunningTasks();
            SyncService.SyncDetails.resetSyncProgress();
            dismiss();
        });

        // The view must be set before super.onCreate, which builds the dialog's content from it.
        this.setView(dialogView);
        super.onCreate(savedInstanceState);
    }

    public SyncingProgressDialog message(String message) {
        this.message = message;
        if (mMessageView != null) {
            this.mMessageView.setText(message);
            this.mMessageView.postInvalidate();
        }

        return this;
    }

    public SyncingProgressDialog title(String title) {
        this.setTitle(title);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The first show runs onCreate, so mMessageView exists only after super.show; a message
        // set earlier is applied here.
        mMessageView.setText(message);
    }
}
