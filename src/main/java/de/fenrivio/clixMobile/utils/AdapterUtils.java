package de.fenrivio.clixMobile.utils;

import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterUtils {
    private AdapterUtils() {
    }

    /**
     * Notifies recyclerView adapter and normal adapters
     */
    public static void notifyGenericAdapter(Object adapter) {
        // Any other object, including null, is ignored. Both branches cast because the two adapter
        // types share no common notify interface.
        if (adapter instanceof RecyclerView.Adapter<?>) {
            ((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
        }
        else if (adapter instanceof ArrayAdapter<?>) {
            ((ArrayAdapter<?>) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Get a String with the provided file size (in Bytes) converted to
     * kilobytes/megabytes if needed.
     *
     * @param size The file size in Bytes.
     * @return Returns a String (ex., 1 KB (instead of 1024 Bytes))
     */
    public static String getSizeString(int size) {
        // A size of zero gives an empty string, not "0 Bytes". Units are truncated by integer
        // division: 1536 gives "1 KB" and 5242880 gives "5 MB".
        if (size != 0) {
            String sizeString;
            if (size < 1024)
                sizeString = size + "Bytes";
            else if (size < (1024 * 1024))
                sizeString = size / 1024 + "KB";
            else
                sizeString = size / (1024 * 1024) + "MB";
            // put a space between the number and the unit
            return sizeString.replaceAll("(?<=[0-9])(?=[A-Za-z])", " ");
        }
        return "";
    }
}
