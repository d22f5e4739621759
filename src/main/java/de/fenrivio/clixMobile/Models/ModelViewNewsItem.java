/*
 * RecyclerView holder that caches a news item's timestamp, body, title and container views, looked
 * up once in the constructor so binding code can set them directly. The title colour is fixed here
 * to opaque black.
 */
package de.fenrivio.clixMobile.Models;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

public class ModelViewNewsItem extends RecyclerView.ViewHolder
{
	public TextView mNewsTimestamp;
	public TextView nNewsBody;
	public TextView mNewsTitle;

	public LinearLayout mHolderLayout;
	
	public ModelViewNewsItem(View itemView)
	{
		super(itemView);
		
		mNewsTimestamp = (TextView)itemView.findViewById(R.id.newsTimestamp);
		nNewsBody = (TextView)itemView.findViewById(R.id.newsBody);
		
		mNewsTitle = (TextView)itemView.findViewById(R.id.newsTitle);
		mNewsTitle.setTextColor(0xFF000000);
		mHolderLayout = (LinearLayout)itemView.findViewById(R.id.holder_news);
	}
}
