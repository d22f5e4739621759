package de.fenrivio.clixrestdto.course;

import java.util.List;

/**
 * A list of {@link EnrolmentIdentifier}s.
 */
public class EnrolmentIdentifierList {

  /**
   * A list of {@link EnrolmentIdentifier}s.
   */
  private List<EnrolmentIdentifier> identifiers;

  /**
   * Returns the stored list itself, with no copy, or null if it was never set.
   */
  public List<EnrolmentIdentifier> getIdentifiers() {
    return identifiers;
  }

  public void setIdentifiers(List<EnrolmentIdentifier> identifiers) {
    this.identifiers = identifiers;
  }
}
