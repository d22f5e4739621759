package de.fenrivio.clixrestdto.profile;

/**
 * One value of a profile attribute: the id of a selectable value, its key and its text.
 */
public class RestProfileAttributeValue {
    private int id;
    private String key;
    private String value;

    @SuppressWarnings("unused")
    private RestProfileAttributeValue() {
    }

    public RestProfileAttributeValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
