/*
 * Callback contract for acting on a chosen folder, given by its parent id, or on a typed SCORM
 * item.
 */
package de.fenrivio.clixMobile.media.scorm;

import de.fenrivio.clixrestdto.scorm.RestScormType;

public interface OnScormBrowserListener {
    void onFolderPressed(int wbtId, int parentId);

    void onScormItemPressed(int wbtId, int scoId, RestScormType type);
}
