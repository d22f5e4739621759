/*
 * Holds a list of RestMetaTagSet under the field folder and returns it from getRestFolders. The
 * private no-arg constructor leaves the list null.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class RestFolderList {
    private List<RestMetaTagSet> folder;

    private RestFolderList() {        
    }
    
    public List<RestMetaTagSet> getRestFolders(){
        return folder;
    }
    
    public RestFolderList(List<RestMetaTagSet> folder) {        
        this.folder = folder;
    }
}
