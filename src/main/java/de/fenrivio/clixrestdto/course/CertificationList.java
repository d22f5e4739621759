/*
 * Holds a list of CertificationItem values beside what it inherits from CommonList, with a getter
 * and setter passing the list reference through unchanged.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class CertificationList extends CommonList {

  private List<CertificationItem> certificationItems;

  public List<CertificationItem> getCertificationItems() {
    return certificationItems;
  }

  public void setCertificationItems(List<CertificationItem> certificationItems) {
    this.certificationItems = certificationItems;
  }
  
}
