/*
 * Named group of profile attributes: a category name and a list of attributes, both protected and
 * settable. The setter stores the given list itself, so later changes made through the caller's
 * reference show up here.
 */
package de.fenrivio.clixrestdto.profile;

import java.util.List;

public class RestProfileCategory {

    protected String categoryName;
    protected List<RestProfileAttribute> attributes;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<RestProfileAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<RestProfileAttribute> attributes) {
        this.attributes = attributes;
    }
}
