/*
 * Hosts the LTI player screen by inflating a one-frame layout and, on first creation only, placing
 * a new LTIPlayer fragment into its container under its class name.
 */
package de.fenrivio.clixMobile.ltiplayer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

public class LTIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_one_frame_layout);

        // Skipped after recreation because the fragment manager restores the earlier fragment
        // itself, and replacing it would lose that state.
        if(savedInstanceState == null) {
            LTIPlayer ltiPlayer = new LTIPlayer();
            getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.container,
                            ltiPlayer,
                            LTIPlayer.class.getName())
                    .commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item for other handlers.
        return false;
    }
}
