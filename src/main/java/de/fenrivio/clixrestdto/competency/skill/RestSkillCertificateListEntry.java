/*
 * Adds nothing to RestObjectListEntry; it gives certificate entries their own type.
 */
package de.fenrivio.clixrestdto.competency.skill;

import de.fenrivio.clixrestdto.common.RestObjectListEntry;

public class RestSkillCertificateListEntry extends RestObjectListEntry {
	
}
