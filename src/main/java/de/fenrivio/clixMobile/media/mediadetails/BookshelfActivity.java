/*
 * Hosts a BookshelfFragment in a single-container layout. It adds the fragment on first creation
 * through the framework fragment manager, matching the fragment's android.app.Fragment base.
 * Returning false from onOptionsItemSelected lets menu items reach the fragment's own handler.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

public class BookshelfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_one_frame_layout);
        if (savedInstanceState == null) {
            BookshelfFragment bookshelfFragment = new BookshelfFragment();
            // The class name serves as the fragment's tag so it can be found again by that name.
            getFragmentManager().beginTransaction().replace(R.id.container, bookshelfFragment, BookshelfFragment.class.getName()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
