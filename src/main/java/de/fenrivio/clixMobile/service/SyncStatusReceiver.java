/*
 * Adapter that turns the two sync broadcast actions into the matching OnSyncListener calls.
 */
package de.fenrivio.clixMobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.fenrivio.clixMobile.constants.IntentConstants;

/**
 * Receives the local start-sync / stop-sync broadcasts that SyncService sends and hands them to
 * its listener.
 */
public class SyncStatusReceiver extends BroadcastReceiver {

    public interface OnSyncListener {
        void onSyncStart();

        void onSyncStop();
    }

    private final OnSyncListener mListener;

    public SyncStatusReceiver(OnSyncListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared against the action, so an intent with a null action or any
        // other action is ignored and the listener is not called.
        if (IntentConstants.START_SYNC.equals(intent.getAction())) {
            mListener.onSyncStart();
        } else if (IntentConstants.STOP_SYNC.equals(intent.getAction())) {
            mListener.onSyncStop();
        }
    }
}
