/*
 * Wraps a list of RestSkillCertificateListEntry objects under the name certificates, on top of
 * what CommonList holds; the list is stored and returned by reference.
 */
package de.fenrivio.clixrestdto.competency.skill;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestSkillCertificateList extends CommonList {
	private List<RestSkillCertificateListEntry> certificates;

	public List<RestSkillCertificateListEntry> getCertificates() {
		return certificates;
	}

	public void setCertificates(List<RestSkillCertificateListEntry> certificates) {
		this.certificates = certificates;
	}
}
