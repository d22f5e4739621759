/*
 * Data holder pairing a basegrant number with function and property alias strings. All fields have
 * plain getters and setters with no checks, and both aliases start null.
 */
package de.fenrivio.clixrestdto.aclcorrelation;

public class RestAclBasegrantItem {
    /**
     * -1 marks a basegrant that was never set, since a primitive int cannot be null.
     */
    private int basegrant = -1;
    private String functionAlias;
    private String propertyAlias;

    public RestAclBasegrantItem() {
    }

    public int getBasegrant() {
        return this.basegrant;
    }

    public void setBasegrant(int basegrant) {
        this.basegrant = basegrant;
    }

    public String getFunctionAlias() {
        return this.functionAlias;
    }

    public void setFunctionAlias(String functionAlias) {
        this.functionAlias = functionAlias;
    }

    public String getPropertyAlias() {
        return this.propertyAlias;
    }

    public void setPropertyAlias(String propertyAlias) {
        this.propertyAlias = propertyAlias;
    }
}
