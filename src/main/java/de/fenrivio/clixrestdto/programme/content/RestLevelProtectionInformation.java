/*
 * Holds whether a level is protected and its protection date in two forms, a String and a UTC
 * Date, each set independently with no conversion between them.
 */
package de.fenrivio.clixrestdto.programme.content;

import java.util.Date;

public class RestLevelProtectionInformation {

    private Boolean levelProtected;
    /**
     * Setting one date form leaves the other unchanged, so callers must fill both to keep them
     * consistent.
     */
    private String levelProtectionDate;
    private Date levelProtectionDateUTC;

    public Boolean getLevelProtected() {
        return levelProtected;
    }

    public void setLevelProtected(Boolean levelProtected) {
        this.levelProtected = levelProtected;
    }

    public String getLevelProtectionDate() {
        return levelProtectionDate;
    }

    public void setLevelProtectionDate(String levelProtectionDate) {
        this.levelProtectionDate = levelProtectionDate;
    }

    public Date getLevelProtectionDateUTC() {
        return levelProtectionDateUTC;
    }

    public void setLevelProtectionDateUTC(Date levelProtectionDateUTC) {
        this.levelProtectionDateUTC = levelProtectionDateUTC;
    }
}
