package de.fenrivio.clixrestdto.aclcorrelation;

import de.fenrivio.clixrestdto.common.RestObject;

import java.util.Date;

/**
 * Links content of one maintype to a target (usergroup, usertyp, usermain or accessgroup) and the
 * grant that target gets. Every field is boxed and stays null until set, so an unset value can be
 * told apart from zero. Callers must check for null before unboxing.
 */
public class RestACLCorrelationItem implements RestObject {
    /** ID of the ACLCorrelation */
    private Integer id;
    /** The grant in which the content can get related to. Kind of orientation */
    private Integer contentMaintypeId;
    /** The ID depending to the type of target (usergroup, usertyp, usermain, accessgroup) */
    private Integer targetId;
    /** The accesstype which can be parsed from Constants (usergroup, usertyp, usermain, accessgroup) */
    private Integer targetMaintypeId;
    /** The grant which the corrrelation gets */
    private Integer aclGrant;

    /** owner (deleteable) */
    protected Long creatorId;
    /** current owner (active, editable) */
    protected Long lastupdaterId;
    /** created time */
    protected Date creationdate;
    /** last updated time */
    protected Date lastupdated;


    /**
     * @return id: ID of the ACLCorrelation
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id: ID of the ACLCorrelation
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return contentMaintypeId: the maintype of the content (tab) the correlation is fitting for.
     */
    public Integer getContentMaintypeId() {
        return contentMaintypeId;
    }

    /**
     * @param contentMaintypeId: the maintype of the content (tab) the correlation is fitting for.
     */
    public void setContentMaintypeId(Integer contentMaintypeId) {
        this.contentMaintypeId = contentMaintypeId;
    }

    /**
     * @return the ID depending on targetMaintypeId
     */
    public Integer getTargetId() {
        return targetId;
    }

    /**
     * @param targetId: the ID depending on targetMaintypeId
     */
    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    /**
     * @return targetMaintypeId: the maintype of the target the correlation corresponds to
     */
    public Integer getTargetMaintypeId() {
        return targetMaintypeId;
    }

    /**
     * @param targetMaintypeId: the maintype of the target the correlation corresponds to
     */
    public void setTargetMaintypeId(Integer targetMaintypeId) {
        this.targetMaintypeId = targetMaintypeId;
    }

    /**
     * @return aclGrant: that grant which is for content with class contentMaintypeId to the other side - specified by target* members
     */
    public Integer getAclGrant() {
        return aclGrant;
    }

    /**
     * @param aclGrant: that grant which is for content with class contentMaintypeId to the other side - specified by target* members
     */
    public void setAclGrant(Integer aclGrant) {
        this.aclGrant = aclGrant;
    }

    /**
     * @return creatorId: owner (deleteable)
     */
    public Long getCreatorId() {
        // creatorId and lastupdaterId are Long, while the correlation's own ids are Integer.
        return creatorId;
    }

    /**
     * @param creatorId: owner (deleteable)
     */
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * @return lastupdaterId: current owner (active, editable)
     */
    public Long getLastupdaterId() {
        return lastupdaterId;
    }

    /**
     * @param lastupdaterId: current owner (active, editable)
     */
    public void setLastupdaterId(Long lastupdaterId) {
        this.lastupdaterId = lastupdaterId;
    }

    /**
     * @return creationdate: created time
     */
    public Date getCreationdate() {
        return creationdate;
    }

    /**
     * @param creationdate: created time
     */
    public void setCreationdate(Date creationdate) {
        this.creationdate = creationdate;
    }

    /**
     * @return lastupdated: last updated time
     */
    public Date getLastupdated() {
        return lastupdated;
    }

    /**
     * @param lastupdated: last updated time
     */
    public void setLastupdated(Date lastupdated) {
        this.lastupdated = lastupdated;
    }
}
