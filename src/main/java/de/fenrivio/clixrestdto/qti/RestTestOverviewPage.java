/*
 * Groups the parts of a test overview page: one basic-information object, a list of folders and a
 * list of headers. Each is stored and returned as the same reference with no default, so any of
 * them is null until its setter runs.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.List;

public class RestTestOverviewPage {
    
    protected RestTestOverviewPageBasicInfo basicInformations;
    protected List<RestTestOverviewPageFolder> folders;
    protected List<RestTestOverviewPageHeader> headers;

    public RestTestOverviewPageBasicInfo getBasicInformations() {
        return basicInformations;
    }

    public void setBasicInformations(
            RestTestOverviewPageBasicInfo basicInformations) {
        this.basicInformations = basicInformations;
    }

    public List<RestTestOverviewPageHeader> getHeaders() {
        return headers;
    }

    public void setHeaders(List<RestTestOverviewPageHeader> headers) {
        this.headers = headers;
    }

    public List<RestTestOverviewPageFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<RestTestOverviewPageFolder> folders) {
        this.folders = folders;
    }

}
