package de.fenrivio.clixrestdto.course;

import java.util.List;

/**
 * A list of {@link ApproveReason}s.
 */
public class ApproveReasonList {

  /**
   * A list of {@link ApproveReason}s.
   */
  private List<ApproveReason> reasons;

  /**
   * Returns the stored list itself, with no copy, or null if it was never set.
   */
  public List<ApproveReason> getReasons() {
    return reasons;
  }

  public void setReasons(List<ApproveReason> reasons) {
    this.reasons = reasons;
  }
}
