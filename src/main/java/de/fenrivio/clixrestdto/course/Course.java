/*
 * Carries course settings on top of RestLearningComponent as a mutable bean. Each getter returns
 * its field as stored and each setter replaces it, with no checks, defaults or links between
 * fields.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestESignature;
import de.fenrivio.clixrestdto.common.RestLearningComponent;

public class Course extends RestLearningComponent {

  /**
   * All fields use wrapper types, so each stays null until its setter is called, and callers that
   * unbox a value such as getAllowMove() must check for null first.
   */
  private Integer templateId;
  private Boolean externalCourse;
  private String moocImage;
  private Integer workflowId;
  private Boolean allowIndividualizedLearningPath;
  private Boolean allowViewLearningPath;
  private Boolean allowReplace;
  private Boolean allowMove;
  private String eSignature;
  /**
   * Unlike its private neighbours, signatureRequired is protected, so subclasses and classes in
   * this package can read or write it directly without going through the setter.
   */
  protected Boolean signatureRequired;
  /**
   * credentials holds a RestESignature object kept apart from the eSignature string above; setting
   * one leaves the other untouched.
   */
  private RestESignature credentials;
  /**
   * externalId is a String, unlike the Integer ids templateId and workflowId.
   */
  private String externalId;

  public Integer getTemplateId() {
    return templateId;
  }

  public void setTemplateId(Integer templateId) {
    this.templateId = templateId;
  }

  public Boolean getExternalCourse() {
    return externalCourse;
  }

  public void setExternalCourse(Boolean externalCourse) {
    this.externalCourse = externalCourse;
  }

  public String getMoocImage() {
    return moocImage;
  }

  public void setMoocImage(String moocImage) {
    this.moocImage = moocImage;
  }

  public Integer getWorkflowId() {
    return workflowId;
  }

  public void setWorkflowId(Integer workflowId) {
    this.workflowId = workflowId;
  }

  public Boolean getAllowIndividualizedLearningPath() {
    return allowIndividualizedLearningPath;
  }

  public void setAllowIndividualizedLearningPath(Boolean allowIndividualizedLearningPath) {
    this.allowIndividualizedLearningPath = allowIndividualizedLearningPath;
  }

  public Boolean getAllowViewLearningPath() {
    return allowViewLearningPath;
  }

  public void setAllowViewLearningPath(Boolean allowViewLearningPath) {
    this.allowViewLearningPath = allowViewLearningPath;
  }

    public Boolean getAllowReplace() {
        return allowReplace;
    }

    public void setAllowReplace(Boolean allowReplace) {
        this.allowReplace = allowReplace;
    }

    public Boolean getAllowMove() {
        return allowMove;
    }

    public void setAllowMove(Boolean allowMove) {
        this.allowMove = allowMove;
    }

  public String getESignature() {
      return eSignature;
  }

  public void setESignature(String eSignature) {
      this.eSignature = eSignature;
  }

  public Boolean isSignatureRequired() {
      return signatureRequired;
  }

  public void setSignatureRequired(Boolean signatureRequired) {
      this.signatureRequired = signatureRequired;
  }
  public RestESignature getCredentials() {
    return credentials;
  }

  public void setCredentials(RestESignature credentials) {
    this.credentials = credentials;
  }

  public String getExternalId() {
      return externalId;
  }

  public void setExternalId(String externalId) {
      this.externalId = externalId;
  }
}
