/*
 * Tracks whether a DrawerLayout drawer is open by setting a flag from the open and close
 * callbacks. Callers read it with getDrawerState and can override it with setDrawerState, and the
 * next open or close callback overwrites that value.
 */
package de.fenrivio.clixMobile.utils;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerListener implements DrawerLayout.DrawerListener {

    private boolean mIsDrawerOpened = false;

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // currently not needed
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mIsDrawerOpened = true;
    }

    /**
     * @return true if drawer is opened, false otherwise.
     */
    public boolean getDrawerState() {
        return mIsDrawerOpened;
    }

    public void setDrawerState(boolean drawerState) {
        this.mIsDrawerOpened = drawerState;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mIsDrawerOpened = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // currently not needed
    }
}
