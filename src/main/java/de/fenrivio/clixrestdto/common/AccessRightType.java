/*
 * Maps each access right to a fixed string and offers lookups that key on different things.
 * getEnumElement compares its argument with those stored strings and falls back to UNKNOWN.
 * value() and fromValue() work on the constant names through name() and valueOf(). So ADDROLE
 * reads back as "ADDROLE" from value(), yet only getEnumElement("addRole") finds it;
 * fromValue("addRole") throws IllegalArgumentException.
 */
package de.fenrivio.clixrestdto.common;

public enum AccessRightType {
    ADDCERTIFICATIONS("addCertifications"),
    ADDEXTERNALCOURSE("addExternalCourse"),
    ADDROLE("addRole"),
    ADDSKILL("addSkill"),
    APPROVE("approve"),
    ASSIGN_IMPORT_ADD("assign-import-add"),
    ASSIGN_IMPORT_ADD_LEARNINGPLAN("assign-import-add-learningplan"),
    ASSIGN_IMPORT_ADD_PREBOOKING("assign-import-add-prebooking"),
    ASSIGN_IMPORT_REMOVE("assign-import-remove"),
    ASSIGN_IMPORT_REMOVE_LEARNINGPLAN("assign-import-remove-learningplan"),
    ASSIGN_IMPORT_REMOVE_PREBOOKING("assign-import-remove-prebooking"),
    ASSIGNCONTENT("assignContent"),
    AUDIT_LOG("audit-log"),
    CATALOG("catalog"),
    CHECK_CAPACITY("check-capacity"),
    CHILD_EDIT("child-edit"),
    COMMENT("comment"),
    COMPETENCY_OVERVIEW("competency-overview"),
    COURSE_OVERVIEW("course-overview"),
    COURSE_STATUS_ANALYSIS("course-status-analysis"),
    COURSE_STATUS_CHANGE("course_status_change"),
    CPE_EXCEPTION("cpe-exception"),
    CREATE("create"),
    CREATE_PORTAL_CATEGORY("create-portal-category"),
    CREDITPOINTOVERVIEW("creditPointOverview"),
    CURRENTVALUE("currentValue"),
    DEFAULTROLE("defaultRole"),
    DELETE("delete"),
    EDIT("edit"),
    EDIT_ASSIGN("edit-assign"),
    EDIT_MY_STAFF("edit-my-staff"),
    EDITACL("editAcl"),
    GAP_ANALYSIS("gap-analysis"),
    GRADEBOOK("gradebook"),
    HISTORY("history"),
    IDP_EDIT("idp-edit"),
    IDP_OVERVIEW("idp-overview"),
    IMPORT("import"),
    MEDIA_STATUS_CHANGE("media_status_change"),
    NOTIFICATION("notification"),
    OJT_CREATE("ojt-create"),
    OJT_OVERVIEW("ojt-overview"),
    PARTICIPANTS("participants"),
    PREVIEW("preview"),
    PROGRAM_OVERVIEW("program-overview"),    
    PUBLISH("publish"),
    REJECT("reject"),
    REMOVE("remove"),
    ROLE_ASSIGNMENT("role-assignment"),
    SHOPPING_CART_OVERVIEW("shopping-cart-overview"),
    SHOWCERTIFICATE("showCertificate"),
    STANDARDACL("standardAcl"),
    STRUCTURE("structure"),
    TARGETVALUE("targetValue"),
    UNPUBLISH("unpublish"),
    VERSION("version"),
    VIEW("view"),
    VIEWOPTIONS("viewOptions"),
    WBTCONTENTUPDATE("wbtContentUpdate"),
    COURSEBOOKING("courseBooking"),
    VIEWCONTENT("viewContent"),
    EDITSYLLABUS("editSyllabus"),
    ACCESS_PROGRAM_CURRICULUM("access_program_curriculum"),
    VIEWSYLLABUS("viewSyllabus"),
    MOVE_PARTICIPANT("move_participant"),
    REPLACE_PARTICIPANT("replace_participant"),
    CREATEUSER("createUser"),
    ALL("ALL"),
    UNKNOWN("");
    
    /**
     * The string getEnumElement matches against; spellings mix camelCase, hyphens and underscores,
     * so callers must copy them exactly.
     */
    private final String name;    
    
    /**
     * Private, so the stored string is read only inside this enum.
     */
    private String getName() {        
        return name;    
    }    
    
    AccessRightType(String name) {
        this.name = name;    
    }
    
    /**
     * Pairs with fromValue: fromValue(x.value()) returns x for every constant.
     */
    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for a string that names no constant and NullPointerException
     * for null, as valueOf does.
     */
    public static AccessRightType fromValue(String v) {
        return valueOf(v);
    }
    
    public static AccessRightType getEnumElement(String v) {
        // Returned when no stored string matches, so unmatched input never throws here.
        AccessRightType elem=UNKNOWN;
        final AccessRightType[] vals=values();
        for( int i=0; i<vals.length; i++ ) {
            // Exact, case-sensitive match: "course-status-change" yields UNKNOWN because
            // COURSE_STATUS_CHANGE stores underscores. A null argument throws NullPointerException
            // here.
            if( v.equals(vals[i].getName()) ) {
                elem=vals[i];
                // Stops at the first hit, so declaration order decides which constant wins.
                break;
            }
        }
        return elem;
    }
}
