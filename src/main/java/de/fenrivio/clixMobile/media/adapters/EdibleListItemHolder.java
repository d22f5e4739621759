/*
 * Per-item state read by EdibleListAdapter: a selection flag, false by default, and the content
 * type it checks to skip folders.
 */
package de.fenrivio.clixMobile.media.adapters;

import de.fenrivio.clixrestdto.common.RestContentType;

import java.io.Serializable;

public class EdibleListItemHolder implements Serializable
{

    protected static final long serialVersionUID = 1L;

    public boolean selected = false;
    public RestContentType type;
}
