package de.fenrivio.clixMobile.experience;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.branding.Branding;

/**
 * Base of the experience and badge screens: one fragment container, a branded action bar and an
 * Up button when the subclass asks for it.
 */
public class XBaseActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(showBackButton());
        }
    }

    protected void applyActionBarBranding(ActionBar actionBar, String title)
    {
        if (actionBar != null)
        {
            Branding.applyToActionBar(actionBar, title);
        }
    }

    /**
     * Override to hide the Up button.
     */
    protected boolean showBackButton()
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The Up arrow acts the same as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
