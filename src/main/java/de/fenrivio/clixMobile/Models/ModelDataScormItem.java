/*
 * Plain mutable holder for one entry of a SCORM listing; it has no behavior, and type tells
 * whether the entry is a folder, an asset or a SCORM item.
 */
package de.fenrivio.clixMobile.Models;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

public class ModelDataScormItem {
    public RestSubscriptionState state;

    public enum ItemType {
        FOLDER,
        ASSET,
        SCORMITEM
    }

    public int scoid;
    public String title;
    public String subtitle;
    public ItemType type;
    public boolean enabled;
    public RestScormWbtVersion version;
    public int wbtid;
    public int icon;
}
