/*
 * Hosts the news list for one course, or panel news when the course id is 0, inside its
 * newsFragments container. Ids come from saved state first and from the arguments otherwise.
 * onCreateView shows an empty-news message when the database has no news for the course, then
 * installs a NewsListFragment with this fragment as its NewsChanger. A tapped item comes back
 * through setNewsDetails, which fires the badge callback and opens NewsViewActivity for that item.
 */
package de.fenrivio.clixMobile.news;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.FragmentBase;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.media.DBMediaAdapter;

public class NewsFragment extends FragmentBase implements NewsChanger  {

    private boolean mNewsPage;
    private int mTappedNews;
    private int mNewsId = 0;
    private int mCourseId = 0;
    /**
     * Kept across view recreations, so the same list fragment instance is reattached rather than
     * rebuilt.
     */
    Fragment newsFragment = null;
    private NewsChanger.BadgeUpdater mBagdgeUpdater;

    View mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Saved state wins over arguments, so a restored fragment reopens with the ids and flags
        // it had; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            mNewsId = savedInstanceState.getInt("newsId");
            mCourseId = savedInstanceState.getInt("courseId");
            mNewsPage = savedInstanceState.getBoolean("openedNewsPage");
            mTappedNews = savedInstanceState.getInt("tappedNews");
        } else if (bundle != null){
            mNewsId = bundle.getInt("newsId");
            mCourseId = bundle.getInt("courseId");
            if(getActivity().findViewById(R.id.newsFragments) != null) {
                View view = getActivity().findViewById(R.id.newsFragments);
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("newsId", mNewsId);
        outState.putInt("tappedNews", mTappedNews);
        outState.putInt("courseId", mCourseId);
        outState.putBoolean("openedNewsPage", mNewsPage);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.news_holder, container, false);

        Bundle newsBundle = new Bundle();
        newsBundle.putInt("newsId", mNewsId);
        newsBundle.putInt("courseId", mCourseId);

        TextView emptyNews = mainView.findViewById(R.id.empty_news_textView);
        emptyNews.setVisibility(View.GONE);


        // A null cursor leaves the empty message hidden; only a cursor with no rows shows it.
        try (Cursor cursor = DBMediaAdapter.getInstance(getActivity()).getNews(mCourseId)) {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    emptyNews.setText(Branding.getBrandedText("news_empty"));
                    emptyNews.setVisibility(View.VISIBLE);
                }
            }
        }

        if(newsFragment == null) {
            newsFragment = new NewsListFragment();
        }

        ((NewsListFragment)newsFragment).setNewsChanger(this);
        // The changer registered just above and these arguments are both set before the commit,
        // which runs later, so the list's onCreate finds them when it builds its adapter.
        newsFragment.setArguments(newsBundle);

        getChildFragmentManager().beginTransaction()
                    .replace(R.id.newsFragments, newsFragment)
                    .commit();

        return mainView;
    }

    /**
     * Clickable item will start {@link NewsViewActivity}
     */
    @Override
    public void setNewsDetails(int courseId, int newsId) {

        // Returns when detached, because both the intent and startActivity need the activity.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (mBagdgeUpdater != null) {
            mBagdgeUpdater.onBadgeUpdate();
        }

        // The ids reach NewsViewActivity as intent extras; this bundle is passed as the
        // startActivity options argument.
        Bundle b = new Bundle();

        // Records the opened item and the open-page flag so that onSaveInstanceState persists
        // them.
        mTappedNews = newsId;
        mNewsPage = true;

        b.putInt("newsId", newsId);
        b.putInt("courseId", courseId);
        Intent intent = new Intent(getContext(),NewsViewActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("courseId",courseId);
        getActivity().startActivity(intent,b);
    }

    @Override
    public void setBadgeUpdater(NewsChanger.BadgeUpdater target) {
        mBagdgeUpdater = target;
    }

}
