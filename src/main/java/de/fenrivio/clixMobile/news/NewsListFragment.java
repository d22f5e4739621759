/*
 * Lists news items in a RecyclerView fed by a CursorLoader on the news content provider. A course
 * id of 0 selects panel news and allows swipe-to-refresh, which starts a general news sync. Any
 * other id selects that course's titled news and disables refresh. Loaded rows are converted to
 * ModelDataNewsItem objects and handed to the adapter. Taps reach the static NewsChanger the
 * adapter was given. The course id is assigned only in onCreate, from saved state or arguments.
 */
package de.fenrivio.clixMobile.news;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataNewsItem;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.service.data.tables.course.Course;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.DeviceUtils;

import java.util.ArrayList;

public class NewsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * 0 means panel news; any other value is a course id used as the loader filter.
     */
    private int mCourseId = 0;
    /**
     * The changer is static, so every instance shares the last one set. The adapter receives it
     * when built in onCreate, and setNewsChanger also pushes it to an adapter that already exists.
     * It is cleared when an instance is destroyed.
     */
    private static NewsChanger mNewsChanger;
    private NewsListRecycleAdapter mNewsListAdapter;
    private View mainView;
    private RecyclerView mRecycleView;
    private NewsModule mNewsModule = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsModule = NewsModule.getInstance(getActivity());

        boolean setActionBarTitle = false;
        // Saved state wins. The action bar title flag is read only from arguments, so the title is
        // set on first creation only.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("courseId", 0);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCourseId = bundle.getInt("courseId", 0);
                setActionBarTitle = bundle.getBoolean("title key", false);
            }
        }
        if (setActionBarTitle) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(Branding.getBrandedText("news"));
                }
            }
        }

        // Initialize the adapter; the data is not loaded yet
        mNewsListAdapter = new NewsListRecycleAdapter(getActivity(), R.layout.newslistitemlayout, null,
                                                                               mNewsChanger, Branding.getBrandedText("news_empty"));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.newslist, container, false);
        mRecycleView = mainView.findViewById(R.id.newsTitles);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mNewsListAdapter);
        final SwipeRefreshLayout refreshLayout = mainView.findViewById(R.id.swipeNewsList);

        // Course lists cannot be refreshed by swipe. For panel news the listener first clears the
        // spinner at once, since the work runs in the sync service rather than here.
        if (mCourseId != 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setOnRefreshListener(() -> {
                refreshLayout.setRefreshing(false);
                if (mCourseId == 0) {
                    // Marks a sync as running and counts it in SyncDetails before the service
                    // starts, passing the general-news flag as an extra.
                    SyncService.SyncDetails.setIsSyncing(true);
                    SyncService.SyncDetails.setSyncStopped(false);
                    SyncService.SyncDetails.incrementSyncNumber();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("de.fenrivio.clixMobile.syncGeneralNews", true);
                    SyncService.startServiceWithExtras(bundle);
                } else {
                    Course course = DBCoursesAdapter.getInstance(getActivity()).getById(mCourseId);
                    mNewsModule.requestCourseNews(mCourseId, course.getLanguage());
                }
            });
        }

        if (mCourseId == 0) {
            // findViewById on a view group also matches the group itself, so this finds the
            // newsFragments frame when the list is placed directly in it. Non-phone devices get 20
            // px of top padding.
            FrameLayout fram = container.findViewById(R.id.newsFragments);
            if (!DeviceUtils.isPhone(getActivity())) {
                fram.setPadding(0, 20, 0, 0);
            }
            fram.setBackgroundColor(getResources().getColor(R.color.course_template_background_color));
        }

        return mainView;
    }


    /**
     * The loader lives in the activity's LoaderManager under id 3. A recreated fragment using the
     * same id reconnects to the existing loader, which delivers its last result again instead of
     * starting a new query.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getActivity().getSupportLoaderManager().initLoader(3, null, this);
    }


    /**
     * Only the course id is saved, and it is the one value onCreate reads back from saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("courseId", mCourseId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewsChanger = null;
    }

    /**
     * Can run before onCreate, as NewsFragment calls it before committing; in that case the
     * adapter is still null and onCreate passes the changer when building it.
     */
    public void setNewsChanger(NewsChanger newsChanger) {
        mNewsChanger = newsChanger;
        if (mNewsListAdapter != null) {
            mNewsListAdapter.updateNewsChanger(mNewsChanger);
        }
    }

    /** パネルニュース、または、コースニュースの一覧をデータベースから取得します **/
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Panel news are picked by the type column holding the ePanelNews ordinal as text; course
        // news are picked by course id, skipping rows with a null title.
        CursorLoader loader;
        if (mCourseId == 0) {
            loader = new CursorLoader(getActivity(), ClixItemsContract.News.CONTENT_URI, null,
                                      "type = ?",
                                      new String[]{
                        Integer.toString(ClixItemsContract.News.eNewsType.ePanelNews.ordinal())},
                                      null);
        } else {
            loader = new CursorLoader(getActivity(), ClixItemsContract.News.CONTENT_URI, null,
                                      "courseId = ? " + " AND title NOT NULL ",
                                      new String[]{
                        Integer.toString(mCourseId)},
                                      null);
        }

        return loader;
    }

    /**
     * A null or empty cursor changes nothing, so the items shown before stay on screen; a cursor
     * with rows replaces the whole list.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (mNewsListAdapter == null) {
            return;
        }

        if (data != null && data.moveToFirst()) {
            ArrayList<ModelDataNewsItem> newsList = parseNewsCursor(data);
            mNewsListAdapter.updateItems(newsList);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        if (mNewsListAdapter != null) {
            mNewsListAdapter.updateItems(null);
            mNewsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs a cursor with at least one row, because the do-while reads the first row before
     * testing moveToNext; onLoadFinished calls it only after moveToFirst succeeds. Each row
     * becomes one item, with its date formatted when present. A newsRead value of 1 marks the item
     * read; any other value, such as 0, leaves it unread.
     */
    private ArrayList<ModelDataNewsItem> parseNewsCursor(Cursor data) {
        ArrayList<ModelDataNewsItem> list = new ArrayList<>();
        if (data == null) {
            return  list;
        }

        // Rewinds to the first row, so parsing starts at the beginning whatever the cursor's
        // position.
        data.moveToFirst();

        do {
            ModelDataNewsItem item = new ModelDataNewsItem();
            item.setTitle(
                    data.getString(data.getColumnIndex("title")));
            String date = data.getString(data.getColumnIndex(
                    "publishingDate"));
            if (date != null) {
                date = DateUtils.getStringFormattedDate(date);
            }
            item.setNewsDate(date);
            item.setBody(
                    data.getString(data.getColumnIndex("introduction")));
            item.setRead(
                    1 == data.getInt(data.getColumnIndex("newsRead")));
            item.setCourseId(
                    data.getInt(data.getColumnIndex("courseId")));
            item.setNewsId(
                    data.getInt(data.getColumnIndex("newsId")));
            list.add(item);
        } while (data.moveToNext());

        return list;
    }

}
