/*
 * Lets a RecyclerView that is registered for context menus report which adapter row was
 * long-pressed. showContextMenuForChild records the row position in a RecyclerContextMenuInfo
 * before handing on to the framework. getContextMenuInfo then returns that stored object to the
 * menu callbacks.
 */
package de.fenrivio.clixMobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose context menu (registerForContextMenu) carries the adapter position of the
 * long-pressed row, as ListView's AdapterContextMenuInfo does.
 */
public class ContextMenuRecyclerView extends RecyclerView {

    /**
     * Holds the last recorded row. It stays set after the menu closes and is replaced on the next
     * long press.
     */
    private RecyclerContextMenuInfo mContextMenuInfo;

    public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // the long-pressed view may sit anywhere inside a row
        View itemView = findContainingItemView(originalView);
        // A view outside any row, or a row with no current adapter position, yields NO_POSITION,
        // and then no menu is shown.
        int position = itemView == null ? NO_POSITION : getChildAdapterPosition(itemView);
        if (position == NO_POSITION) {
            return false;
        }
        mContextMenuInfo = new RecyclerContextMenuInfo(position);
        return super.showContextMenuForChild(originalView);
    }

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public final int position;

        public RecyclerContextMenuInfo(int position) {
            this.position = position;
        }
    }
}
