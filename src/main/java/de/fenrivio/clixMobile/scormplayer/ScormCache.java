/*
 * Holds the SCORM cmi name/value pairs of one SCO in memory, together with the start and end times
 * of the current session. Values come in through setValue, or through updateWithJSON, which sends
 * each JSON key through setValue. setValue reports keys ending in ".exit" to an optional listener,
 * and commit forwards to that listener's commitSCO. Session time is known only after startSession
 * and then endSession; before that it reads as 0.
 */
package de.fenrivio.clixMobile.scormplayer;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ScormCache {

    public interface ScormCacheListener {
        /**
         * Called when a value whose key ends with ".exit" is set.
         */
        void exitSCO();

        /**
         * Called when the cache is committed.
         */
        void commitSCO();
    }

    private ScormCacheListener mListener;
    private Map<String, String> mCache;
    private long mSessionStartTimestamp;
    private long mSessionEndTimestamp;
    private long mSessionTime;

    public ScormCache() {
        // A ConcurrentHashMap throws NullPointerException for a null key or value, which is why
        // setValue turns a null language preference into empty text.
        mCache = new ConcurrentHashMap<String, String>();
        mSessionStartTimestamp = 0;
        mSessionEndTimestamp = 0;
    }

    /**
     * The returned set is a live view of the map: keys removed later vanish from it, and it can be
     * iterated while the map changes.
     */
    public Set<String> getCacheKeys() {
        return mCache.keySet();
    }

    public void removeKey(String key) {
        mCache.remove(key);
    }

    public void setValue(String keyString, String valueString) {
        // a missing language preference is stored as empty text
        if (keyString.equals("cmi.learner_preference.language")) {
            if (valueString == null) {
                valueString = "";
            }
        }

        mCache.put(keyString, valueString);

        // Both "cmi.exit" and "cmi.core.exit" end with ".exit", so the listener hears about exits
        // in either SCORM version, and only after the value is stored.
        if (keyString.endsWith(".exit") && mListener != null) {
            mListener.exitSCO();
        }
    }

    public String getValue(String keyString) {
        return mCache.get(keyString);
    }

    /**
     * Among the values that match the pattern, the first piece left after splitting on the pattern
     * is parsed as an integer, and the highest one is returned as text. With no match the result
     * is "0", and a non-numeric piece throws NumberFormatException.
     */
    public String getMaxCount(String matchPattern) {
        int highest = 0;
        Collection<String> values = mCache.values();
        for (String value : values) {
            if (value.matches(matchPattern)) {
                String[] parts = value.split(matchPattern);
                if (parts.length > 0) {
                    highest = Math.max(Integer.valueOf(parts[0]), highest);
                }
            }
        }
        return String.valueOf(highest);
    }

    public void startSession() {
        // Starting a session resets the duration, so getSessionTime reads 0 until endSession is
        // called.
        mSessionStartTimestamp = Calendar.getInstance().getTimeInMillis();
        mSessionTime = 0;
    }

    public void endSession() {
        mSessionEndTimestamp = Calendar.getInstance().getTimeInMillis();
        // The duration is end minus start in milliseconds. If startSession never ran, the start is
        // 0 and the result is the whole epoch time.
        mSessionTime = mSessionEndTimestamp - mSessionStartTimestamp;
    }

    public long getSessionStartTimestamp() {
        return mSessionStartTimestamp;
    }

    public long getSessionEndTimestamp() {
        return mSessionEndTimestamp;
    }

    public long getSessionTime() {
        return mSessionTime;
    }

    /**
     * This returns true whether or not a listener is set.
     */
    public boolean commit() {
        if (mListener != null) {
            mListener.commitSCO();
        }

        return true;
    }

    /**
     * A parse error is only printed. Keys applied before the error stay in the cache, and each key
     * still goes through setValue and its exit notification.
     */
    public void updateWithJSON(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // keys containing "timestamps" are skipped
                if (!key.contains("timestamps")) {
                    setValue(key, json.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScormCacheListener(ScormCacheListener listener) {
        mListener = listener;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScormCache {\n");

        for (Map.Entry<String, String> mapEntry : mCache.entrySet()) {
            builder.append(mapEntry.getKey()).append("=")
                    .append(mapEntry.getValue()).append(";\n");
        }

        builder.append("}");

        return builder.toString();
    }
}
