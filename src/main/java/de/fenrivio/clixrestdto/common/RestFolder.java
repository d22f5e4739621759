package de.fenrivio.clixrestdto.common;

import java.util.List;

/**
 * A path relative to the structure's base path and the files on it.
 */
public class RestFolder {

    protected String path;
    protected List<RestFile> files;

    public RestFolder() {
    }

    public RestFolder(String path, List<RestFile> files) {
        this.path = path;
        this.files = files;
    }

    public String getPath() {
        return path;
    }

    public List<RestFile> getFiles() {
        return files;
    }
}
