/*
 * Lists three folder progress states; value and fromValue map to and from the exact constant name.
 */
package de.fenrivio.clixrestdto.programme.content;

public enum RestProgrammeFolderStatusType {

    NOT_STARTED,
    IN_PROGRESS,
    FINISHED;
    
    public String value() {
        return name();
    }

    public static RestProgrammeFolderStatusType fromValue(String v) {
        return valueOf(v);
    }

}
