package de.fenrivio.clixrestdto.course;

import java.util.List;

/**
 * A List of {@link DeclineReason}s.
 */
public class DeclineReasonList {

  /**
   * A list of {@link DeclineReason}s.
   */
  private List<DeclineReason> reasons;

  /**
   * Returns the stored list itself, with no copy, or null if it was never set.
   */
  public List<DeclineReason> getReasons() {
    return reasons;
  }

  public void setReasons(List<DeclineReason> reasons) {
    this.reasons = reasons;
  }
}
