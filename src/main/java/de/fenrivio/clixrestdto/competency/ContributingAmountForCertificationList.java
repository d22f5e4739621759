/*
 * Wraps a list of contribution entries in a CommonList subtype. The list starts null, and the
 * setter stores the given reference without copying it.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class ContributingAmountForCertificationList extends CommonList {

    private List<ContributingAmountForCertification> contributions;

    public List<ContributingAmountForCertification> getContributions() {
        return contributions;
    }

    public void setContributions(List<ContributingAmountForCertification> contributions) {
        this.contributions = contributions;
    }
}
