/*
 * Shows the training list fragment, syncs trainings once per app session via an App property, and
 * syncs again when a training screen returns online.
 */
package de.fenrivio.clixMobile.training;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.service.SyncService;
import de.fenrivio.clixMobile.tools.DeviceInformationTools;

public class TrainingListActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrainingListFragment frag = new TrainingListFragment();
        FragmentManager fracManager = getSupportFragmentManager();
        androidx.fragment.app.Fragment fragment = fracManager.findFragmentByTag(TrainingListActivity.class.getName());
        // The tag check keeps a fragment restored after recreation instead of stacking a new one
        // over it.
        if (fragment == null) {
            fracManager.beginTransaction().replace(R.id.fragment_container, frag, TrainingListActivity.class.getName()).commit();
        }

        // sync trainings at activity start, but only once
        if (!App.hasProperty("training.synced.at.startup")) {
            SyncService.syncTrainings(getApplicationContext());
            App.putProperty("training.synced.at.startup", true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // TrainingActivity puts OJT_ID_TAG in every result it sets, OK or CANCELED, and resultCode
        // is not checked, so any return from a training triggers a sync when online.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey(TrainingActivity.OJT_ID_TAG) && DeviceInformationTools.isOnline(this)) {
            SyncService.syncTrainings(this);
        }
    }
}
