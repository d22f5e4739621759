package de.fenrivio.clixMobile.service.data.tables.common;

import de.fenrivio.clixrestdto.common.RestLink;

/**
 * Maps to the <i>Link</i> table in the database. Id, rel and href are kept by RestLink.
 */
public class Link extends RestLink
{
}
