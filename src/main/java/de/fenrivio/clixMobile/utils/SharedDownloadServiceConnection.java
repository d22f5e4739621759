/*
 * Keeps one process-wide binding to DownloadService. init binds with BIND_AUTO_CREATE; the
 * connection callback takes the service from its LocalBinder and reports it to the static
 * ServiceCallbacks; onDestroy unbinds and drops the instance. onResume creates a binding only when
 * none exists, so onResume and onDestroy are meant to be called in pairs from the same Context
 * lifecycle.
 */
package de.fenrivio.clixMobile.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.fenrivio.clixMobile.tools.download.DownloadService;

public final class SharedDownloadServiceConnection {

    private DownloadService mDownloadService = null;
    private boolean mBound = false;
    private static SharedDownloadServiceConnection mInstance;
    private static ServiceCallbacks mCallBacks;

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;

            // Only the first connection of this instance sets the service, so a later reconnect
            // keeps the earlier object.
            if (mDownloadService == null) {
                mDownloadService = binder.getService();
            }

            // mCallBacks is assigned in init after the constructor has called bindService. This
            // works because the connect callback is delivered asynchronously after bindService
            // returns.
            if (mCallBacks != null) {
                mCallBacks.onConnected(mDownloadService);
            }

            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; the instance and the stored service stay until onDestroy.
            mBound = false;
        }
    };

    private SharedDownloadServiceConnection(Context context) {
        Intent intent2 = new Intent(context, DownloadService.class);
        context.bindService(intent2, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static synchronized void init(Context context, ServiceCallbacks extCallbacks) {
        mInstance = new SharedDownloadServiceConnection(context);
        mCallBacks = extCallbacks;
    }

    public static SharedDownloadServiceConnection getInstance() {
        return mInstance;
    }

    public ServiceConnection getServiceConnection() {
        return mServiceConnection;
    }

    public DownloadService getDownloadService() {
        return mDownloadService;
    }

    /**
     * Needs an existing instance; onDestroy calls it only after checking for one.
     */
    public static synchronized void onDisconnected() {
        mInstance.mBound = false;
        mInstance = null;
    }

    public boolean isBound() {
        return mBound;
    }

    public static void onResume(Context context, ServiceCallbacks extCallbacks) {
        if (SharedDownloadServiceConnection.getInstance() == null) {
            SharedDownloadServiceConnection.init(context, extCallbacks);
        }
    }

    /**
     * Unbinds whenever a bind was requested, even if the service has not connected yet, and
     * clears the instance.
     */
    public static void onDestroy(Context context) {
        // Unbind from service
        if (SharedDownloadServiceConnection.getInstance() != null) {
            context.unbindService(SharedDownloadServiceConnection.getInstance().getServiceConnection());
            onDisconnected();
        }
    }


    public interface ServiceCallbacks {
        void onConnected(DownloadService downloadService);
    }
}
