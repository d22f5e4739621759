package de.fenrivio.clixMobile.base;

import android.view.ActionMode;

import androidx.fragment.app.Fragment;

import de.fenrivio.clixMobile.course.UI.IEditMode;

public class FragmentBase extends Fragment implements IEditMode {

    protected ActionMode mActionMode;
    /**
     * Starts as true.
     */
    protected boolean    mMenuSetVisible = true;


    public ActionMode getActionMode() {
        return mActionMode;
    }


    public boolean isMenuSetVisible() {
        return mMenuSetVisible;
    }


    public void setMenuSetVisible(boolean menuSetVisible) {
        this.mMenuSetVisible = menuSetVisible;
    }


    /**
     * The default implementation handles nothing and returns false.
     */
    @Override public boolean onEditModeDismissed() {
        return false;
    }
}
