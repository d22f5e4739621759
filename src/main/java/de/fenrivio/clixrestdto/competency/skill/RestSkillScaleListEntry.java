/*
 * Adds no members to RestExternalObjectListEntry; it only names skill scale entries.
 */
package de.fenrivio.clixrestdto.competency.skill;

import de.fenrivio.clixrestdto.common.RestExternalObjectListEntry;

public class RestSkillScaleListEntry extends RestExternalObjectListEntry {
}
