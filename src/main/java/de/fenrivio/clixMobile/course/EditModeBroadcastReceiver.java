/*
 * Switches a course screen in and out of edit mode when it receives a broadcast. The boolean extra
 * "enabled" set to true hides the header and the page indicator and stops paging in the pager;
 * false, or a missing extra, shows both again and re-enables paging. A null intent or one without
 * extras changes nothing, and any view passed as null is skipped.
 */
package de.fenrivio.clixMobile.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.fenrivio.clixMobile.Adapters.PagerAdapters.CustomViewPager;

public class EditModeBroadcastReceiver extends BroadcastReceiver {

    private final View mHeader;
    private final View mIndicator;
    private final CustomViewPager mPager;

    public EditModeBroadcastReceiver(View header, View indicator, CustomViewPager pager){
        mHeader = header;
        mIndicator = indicator;
        mPager = pager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // A missing key reads as false, so such a broadcast always restores the normal,
                // non-edit layout.
                boolean isEditMode = bundle.getBoolean("enabled", false);
                if(mHeader != null){
                if(isEditMode){
                        mHeader.setVisibility(View.GONE);
                    }else {
                        mHeader.setVisibility(View.VISIBLE);
                    }
                }
                if(mIndicator != null) {
                    if (isEditMode) {
                        mIndicator.setVisibility(View.GONE);
                    } else {
                        mIndicator.setVisibility(View.VISIBLE);
                    }
                }
                if(mPager != null){
                    if(isEditMode){
                        mPager.setPagingEnabled(false);
                    }else{
                        mPager.setPagingEnabled(true);
                    }
                }
            }
        }
    }
}
