/*
 * Read access to an event's location, language, availability, description and content, plus its
 * extended-location meta tags and a factory for one tag from a key and location id.
 */
package de.fenrivio.clixMobile.Interfaces;

import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixrestdto.location.RestLocation;

import java.util.List;

public interface IEventMedia {

    List<MetaTag> getMetaExtendedLocation();

    MetaTag createTag(String key, String defaultLocSupId);

    RestLocation getLocation();

    String getLanguage();

    String getEventAvailability();

    String getDescription();

    String getContent();

}
