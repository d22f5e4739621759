/*
 * Holds one name/value pair with public fields, set directly or through the two-argument
 * constructor.
 */
package de.fenrivio.clixrestdto.lti.media;

public class LTIParameter {

    public String name;
    public String value;

    public LTIParameter() {}

    public LTIParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
