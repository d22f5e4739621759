/*
 * Wraps a list of UserMedia; the list starts as an empty ArrayList, so getMedia returns non-null
 * until setMedia is given null.
 */
package de.fenrivio.clixrestdto.media;

import java.util.ArrayList;
import java.util.List;

public class UserMediaList {
    private List<UserMedia> media = new ArrayList<UserMedia>();

    public UserMediaList() {
    }

    public List<UserMedia> getMedia() {
        return media;
    }

    public void setMedia(List<UserMedia> media) {
        this.media = media;
    }
}
