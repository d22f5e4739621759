/*
 * Describes one profile attribute: identity and label, its current value and type, the values it
 * may take, display and edit flags, a length limit and nested sets of sub-attributes. Apart from
 * addSubAttributesSet, members are plain getters and setters that store and return values
 * unchanged. Sub-attributes nest recursively, since each RestProfileAttributeSet holds a list of
 * RestProfileAttribute objects, which may in turn carry their own sets.
 */
package de.fenrivio.clixrestdto.profile;

import java.util.ArrayList;
import java.util.List;

public class RestProfileAttribute {
    protected String id;
    protected String displayName;
    protected RestProfileAttributeValue value;
    /**
     * The flags and maxLength are wrapper objects and are null until set, so unboxing an unset one
     * throws NullPointerException.
     */
    protected Boolean editable;
    protected RestProfileAttributeType attributeType;
    protected List<RestProfileAttributeValue> possibleValues;
    protected Boolean mandatory;
    protected Boolean displayable;
    protected Boolean hiddenChangeable;
    protected Boolean showDateWithTime;
    protected Integer maxLength;
    protected List<RestProfileAttributeSet> subAttributesSet;




    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public RestProfileAttributeValue getValue() {
        return value;
    }

    public void setValue(RestProfileAttributeValue value) {
        this.value = value;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

	public RestProfileAttributeType getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(RestProfileAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	public List<RestProfileAttributeValue> getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(List<RestProfileAttributeValue> possibleValues) {
		this.possibleValues = possibleValues;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public Boolean getDisplayable() {
		return displayable;
	}

	public void setDisplayable(Boolean displayable) {
		this.displayable = displayable;
	}

	public Boolean getHiddenChangeable() {
		return hiddenChangeable;
	}

	public void setHiddenChangeable(Boolean hiddenChangeable) {
		this.hiddenChangeable = hiddenChangeable;
	}

	public Boolean getShowDateWithTime() {
		return showDateWithTime;
	}

	public void setShowDateWithTime(Boolean showDateWithTime) {
		this.showDateWithTime = showDateWithTime;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public List<RestProfileAttributeSet> getSubAttributesSet() {
		return subAttributesSet;
	}

	public void setSubAttributesSet(List<RestProfileAttributeSet> subAttributesSet) {
		this.subAttributesSet = subAttributesSet;
	}
	/**
	 * Appends one new set wrapping li, creating the list on first use so callers need not call
	 * setSubAttributesSet first. For example, two calls on a fresh attribute leave two sets. The
	 * set keeps li itself, not a copy, and neither duplicates nor a null li are rejected.
	 */
	public void addSubAttributesSet(List<RestProfileAttribute> li) {
		if (this.subAttributesSet == null)
			this.subAttributesSet = new ArrayList<RestProfileAttributeSet>();
		this.subAttributesSet.add(new RestProfileAttributeSet(li));
	}

}
