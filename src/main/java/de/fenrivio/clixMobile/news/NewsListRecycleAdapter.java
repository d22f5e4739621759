/*
 * Binds a list of news items to a RecyclerView and shows a single placeholder row when the list is
 * null or empty. getItemCount and getItemViewType agree on that case, so onCreateViewHolder and
 * onBindViewHolder pick the empty holder or the news holder by view type. Tapping a news row
 * writes its read flag through the content resolver, then passes the course and news ids to the
 * NewsChanger if one is set.
 */
package de.fenrivio.clixMobile.news;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataNewsItem;
import de.fenrivio.clixMobile.Models.ModelViewEmpty;
import de.fenrivio.clixMobile.Models.ModelViewNewsItem;
import de.fenrivio.clixMobile.constants.ClixItemsContract;

import java.util.ArrayList;
import java.util.List;

public class NewsListRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int mLayout;
    private final Context mContext;
    private List<ModelDataNewsItem> mItems;
    NewsChanger mNewsChanger;
    private final String mEmptyText;
    /**
     * View type of the placeholder row; news rows use 0, as returned by getItemViewType.
     */
    private int TYPE_EMPTY_LIST = 1;

    public NewsListRecycleAdapter(Context context, int layout,
                                  List<ModelDataNewsItem> items, NewsChanger newsChanger, final String emptyText) {
        mLayout = layout;
        mContext = context;
        mItems = items;
        mNewsChanger = newsChanger;
        mEmptyText = emptyText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // The placeholder uses a fixed layout, while news rows use the layout given to the
        // constructor.
        if (viewType == TYPE_EMPTY_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_empty_view, parent, false);
            holder = new ModelViewEmpty(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
            holder = new ModelViewNewsItem(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == TYPE_EMPTY_LIST) {
            ModelViewEmpty holderLayout = (ModelViewEmpty) holder;
            holderLayout.textView.setText(mEmptyText);
        } else {
            ModelViewNewsItem holderLayout = (ModelViewNewsItem) holder;
            // Only reached when mItems has entries, since a null or empty list yields only the
            // placeholder type.
            final ModelDataNewsItem item = mItems.get(position);
            String newsTitle = item.getTitle();
            if (newsTitle != null) {
                holderLayout.mNewsTitle.setText(Html.fromHtml(newsTitle));
                // Unread items get a bold title and read ones a normal title.
                holderLayout.mNewsTitle.setTypeface(item.isRead() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            }
            String newsDate = item.getNewsDate();
            if (newsDate != null) {
                holderLayout.mNewsTimestamp.setText(newsDate);
            }
            String newsBody = item.getBody();
            if (newsBody != null) {
                holderLayout.nNewsBody.setText(Html.fromHtml(newsBody));
            }
            holderLayout.mHolderLayout.setOnClickListener(view -> {
                // Mark the news item as read before opening its details
                if (!item.isRead()) {
                    // The update matches only rows whose newsId and courseId both equal this
                    // item's, so the same news id under another course is left unchanged.
                    ContentValues isRead = new ContentValues();
                    isRead.put("newsRead", 1);
                    mContext.getContentResolver().update(ClixItemsContract.News.CONTENT_URI, isRead, "newsId = ? AND courseId = ?", new String[]{Integer.toString(item.getNewsId()), Integer.toString(item.getCourseId())});
                }
                // The listener is optional; without one, a click only marks the item read.
                if (mNewsChanger != null) {
                    mNewsChanger.setNewsDetails(item.getCourseId(), item.getNewsId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts one row, e.g. 0 items gives 1, so the placeholder can
        // be shown.
        if (mItems != null && mItems.size() > 0) {
            return mItems.size();
        } else {
            return 1;
        }

    }

    public void updateItems(ArrayList<ModelDataNewsItem> data) {
        // Swaps the list reference without notifying the adapter of any change.
        this.mItems = data;
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems == null || mItems.isEmpty()) {
            return TYPE_EMPTY_LIST;
        }
        return 0;
    }

    /**
     * Rows bound earlier read this field at click time, so they also use the new listener.
     */
    public void updateNewsChanger(NewsChanger mNewsChanger) {
        this.mNewsChanger = mNewsChanger;
    }
}
