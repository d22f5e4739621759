/*
 * Hosts CoursesListFragment in the activity's fragment container under a fixed tag, with an empty
 * title, and then passes the launching intent to IntentUtils.dumpIntent.
 */
package de.fenrivio.clixMobile.course.UI;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.base.ActivityBase;
import de.fenrivio.clixMobile.utils.IntentUtils;

public class CoursesListActivity extends ActivityBase {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");

		Fragment coursesList = new CoursesListFragment();
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager restores the tagged fragment itself, so this check
		// keeps a second copy from being added.
		if (fragmentManager.findFragmentByTag(CoursesListActivity.class.getName())==null) {
			fragmentManager.beginTransaction().replace(R.id.fragment_container, coursesList, CoursesListActivity.class.getName()).commit();
		}

		IntentUtils.dumpIntent(getIntent());
	}
}
