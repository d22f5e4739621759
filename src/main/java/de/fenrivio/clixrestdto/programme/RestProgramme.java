/*
 * Extends the shared learning-component data with programme details: an image string, a list of
 * administrators, a programme type, a course display mode, level information, completion
 * conditions and recertification settings. It is a plain mutable bean: setters store values by
 * reference, and getters return those same references. Nothing ties the recertificationEnabled
 * flag to whether recertificationInfo is present, so callers must check the info for null even
 * when the flag is true. Likewise, nothing checks that levelInformation is present for a
 * level-based programme type.
 */
package de.fenrivio.clixrestdto.programme;

import de.fenrivio.clixrestdto.common.RestLearningComponent;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.programme.content.RestLearningLogicConditionSet;
import de.fenrivio.clixrestdto.programme.content.RestLevelInformation;

import java.util.List;

/**
 * The public no-argument constructor leaves every field null or false, so a caller can build an
 * instance and then fill it in through the setters.
 */
public class RestProgramme extends RestLearningComponent {

  private String image;
  /**
   * The administrators are full RestPerson objects, kept in a list that is shared by reference and
   * may be null.
   */
  private List<RestPerson> administrators;
  /**
   * The programme type may be null when unset; RestProgrammeType.getTypeById also returns null for
   * an unknown id, so a null here can mean either case.
   */
  private RestProgrammeType programmeType;
  private RestProgramCourseDisplayType courseDisplayType;
  /**
   * This is stored independently of programmeType; nothing here requires it for any particular
   * type.
   */
  private RestLevelInformation levelInformation;
  /**
   * Each entry is a separate condition set; the list is stored as given and is never combined or
   * evaluated here.
   */
  private List<RestLearningLogicConditionSet> completionConditions;
  /**
   * This is a primitive flag that defaults to false; it is not derived from recertificationInfo
   * and does not check it.
   */
  private boolean recertificationEnabled;
  private RestRecertificationInfo recertificationInfo;
  /**
   * The cancellation fees information is a plain String with no structure imposed.
   */
  private String cancellationFeesInfo;

  public RestProgramme() {
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public List<RestPerson> getAdministrators() {
    return administrators;
  }

  public void setAdministrators(List<RestPerson> administrators) {
    this.administrators = administrators;
  }

  public RestProgrammeType getProgrammeType() {
    return programmeType;
  }

  public void setProgrammeType(RestProgrammeType programmeType) {
    this.programmeType = programmeType;
  }

  public RestProgramCourseDisplayType getCourseDisplayType() {
    return courseDisplayType;
  }

  public void setCourseDisplayType(RestProgramCourseDisplayType courseDisplayType) {
    this.courseDisplayType = courseDisplayType;
  }

  public RestLevelInformation getLevelInformation() {
    return levelInformation;
  }

  public void setLevelInformation(RestLevelInformation levelInformation) {
    this.levelInformation = levelInformation;
  }

  public List<RestLearningLogicConditionSet> getCompletionConditions() {
    return completionConditions;
  }

  public void setCompletionConditions(List<RestLearningLogicConditionSet> completionConditions) {
    this.completionConditions = completionConditions;
  }

  public boolean isRecertificationEnabled() {
    return recertificationEnabled;
  }

  public void setRecertificationEnabled(boolean recertificationEnabled) {
    this.recertificationEnabled = recertificationEnabled;
  }

  public RestRecertificationInfo getRecertificationInfo() {
    return recertificationInfo;
  }

  public void setRecertificationInfo(RestRecertificationInfo recertificationInfo) {
    this.recertificationInfo = recertificationInfo;
  }

  public String getCancellationFeesInfo() {
    return cancellationFeesInfo;
  }

  public void setCancellationFeesInfo(String cancellationFeesInfo) {
    this.cancellationFeesInfo = cancellationFeesInfo;
  }
}
