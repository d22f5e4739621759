/*
 * Holds a profile id and its list of profile categories, each stored and returned as given,
 * without copying or checks.
 */
package de.fenrivio.clixrestdto.profile;

import java.util.List;

public class RestProfile {

    /**
     * Protected fields let subclasses and classes in this package set them without going through
     * the setters.
     */
    protected Integer profileId;
    protected List<RestProfileCategory> profileCategoryList;


    public Integer getProfileId() {
        return profileId;
    }

    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    public List<RestProfileCategory> getProfileCategoryList() {
        return profileCategoryList;
    }

    public void setProfileCategoryList(List<RestProfileCategory> profileCategoryList) {
        this.profileCategoryList = profileCategoryList;
    }

}
