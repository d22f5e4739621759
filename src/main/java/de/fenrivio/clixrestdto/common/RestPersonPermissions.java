/*
 * Wraps a list of person permissions so it travels as one object. The list is stored and returned
 * by reference, and it is null after the no-argument constructor.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class RestPersonPermissions {

    protected List<RestPersonPermission> personPermission;

    public RestPersonPermissions() {
    }

    public RestPersonPermissions(final List<RestPersonPermission> personPermission) {
        this.personPermission = personPermission;
    }

    public List<RestPersonPermission> getPersonPermission() {
        return personPermission;
    }

    public void setPersonPermission(final List<RestPersonPermission> personPermission) {
        this.personPermission = personPermission;
    }

}
