/*
 * Carries a user's recertification state for a programme: progress, several period dates, break
 * status, certification outcome, loss type and whether active or past periods exist. Every field
 * is set independently through its setter, and nothing checks the dates against one another (for
 * example, that start comes before due or end) or links the break date to the break flag. Boxed
 * Integer and Boolean fields can be null, while primitive fields always have a value.
 */
package de.fenrivio.clixrestdto.programme;

import java.util.Date;

public class RestRecertificationInfo {

  /**
   * This is a boxed Integer, so null can stand for "no progress known," which is different from 0.
   */
  private Integer recertificationProgress;
  /**
   * Each Date is stored by reference and may be null; no ordering among these dates is enforced.
   */
  private Date recertificationStartDate;
  private Date recertificationNextStartDate;
  private Date recertificationDueDate;
  private Date recertificationEndDate;
  private Date recertificationBreakDate;
  /**
   * This is a primitive that defaults to false and is independent of recertificationBreakDate, so
   * a break date can be set while this flag still reads false.
   */
  private boolean userInRecertificationBreak;
  /**
   * This is a boxed Boolean with three states, true, false or null, so callers must check for null
   * before unboxing it or comparing with ==.
   */
  private Boolean recertificationCertified;
  /**
   * This may be null when unset; RecertificationLossType.getTypeById also returns null for
   * unmapped ids.
   */
  private RecertificationLossType recertificationLossType;
  private Date recertifiedOn;
  /**
   * Both period flags are primitives that default to false and are set separately, so they can
   * both be true, both be false, or differ.
   */
  private boolean activePeriodExists;
  private boolean pastPeriodExists;


  public Integer getRecertificationProgress() {
    return recertificationProgress;
  }

  public void setRecertificationProgress(Integer recertificationProgress) {
    this.recertificationProgress = recertificationProgress;
  }

  public Date getRecertificationStartDate() {
    return recertificationStartDate;
  }

  public void setRecertificationStartDate(Date recertificationStartDate) {
    this.recertificationStartDate = recertificationStartDate;
  }

  public Date getRecertificationNextStartDate() {
    return recertificationNextStartDate;
  }

  public void setRecertificationNextStartDate(Date recertificationNextStartDate) {
    this.recertificationNextStartDate = recertificationNextStartDate;
  }

  public Date getRecertificationDueDate() {
    return recertificationDueDate;
  }

  public void setRecertificationDueDate(Date recertificationDueDate) {
    this.recertificationDueDate = recertificationDueDate;
  }

  public Date getRecertificationEndDate() {
    return recertificationEndDate;
  }

  public void setRecertificationEndDate(Date recertificationEndDate) {
    this.recertificationEndDate = recertificationEndDate;
  }

  public Date getRecertificationBreakDate() {
    return recertificationBreakDate;
  }

  public void setRecertificationBreakDate(Date recertificationBreakDate) {
    this.recertificationBreakDate = recertificationBreakDate;
  }

  public boolean isUserInRecertificationBreak() {
    return userInRecertificationBreak;
  }

  public void setUserInRecertificationBreak(boolean userInRecertificationBreak) {
    this.userInRecertificationBreak = userInRecertificationBreak;
  }

  public Boolean getRecertificationCertified() {
    return recertificationCertified;
  }

  public void setRecertificationCertified(Boolean recertificationCertified) {
    this.recertificationCertified = recertificationCertified;
  }

  public RecertificationLossType getRecertificationLossType() {
    return recertificationLossType;
  }

  public void setRecertificationLossType(RecertificationLossType recertificationLossType) {
    this.recertificationLossType = recertificationLossType;
  }

  public Date getRecertifiedOn() {
    return recertifiedOn;
  }

  public void setRecertifiedOn(Date recertifiedOn) {
    this.recertifiedOn = recertifiedOn;
  }

  public boolean isActivePeriodExists() {
    return activePeriodExists;
  }

  public void setActivePeriodExists(boolean activePeriodExists) {
    this.activePeriodExists = activePeriodExists;
  }

  public boolean isPastPeriodExists() {
    return pastPeriodExists;
  }

  public void setPastPeriodExists(boolean pastPeriodExists) {
    this.pastPeriodExists = pastPeriodExists;
  }
}
