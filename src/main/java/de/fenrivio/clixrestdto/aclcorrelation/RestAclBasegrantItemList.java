/*
 * Concrete ArrayList type for RestAclBasegrantItem entries, adding no behaviour.
 */
package de.fenrivio.clixrestdto.aclcorrelation;

import java.util.ArrayList;

public class RestAclBasegrantItemList extends ArrayList<RestAclBasegrantItem> {
    private static final long serialVersionUID = -6554624552908643108L;

    public RestAclBasegrantItemList() {
    }
}
