/*
 * Long-pressing a catalogue row deletes the downloaded copy of app-content file media. The file is
 * looked up as <SD root>/data/download/<media id><extension of the media file link>. A toast
 * appears only when the deletion succeeds, and other items are ignored.
 */
package de.fenrivio.clixMobile.catalogue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.CXMProperties;
import de.fenrivio.clixMobile.tools.Media.MediaTools;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;
import de.fenrivio.clixrestdto.common.RestLearningObjectType;

import java.io.File;

public class CatalogItemLongClickListener implements AdapterView.OnItemLongClickListener  {

	private final FragmentActivity mActivity;

	public CatalogItemLongClickListener(FragmentActivity activity){
		this.mActivity = activity;
	}

	@Override
	public boolean onItemLongClick( AdapterView<?> adapterView, View v, int position, long l) {

		CatalogueListArrayAdapter adapter = (CatalogueListArrayAdapter)adapterView.getAdapter();
		CatalogListItemHolder holder = (CatalogListItemHolder) adapter.getItem( position);

		RestLearningObject item = holder.restLearningObject;
		
		// Only MEDIA items whose content type is a file and whose app-content flag is explicitly
		// true qualify; a null flag counts as false here.
		if( item.getType() == RestLearningObjectType.MEDIA 
				&& MediaTools.isFile( item.getMedia().getContentType()) 
				&& item.getMedia().getAppContent() != null  
				&& item.getMedia().getAppContent() ){
			if( item.getMedia().getMediaFileLink() != null) {
				//location of the downloaded file
				String destinationFolder = CXMProperties.getInstance( mActivity).getSDClixRootFolderPath() +"/data/download";
				String mediaFileLink = item.getMedia().getMediaFileLink();
				int dotIndex = mediaFileLink.lastIndexOf('.');
				// The extension keeps its dot and is empty when the link has none: id 42 with link
				// docs/guide.pdf gives 42.pdf.
				String mediaFileExtension = dotIndex >= 0 ? mediaFileLink.substring( dotIndex) : "";

				File fileToDelete = new File( destinationFolder, item.getMedia().getId() + mediaFileExtension);

				if (fileToDelete.exists()) {
					if( fileToDelete.delete() ){
						Toast.makeText( mActivity, Branding.getBrandedText("media_delete_notification"),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		// Returns true in every case, so the long press counts as handled.
		return true;
	}
}
