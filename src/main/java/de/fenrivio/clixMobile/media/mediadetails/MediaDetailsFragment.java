/*
 * Shows a media item's description and, when it has related metatag content, a related-content
 * section, each as a child fragment. onCreate reads the "item" and DESCRIPTION arguments that the
 * activity sets. onCreateView inflates the layout, adds a DescriptionFragment, and then either
 * adds a RelatedFragment or hides the related-content title.
 */
package de.fenrivio.clixMobile.media.mediadetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ModelDataSyllabusItem;
import de.fenrivio.clixMobile.branding.Branding;

public class MediaDetailsFragment extends Fragment
{
	public final static String DESCRIPTION = "description";

	private ModelDataSyllabusItem item;
	private String mDescription;

	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState);

		Bundle args = this.getArguments();
		// Without arguments, item and description stay null and are passed on to the child
		// fragments as null.
		if ( args != null)
		{
			mDescription = args.getString( DESCRIPTION);
			item = (ModelDataSyllabusItem) args.getSerializable( "item");
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate( R.layout.media_details_details_fragment, container, false);
		Branding.getInstance().paintStickyBar(v.findViewById(R.id.top_separator));
		showDescriptionContent( getChildFragmentManager(), mDescription);

		// With no related metatag content, the section title is hidden so no empty heading shows,
		// and no related fragment is added.
		if ( MediaDetailsUtils.getMediaMetatagContent( item, getActivity()).isEmpty())
			v.findViewById( R.id.media_details_related_content_title).setVisibility( View.GONE);
		else
			showRelatedContent( getChildFragmentManager());

		return v;
	}

	/**
	 * The description fragment also receives the item along with the description text.
	 */
	private void showDescriptionContent( FragmentManager fragmantManager, String description)
	{
		Fragment fragment = new DescriptionFragment();

		Bundle args = new Bundle();
		args.putString( DESCRIPTION, description);
		args.putSerializable( "item", item);
		fragment.setArguments( args);

		fragmantManager.beginTransaction().replace( R.id.container_description, fragment).commit();
	}

	private void showRelatedContent( FragmentManager fragmantManager)
	{
		Fragment fragment = new RelatedFragment();

		Bundle args = new Bundle();
		args.putSerializable( "item", item);
		fragment.setArguments( args);

		fragmantManager.beginTransaction().replace( R.id.container_related, fragment).commit();
	}
}
