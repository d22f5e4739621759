/*
 * Carries a component's shared data: id, name, description, modification time, link, languages,
 * tags, attributes, experience gains, time zone and a user-defined id. The meta tag and info
 * attribute lists are created empty on first read and kept, so callers can add to what the getter
 * returns. The experience gains list instead gets its empty default in the setter and stays null
 * until that setter runs.
 */
package de.fenrivio.clixrestdto.common;

import de.fenrivio.clixrestdto.experience.LearningObjectExperienceGain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestComponent implements RestObject {
    
    private RestContentLanguages contentLanguages;
    /**
     * Kept apart from the string modified; setting one never updates the other.
     */
    private Date modifiedUTC;
    private String name;
    private String description;
    private List<RestMetaTag> metaTags;
    private Integer id;
    private String modified;
    private RestLink link;
    private List<InfoAttribute> infoAttribute;
    /**
     * Null after construction; only setExperienceGains puts a list here.
     */
    private List<LearningObjectExperienceGain> experienceGains;
    private RestComponentTimeZoneInformation timeZoneInfo;
    private String userDefinedId;


    /**
     * {@inheritDoc }
     */
    @Override
    public Integer getId() {
        // An Integer, so it reads null until setId is called.
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
   
    public List<RestMetaTag> getMetaTags() {
        // Stores the new empty list in the field, so entries added to the returned list stay on
        // the component. After setMetaTags(null), the next call makes a fresh empty list.
        if (metaTags == null) {
            metaTags = new ArrayList<RestMetaTag>();
        }
        return this.metaTags;
    }

    public void setMetaTags(List<RestMetaTag> metaTags) {
        this.metaTags = metaTags;
    }
    
    /**
     * @return the infoAttribute
     */
    public List<InfoAttribute> getInfoAttribute() {
        // Same lazy creation as getMetaTags, so additions through the returned list are kept.
        if(infoAttribute == null) {
            infoAttribute= new ArrayList<InfoAttribute>();
        }
        return infoAttribute;
    }

    /**
     * @param infoAttribute the infoAttribute to set
     */
    public void setInfoAttribute(List<InfoAttribute> infoAttribute) {
        this.infoAttribute = infoAttribute;
    }
  
    public RestContentLanguages getContentLanguages() {
        return contentLanguages;
    }

    public void setContentLanguages(RestContentLanguages contentLanguages) {
        this.contentLanguages = contentLanguages;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * @return the modifiedUTC
     */
    public Date getModifiedUTC() {
        return modifiedUTC;
    }

    /**
     * @param modifiedUTC the modifiedUTC to set
     */
    public void setModifiedUTC(Date modifiedUTC) {
        this.modifiedUTC = modifiedUTC;
    }            
    
    /**
     * @return the link
     */
    public RestLink getLink() {
        return link;
    }    
    
    /**
     * @param link the link to set
     */
    public void setLink(RestLink link) {
        this.link = link;
    }
    
    /**
     * @return the experienceGains
     */
    public List<LearningObjectExperienceGain> getExperienceGains() {
        // Returns null if setExperienceGains was never called, unlike the two lazily created
        // lists.
        return experienceGains;
    }
    
    public void setExperienceGains(List<LearningObjectExperienceGain> experienceGains) {
        // Passing null stores a new empty list, so once this setter has run the getter never
        // returns null.
        if (experienceGains == null) {
            this.experienceGains = new ArrayList<LearningObjectExperienceGain>();
        }
        else {
            this.experienceGains = experienceGains;
        }
    }

    /**
     * Contains timezone information of the current component.
     */
    public RestComponentTimeZoneInformation getTimeZoneInfo() {
        return timeZoneInfo;
    }

  public void setTimeZoneInfo(RestComponentTimeZoneInformation timeZoneInfo) {
    this.timeZoneInfo = timeZoneInfo;
  }

    /**
     * @return the userDefinedId
     */
    public String getUserDefinedId() {
        return userDefinedId;
    }

    /**
     * @param userDefinedId the userDefinedId to set
     */
    public void setUserDefinedId(String userDefinedId) {
        this.userDefinedId = userDefinedId;
    }

}
