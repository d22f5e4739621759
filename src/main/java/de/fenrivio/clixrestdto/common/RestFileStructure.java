package de.fenrivio.clixrestdto.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A file structure containing files on different paths.
 */
public class RestFileStructure {

    protected String basePath;
    protected List<RestFolder> subPaths;

    public RestFileStructure(){
        
    }
    
    /**
     * Stores the list as passed; a null list becomes an empty one on the first getSubPaths call.
     */
    public RestFileStructure(String basePath, List<RestFolder> subPaths) {
        this.basePath = basePath;
        this.subPaths = subPaths;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * A list of files and for each path an entry.
     */
    public List<RestFolder> getSubPaths() {
        // There is no setter, so folders are added through this returned list, which is kept.
        if (subPaths == null) {
            subPaths = new ArrayList<RestFolder>();
        }
        return subPaths;
    }

}
