/*
 * Skill root type that adds no members to its multi-language base class.
 */
package de.fenrivio.clixrestdto.competency.structure;

import de.fenrivio.clixrestdto.common.RestExternalMultiLangObject;

public class RestSkillRoot extends RestExternalMultiLangObject{
    
}
