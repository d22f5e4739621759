package de.fenrivio.clixrestdto.course;

/**
 * Determines which user is allowed to upload external certificates for this course
 */
public enum ExternalCertificateUploadMode {
    /** nobody is allowed to upload certificates */
    NONE,
    /** only users with administration rights may upload certificates */
    ADMIN,
    /** any user may upload a certificate to the course */
    ALL;

    /**
     * Returns the constant name, so fromValue(value()) gives back the same constant.
     */
    public String value() {
        return name();
    }

    /**
     * The match is exact and case-sensitive; unknown text throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static ExternalCertificateUploadMode fromValue(String v) {
        return valueOf(v);
    }
}
