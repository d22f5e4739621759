/*
 * Fetches competencies data for a URL from the backend and keeps a per-URL copy in the local
 * competencies table. It serves that copy when the device is offline or the GET fails with a
 * RetrofitError. Callers get the shared instance through getInstance and call fetchResponse, which
 * returns the payload together with the time it was obtained.
 */
package de.fenrivio.clixMobile.competencies;

import android.content.Context;
import android.util.Log;

import de.fenrivio.clixMobile.service.data.tables.competencies.DBCompetenciesAdapter;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;

import java.util.Date;

import retrofit.RetrofitError;

/**
 * Central helper for competencies-related requests to the CLIX Backend.
 * Falls back to the locally stored payload when offline or when the request fails.
 */
final class CompetenciesUtils {

    private static CompetenciesUtils mCompetenciesUtils;

    private CompetenciesUtils() {
    }

    /**
     * Synchronized so two threads calling at the same moment cannot both create an instance.
     */
    public static synchronized CompetenciesUtils getInstance() {

        if (mCompetenciesUtils == null) {
            mCompetenciesUtils = new CompetenciesUtils();
        }

        return mCompetenciesUtils;
    }

    /**
     * Always returns a new response object. Only a RetrofitError thrown by the request or by the
     * table update switches to the stored copy; any other exception reaches the caller. lastSync
     * is in milliseconds since the epoch.
     */
    CompetenciesResponse fetchResponse(String url, Context context) {

        CompetenciesResponse response = new CompetenciesResponse();

        if (DeviceInformationTools.isOnline(context)) {
            try {
                response.setPayload(RestUtils.getInstance().requestWithGet(context, url));
                // Fresh data is stamped with the current time, and the table is updated only after
                // the request succeeds, so a failed request leaves the previous stored copy in
                // place for the fallback.
                response.setLastSync(new Date().getTime());
                DBCompetenciesAdapter.getInstance(context).updateResponse(url, response.getPayload());
            } catch (RetrofitError err) {
                response.setPayload(DBCompetenciesAdapter.getInstance(context).fetchPayload(url));
                response.setLastSync(DBCompetenciesAdapter.getInstance(context).fetchTimestamp(url));
                Log.e(getClass().getName(), err.getMessage(), err);
            }
        } else {
            response.setPayload(DBCompetenciesAdapter.getInstance(context).fetchPayload(url));
            response.setLastSync(DBCompetenciesAdapter.getInstance(context).fetchTimestamp(url));
        }

        return response;
    }


    /**
     * Plain holder; lastSync stays 0 until a setter is called.
     */
    static final class CompetenciesResponse {

        private String payload;
        private long lastSync;

        public void setPayload(String payload) {
            this.payload = payload;
        }

        public String getPayload() {
            return payload;
        }

        public void setLastSync(long lastSync) {
            this.lastSync = lastSync;
        }

        public long getLastSync() {
            return lastSync;
        }
    }
}
