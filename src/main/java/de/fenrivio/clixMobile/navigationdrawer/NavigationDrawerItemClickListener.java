/*
 * Watches touches on the drawer's RecyclerView without consuming them. A GestureDetector
 * recognizes a completed single tap, and only then is the row under the finger reported to the
 * ClickListener.
 */
package de.fenrivio.clixMobile.navigationdrawer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a single tap on a drawer row into onItemClick(row, adapter position).
 */
public class NavigationDrawerItemClickListener implements RecyclerView.OnItemTouchListener
{
	private final GestureDetector mGestureDetector;
	private final ClickListener mClickListener;

	public interface ClickListener
	{
		void onItemClick(View view, int position);
	}

	public NavigationDrawerItemClickListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener)
	{
		mClickListener = clickListener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				// Returning true makes the detector's onTouchEvent report true for the event that
				// ends a single tap, so drags and flings never reach onItemClick.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
	{
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		if (child != null && mClickListener != null && mGestureDetector.onTouchEvent(e))
		{
			int position = rv.getChildAdapterPosition(child);
			// hidden and disabled rows (dividers, deactivated entries) take no tap
			if (position != RecyclerView.NO_POSITION && child.isEnabled() && child.getVisibility() == View.VISIBLE)
			{
				mClickListener.onItemClick(child, position);
			}
		}
		// Always false, so the RecyclerView never takes over the gesture: scrolling and the rows'
		// own touch handling go on, and this listener's onTouchEvent is never called.
		return false;
	}

	@Override
	public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
	{
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
	}
}
