/*
 * Mutable data carrier for a course template: texts, language, tags, topics, prerequisites,
 * certifications and booking settings. The no-argument constructor is followed by setters, while
 * the ten-argument constructor sets the core fields and leaves the rest at their defaults.
 * getMetaTags and getTopics create and keep an empty list when the field is null. The other list
 * getters return the stored reference, which may be null. Setters store references as given, with
 * no copying or validation.
 */
package de.fenrivio.clixrestdto.coursetemplate;

import de.fenrivio.clixrestdto.common.InfoAttribute;
import de.fenrivio.clixrestdto.common.RestContentLanguages;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.competency.ComponentCertification;
import de.fenrivio.clixrestdto.course.RestPrerequisite;
import de.fenrivio.clixrestdto.course.RestTopic;

import java.util.ArrayList;
import java.util.List;

public class RestCourseTemplate {
    /**
     * Fields from id through dateDependent are protected, so subclasses can reach them directly;
     * the rest are private and reachable only through the accessors.
     */
    protected int id;
    protected String title;
    protected String language;
    protected String modified;
    protected String description;
    protected String descriptionPlain;
    protected String learningForm;
    protected List<RestMetaTag> metaTags;
    protected List<RestTopic> topics;
    protected List<RestPrerequisite> registrationPrerequisites;
    protected String version;
    protected RestContentLanguages contentLanguages;
    protected List<ComponentCertification> certifications;
    /**
     * Boolean wrapper, so it stays null until set, distinct from false.
     */
    protected Boolean dateDependent;
    private String moocImage;
    private RestLink link;
    private List<InfoAttribute> infoAttribute;
    /**
     * Primitive flags default to false, including after either constructor.
     */
    private boolean selfPreBookable;
    private boolean preBookingPeriodEditable;
    /**
     * Integer wrapper that stays null until set, unlike the primitive id, which defaults to 0.
     */
    private Integer workflowId;
    private String userDefinedId;

    /**
     * Leaves every reference field null and id at 0; the lazy list getters still make metaTags and
     * topics usable.
     */
    public RestCourseTemplate() {
    }

    /**
     * Stores the three passed lists by reference, so later changes by the caller show through this
     * object; version, contentLanguages, certifications and the private fields stay unset.
     */
    public RestCourseTemplate(int id, String title, String language, String modified,
                              String description, String descriptionPlain, String learningForm, List<RestMetaTag> metaTags,
                              List<RestTopic> topics, List<RestPrerequisite> registrationPrerequisites) {

        // Explicit call to the Object constructor, with no effect beyond what the implicit call
        // would do.
        super();
        this.id = id;
        this.title = title;
        this.language = language;
        this.modified = modified;
        this.description = description;
        this.descriptionPlain = descriptionPlain;
        this.learningForm = learningForm;
        this.metaTags = metaTags;
        this.topics = topics;
        this.registrationPrerequisites = registrationPrerequisites;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionPlain() {
        return descriptionPlain;
    }

    public void setDescriptionPlain(String descriptionPlain) {
        this.descriptionPlain = descriptionPlain;
    }

    public String getLearningForm() {
        return learningForm;
    }

    public void setLearningForm(String learningForm) {
        this.learningForm = learningForm;
    }

    /**
     * A null field is replaced by a new ArrayList that is stored, so repeated calls return the
     * same list and additions made through it are kept.
     */
    public List<RestMetaTag> getMetaTags() {
        if (metaTags == null) {
            metaTags = new ArrayList<>();
        }

        return metaTags;
    }

    /**
     * Same lazy pattern as getMetaTags: a null topics field becomes an empty, stored ArrayList on
     * first read.
     */
    public List<RestTopic> getTopics() {
        if (topics == null) {
            topics = new ArrayList<>();
        }

        return topics;
    }

    /**
     * Unlike the two getters above, this returns the raw field, so it is null unless the full
     * constructor or a subclass assigned it.
     */
    public List<RestPrerequisite> getRegistrationPrerequisites() {
        return registrationPrerequisites;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public RestContentLanguages getContentLanguages() {
        return contentLanguages;
    }

    public void setContentLanguages(RestContentLanguages contentLanguages) {
        this.contentLanguages = contentLanguages;
    }

    public Boolean getDateDependent() {
        return dateDependent;
    }

    public void setDateDependent(Boolean dateDependent) {
        this.dateDependent = dateDependent;
    }

    public String getMoocImage() {
        return moocImage;
    }

    public void setMoocImage(String moocImage) {
        this.moocImage = moocImage;
    }

    public RestLink getLink() {
        return link;
    }

    public void setLink(RestLink link) {
        this.link = link;
    }

    /**
     * Returns the stored reference, which may be null; there is no empty-list default as for
     * metaTags.
     */
    public List<InfoAttribute> getInfoAttribute() {
        return infoAttribute;
    }

    public void setInfoAttribute(List<InfoAttribute> infoAttribute) {
        this.infoAttribute = infoAttribute;
    }

    public boolean isSelfPreBookable() {
        return selfPreBookable;
    }

    public void setSelfPreBookable(boolean selfPreBookable) {
        this.selfPreBookable = selfPreBookable;
    }

    public boolean isPreBookingPeriodEditable() {
        return preBookingPeriodEditable;
    }

    public void setPreBookingPeriodEditable(boolean preBookingPeriodEditable) {
        this.preBookingPeriodEditable = preBookingPeriodEditable;
    }

    public Integer getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(Integer workflowId) {
        this.workflowId = workflowId;
    }

    public List<ComponentCertification> getCertifications() {
        return certifications;
    }

    public void setCertifications(List<ComponentCertification> certifications) {
        this.certifications = certifications;
    }

    public String getUserDefinedId() {
        return userDefinedId;
    }

    public void setUserDefinedId(String userDefinedId) {
        this.userDefinedId = userDefinedId;
    }
}
