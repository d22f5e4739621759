/*
 * Holds four numeric version parts and a codeline string. Each can be null because they are
 * Integer and String objects. Nothing here formats or compares versions; the values are only
 * stored and returned.
 */
package de.fenrivio.clixrestdto.common;

/**
 * This object contains a semantic version of a design. 
 */
public class RestDesignVersion {

    protected Integer majorVersion;
    protected Integer minorVersion;
    protected Integer patchVersion;
    protected Integer hotFixVersion;
    protected String codelineVersion;

    /**
     * Leaves every part null until the setters run.
     */
    public RestDesignVersion() {
        
    }
    
    /**
     * Arguments go major, minor, patch, hot fix, codeline: new RestDesignVersion(2, 5, 1, 0, c)
     * sets major 2, minor 5, patch 1 and hot fix 0. The getters appear in a different order, so
     * follow this parameter list.
     */
    public RestDesignVersion(Integer majorVersion, Integer minorVersion, Integer patchVersion, Integer hotFixVersion, String codelineVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.patchVersion = patchVersion;
        this.hotFixVersion = hotFixVersion;
        this.codelineVersion = codelineVersion;
    }
    
    /**
     * The major version of the design. 
     */
    public Integer getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(Integer majorVersion) {
        this.majorVersion = majorVersion;
    }

    /**
     * The minor version of the design.
     */
    public Integer getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(Integer minorVersion) {
        this.minorVersion = minorVersion;
    }


    /**
     * The fourth numeric part, after patch in the constructor's order; may be null.
     */
    public Integer getHotFixVersion() {
        return hotFixVersion;
    }


    public void setHotFixVersion(Integer hotFixVersion) {
        this.hotFixVersion = hotFixVersion;
    }

    /**
     * The patch version of the design.
     */
    public Integer getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(Integer patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getCodelineVersion() {
        return codelineVersion;
    }

    public void setCodelineVersion(String codelineVersion) {
        this.codelineVersion = codelineVersion;
    }

}
