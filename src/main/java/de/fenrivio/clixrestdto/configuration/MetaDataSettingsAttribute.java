/*
 * Names metadata attributes, each paired with a lower-case identifier string that getIdentifier
 * returns.
 */
package de.fenrivio.clixrestdto.configuration;

public enum MetaDataSettingsAttribute {
    LANGUAGES("languages"),
    IDD("idd"),
    REGISTRATION_IDENTIFIER("registration-identifier"),
    MAIN_TYPE("maintype"),
    STATUS("status"),
    COURSE_CONTENT_LEARNING_FORM("course-content-learning-form"),
    PROGRAMME_CONTENT("programme-content"),
    SKILLS("skills"),
    LOCATION("location"),
    FREE_PLACES("free-places"),
    PRICE("price"),
    DURATION("duration"),
    USER_DEFINED_ID("user-defined-id"),
    CERTIFICATIONS("certifications"),
    WAITING_LIST("waiting-list");
    
    
    /**
     * Set once per constant by the constructor, e.g. REGISTRATION_IDENTIFIER maps to
     * registration-identifier; identifiers differ from name() in case and separators, and
     * MAIN_TYPE maps to maintype with no hyphen.
     */
    private String identifier;
    
    private MetaDataSettingsAttribute(String identifier){
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }   
}
