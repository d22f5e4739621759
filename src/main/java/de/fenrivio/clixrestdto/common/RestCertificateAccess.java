package de.fenrivio.clixrestdto.common;

/**
 * Exactly one access rule applies per value; the constants are alternatives, not flags to combine.
 */
public enum RestCertificateAccess {
    /**
     * The decision if the user can show and print his certificate is dependent on if the user passed or failed. 
     */
    USER_PASSES_OR_FAILS,
    
    /**
     * The user can draw his certificate directly after his subscription status changed to a completed status.
     */
    IMMEDIATELY_AFTER_COMPLETION,  
    
    /**
     * The course status must be concluded to provide the ability for certificate access
     */
    COURSE_STATUS_CONCLUDED,
    
    /**
     * The user never can show or print his certificate.
     */
    NEVER;
	
}
