/*
 * Lists the SCORM items of one level, meaning the rows of the ScormWbt content provider with a
 * given wbtId and parentId, through a CursorLoader that feeds a ScormArrayAdapter. Each instance
 * shows a single level. A tap does not navigate by itself; it sends an open-scorm-item local
 * broadcast, which the host's receiver turns into a new fragment, a started SCO or a toast. The
 * ids come from the saved state or the arguments and are saved again for recreation. The loader
 * lives in the activity's loader manager under the parent id and is destroyed with the fragment.
 */
package de.fenrivio.clixMobile.media.scorm;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.course.CourseModule;
import de.fenrivio.clixrestdto.scorm.RestScormType;

public class ScormBrowserFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private int mCourseId;
    private int mWbtId;
    private int mMediaId;
    private int mGrandParentId;
    /**
     * Id of the folder whose children are listed; it also serves as the loader id.
     */
    private int mParentId;
    private String mTitle;
    private SimpleCursorAdapter mAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("courseId", mCourseId);
        outState.putInt("wbtId", mWbtId);
        outState.putInt("mediaId", mMediaId);
        outState.putInt("grandParentId", mGrandParentId);
        outState.putInt("parentId", mParentId);
        outState.putString("title", mTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this level's loader from the activity's loader manager, then requests course
        // progress for mCourseId.
        getActivity().getSupportLoaderManager().destroyLoader(mParentId);
        CourseModule.getInstance(getActivity()).requestCourseProgress(mCourseId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Saved state wins over the arguments. With neither present, every id stays 0 and the
        // title stays null.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("courseId");
            mWbtId = savedInstanceState.getInt("wbtId");
            mMediaId = savedInstanceState.getInt("mediaId");
            mGrandParentId = savedInstanceState.getInt("grandParentId");
            mParentId = savedInstanceState.getInt("parentId");
            mTitle = savedInstanceState.getString("title");
        }
        else {
            Bundle b = this.getArguments();
            if (b != null) {
                mCourseId = b.getInt("courseId");
                mWbtId = b.getInt("wbtId");
                mMediaId = b.getInt("mediaId");
                mGrandParentId = b.getInt("grandParentId");
                mParentId = b.getInt("parentId");
                mTitle = b.getString("title");
            }
        }

        String[] from = new String[] {
                "_id",
                "wbtId",
                "scormVersion",
                "retainScorm2004RuntimeData",
                "scoId",
                "scoName",
                "scoDescription",
                "parentId",
                "scormType",
                "startFile"
        };

        // The adapter starts without a cursor and gets one in onLoadFinished. No view ids are
        // mapped, because ScormArrayAdapter binds its rows itself in getView.
        mAdapter = new ScormArrayAdapter(getActivity(), R.layout.default_list_tile, null, from, null);

        setHasOptionsMenu(false);

        // Loaders are keyed by mParentId in the activity's loader manager, so one may already
        // exist for this level from an earlier fragment. In that case restartLoader reruns the
        // query with this fragment as the callback instead of reusing the old loader.
        Loader<Cursor> scormLoader = getActivity().getSupportLoaderManager().getLoader(mParentId);

        if (scormLoader == null) {
            getActivity().getSupportLoaderManager().initLoader(mParentId, null, this);
        }
        else {
            getActivity().getSupportLoaderManager().restartLoader(mParentId, null, this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.scorm_browser_fragment, container, false);

        Branding.getInstance().paintStickyBar(view.findViewById(R.id.top_separator));

        ListView scormList = (ListView) view.findViewById(R.id.scormList);
        scormList.setAdapter(mAdapter);

        scormList.setOnItemClickListener((parent, view1, position, id) -> {
            // getItem returns the adapter's cursor moved to the clicked row.
            Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
            RestScormType type = RestScormType.valueOf(cursor.getString(
                    cursor.getColumnIndex("scormType")));

            int wbtId = cursor.getInt(cursor.getColumnIndex("wbtId"));
            // The clicked row's scoId is sent as parentId. Example: for a folder with scoId 7, the
            // receiver builds a child fragment with parentId 7, which lists the rows whose
            // parentId is 7 and uses loader id 7.
            int parentId = cursor.getInt(cursor.getColumnIndex("scoId"));
            // mediaId is always set to the row's wbtId here.
            int mediaId = wbtId;
            String title = cursor.getString(cursor.getColumnIndex("scoName"));

            Intent broadcast = new Intent(new Intent("de.fenrivio.clixMobile.open-scorm-item"));
            broadcast.putExtra("courseId", mCourseId);
            broadcast.putExtra("wbtId", wbtId);
            broadcast.putExtra("mediaId", mediaId);
            broadcast.putExtra("parentId", parentId);
            broadcast.putExtra("type", type);
            broadcast.putExtra("title", title);

            mLocalBroadcastManager.sendBroadcast(broadcast);
        });

        return view;
    }


    /**
     * Loads the SCORM items below the current parent.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Queries the provider for rows that match mWbtId and mParentId; the loader id argument is
        // not consulted, because these fields already name the level.
        return new CursorLoader(
                getActivity(),
                ClixItemsContract.ScormWbt.CONTENT_URI,
                null,
                "wbtId = ?  AND parentId = ? ",
                new String[]{Integer.toString(mWbtId), Integer.toString(mParentId)},
                null);
    }

    /**
     * Once the Data is loaded, the cursor swaps the Data.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the current list stays on screen.
        if ((mAdapter != null) && (data != null))
            mAdapter.swapCursor(data);
    }

    /**
     * Releases the cursor when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // swapCursor does not close the old cursor; the loader owns that cursor and closes it
        // itself.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }
}
