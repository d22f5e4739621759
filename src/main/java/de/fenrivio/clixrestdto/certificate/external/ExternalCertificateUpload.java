/*
 * Read-only holder for a role and a url. The constructor is private and there are no setters, so
 * only reflection can fill either field.
 */
package de.fenrivio.clixrestdto.certificate.external;

import de.fenrivio.clixrestdto.common.EditorRole;

public class ExternalCertificateUpload {

    private EditorRole role;

    private String url;

    private ExternalCertificateUpload() {
    }

    public String getUrl() {
        return url;
    }

    public EditorRole getRole() {
        return role;
    }
}
