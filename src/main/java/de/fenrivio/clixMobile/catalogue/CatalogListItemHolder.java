/*
 * Per-row holder for the catalogue list: the learning object shown, its download state and a file
 * link.
 */
package de.fenrivio.clixMobile.catalogue;

import de.fenrivio.clixMobile.tools.download.MediaDataDownload;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;

public class CatalogListItemHolder {

	public RestLearningObject restLearningObject;
	public MediaDataDownload download;
	public String fileLink;
}
