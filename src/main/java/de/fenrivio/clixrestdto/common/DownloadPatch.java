package de.fenrivio.clixrestdto.common;

import java.util.List;

/**
 * request holds REST paths to fetch and cache, download the files to download.
 */
public class DownloadPatch {

    private List<String> request;
    private List<FileItem> download;

    public List<String> getRequest() {
        return request;
    }

    public List<FileItem> getDownload() {
        return download;
    }
}
