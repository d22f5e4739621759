/*
 * Handles the open-scorm-item broadcasts sent when a SCORM list entry is tapped, and acts on the
 * entry's type. Assets only show a toast. SCOs are opened from their stored start file. Folders
 * push a new ScormBrowserFragment into the fragment manager given at construction, so the back
 * stack walks back through the folder levels.
 */
package de.fenrivio.clixMobile.media.scorm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.data.tables.scorm.DBScormWbtAdapter;
import de.fenrivio.clixMobile.tools.Media.MediaUtils;
import de.fenrivio.clixrestdto.scorm.RestScormType;

public class ScormBrowserBroadcastReceiver extends BroadcastReceiver {

    /**
     * Fragment manager whose container receives the folder fragments; the activity or dialog that
     * registers this receiver supplies its own.
     */
    private final FragmentManager mFragmentManager;

    public ScormBrowserBroadcastReceiver(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            return;
        }

        // parentId holds the tapped row's scoId, as ScormBrowserFragment fills it. A missing or
        // unlisted type matches no branch below, and nothing happens.
        RestScormType type = (RestScormType) bundle.getSerializable("type");
        int wbtId = bundle.getInt("wbtId");
        int parentId = bundle.getInt("parentId");
        int courseId = bundle.getInt("courseId");
        String title = bundle.getString("title");

        if(type == RestScormType.ASSET)
            Toast.makeText(context, Branding.getBrandedText("media_content_not_supported"), Toast.LENGTH_SHORT).show();
        else if(type == RestScormType.SCO){
            String startFile = "";

            DBScormWbtAdapter dbScormWbtAdapter = DBScormWbtAdapter.getInstance(context);
            // The item is looked up by wbtId and that scoId. try-with-resources closes the cursor
            // on every path, including the early returns for a missing item or an empty start
            // file.
            try (Cursor cursor = dbScormWbtAdapter.fetchScoItem(wbtId, parentId)) {
                if (cursor == null)
                    return;

                startFile = cursor.getString(cursor.getColumnIndex("startFile"));

                if(startFile == null || startFile.isEmpty())
                    return;
            }

            // "/securedata/" is 12 characters long, so the prefix and the next path segment are
            // cut off. For example, "/securedata/abc/index.html" becomes "/index.html". With no
            // further '/', the start file is kept as it is.
            if(startFile.startsWith("/securedata/") && startFile.indexOf('/', 12) >= 0)
                startFile = startFile.substring(startFile.indexOf('/', 12));

            // The item opens on top of App.getTopActivity() rather than on the receiving context,
            // using the possibly shortened start file path.
            MediaUtils.openScoItem(App.getTopActivity(), startFile, wbtId, parentId, courseId, wbtId, title);

        } else if(type == RestScormType.FOLDER){
            Fragment scormBrowserFragment = new ScormBrowserFragment();
            // The broadcast bundle becomes the child's arguments, so its parentId, the tapped
            // folder's scoId, selects the child rows and also names the child's loader.
            scormBrowserFragment.setArguments(bundle);

            // add rather than replace keeps the parent level under the new one, and addToBackStack
            // lets a back press or popBackStack return to it.
            mFragmentManager
                    .beginTransaction()
                    .add(R.id.scormBrowserFragmentContainer, scormBrowserFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

}
