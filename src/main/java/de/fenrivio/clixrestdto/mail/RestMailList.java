/*
 * Extends CommonList with a list of RestMail entries and a nullable millisecond timestamp of the
 * last check, both stored as given.
 */
package de.fenrivio.clixrestdto.mail;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestMailList extends CommonList {

    private List<RestMail> contents;
    /**
     * This is a boxed Long, so null means no check time was given, which is distinct from 0.
     */
    private Long lastCheckTimeMillis;

    public List<RestMail> getContents() {
        return contents;
    }

    public void setContents(List<RestMail> contents) {
        this.contents = contents;
    }

    public Long getLastCheckTimeMillis() {
        return lastCheckTimeMillis;
    }

    public void setLastCheckTimeMillis(Long lastCheckTimeMillis) {
        this.lastCheckTimeMillis = lastCheckTimeMillis;
    }
}
