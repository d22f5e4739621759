/*
 * Pairs a subscription state with a RestLink. Both can be given to the two-argument constructor,
 * or set later through setters after the no-argument constructor, which leaves them null.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

public class RestStatus {

    protected RestSubscriptionState status;

    protected RestLink link;

    public RestStatus() {
        super();
    }

    /**
     * Stores both arguments as given; null is accepted for either.
     */
    public RestStatus(RestSubscriptionState status, RestLink link) {
        super();
        this.status = status;
        this.link = link;
    }

    public RestSubscriptionState getStatus() {
        return status;
    }

    public void setStatus(RestSubscriptionState status) {
        this.status = status;
    }

    public RestLink getLink() {
        return link;
    }

    public void setLink(RestLink link) {
        this.link = link;
    }
}
