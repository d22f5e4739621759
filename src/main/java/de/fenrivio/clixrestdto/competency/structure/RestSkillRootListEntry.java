/*
 * Gives skill root list entries their own type, adding no members to the external list entry base.
 */
package de.fenrivio.clixrestdto.competency.structure;

import de.fenrivio.clixrestdto.common.RestExternalObjectListEntry;

public class RestSkillRootListEntry extends RestExternalObjectListEntry{ 
}
