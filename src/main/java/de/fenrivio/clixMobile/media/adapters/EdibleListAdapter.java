/*
 * Base ArrayAdapter for lists whose items can be selected while in an edit mode. Selection lives
 * on each item's own selected flag, not in the adapter. markAll and unMarkAll change those flags
 * and call notifyDataSetChanged so the list redraws. getSelectedItems collects the flagged items
 * in adapter order. Subclasses get the layout id, context, fragment, edit mode flag and a
 * checked-state listener through protected fields.
 */
package de.fenrivio.clixMobile.media.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.ArrayList;
import java.util.List;

public class EdibleListAdapter<T extends EdibleListItemHolder> extends ArrayAdapter<T>
{
    /**
     * Callback carrying one item's new checked state to whoever registered it through
     * setItemCheckedStateChangedListener.
     */
    public interface ItemCheckedStateChanged
    {
        void onItemCheckedStateChanged(boolean isChecked);
    }

    protected Context mContext;
    protected int mLayout;
    protected Fragment mFragment;
    /**
     * Only a flag. setEditMode does not call notifyDataSetChanged, so redrawing after a change is
     * up to the caller.
     */
    protected boolean mEditMode = false;

    protected ItemCheckedStateChanged mItemCheckedStateChangedListener;

    public EdibleListAdapter(Context context, int layout, List<T> items, Fragment fragment)
    {
        super(context, layout, items);
        mLayout = layout;
        mContext = context;
        mFragment = fragment;
    }

    public void setEditMode(boolean enabled)
    {
        mEditMode = enabled;
    }

    public boolean getEditMode()
    {
        return mEditMode;
    }

    /**
     * Folder items are skipped, so "mark all" selects only non-folder items. unMarkAll, by
     * contrast, clears every item, folders included.
     */
    public void markAll()
    {
        for (int i = 0; i < this.getCount(); i++)
        {
            if(this.getItem(i).type != RestContentType.FOLDER)
            {
                this.getItem(i).selected = true;
            }
        }
        notifyDataSetChanged();
    }

    public void unMarkAll()
    {
        for (int i = 0; i < this.getCount(); i++)
        {
            this.getItem(i).selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, in adapter position order. It is empty when nothing is
     * selected.
     */
    public List<T> getSelectedItems()
    {
        List<T> selectedItems = new ArrayList<>();
        for (int i = 0; i < this.getCount(); i++)
        {
            if(this.getItem(i).selected)
            {
                selectedItems.add(this.getItem(i));
            }
        }
        return selectedItems;
    }

    public void setItemCheckedStateChangedListener(ItemCheckedStateChanged itemCheckedStateChangedListener)
    {
        this.mItemCheckedStateChangedListener = itemCheckedStateChangedListener;
    }
}
