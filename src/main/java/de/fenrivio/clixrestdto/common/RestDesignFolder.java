/*
 * Extends RestFolder with a design version, a template folder and a list of snippets. The three
 * argument-taking constructors pass subPath and files to the RestFolder constructor, then set one,
 * two or all three design fields. Any field not passed stays null. The snippet list is stored and
 * returned as given, with no lazy creation.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class RestDesignFolder extends RestFolder {

    protected RestDesignVersion designVersion;
    protected RestDesignTemplateFolder template;
    protected List<RestDesignSnippets> snippets;    
    
    /**
     * Implicitly calls RestFolder's no-argument constructor and leaves all three design fields
     * null.
     */
    public RestDesignFolder() {
        
    }
    
    public RestDesignFolder(String subPath, List<RestFile> files, RestDesignVersion designVersion) {
        super(subPath, files);
        this.designVersion = designVersion;
    }
    
    /**
     * Leaves snippets null; use the five-argument form or setSnippets to supply them.
     */
    public RestDesignFolder(String subPath, List<RestFile> files, RestDesignVersion designVersion, RestDesignTemplateFolder template) {
        super(subPath, files);
        this.designVersion = designVersion;
        this.template = template;
    }
 
    public RestDesignFolder(String subPath, List<RestFile> files, RestDesignVersion designVersion, RestDesignTemplateFolder template, List<RestDesignSnippets> snippets) {
        super(subPath, files);
        this.designVersion = designVersion;
        this.template = template;
        this.snippets = snippets;
    }

    public RestDesignVersion getDesignVersion() {
        return designVersion;
    }

    public void setDesignVersion(RestDesignVersion designVersion) {
        this.designVersion = designVersion;
    }

    public RestDesignTemplateFolder getTemplate() {
        return template;
    }

    public void setTemplate(RestDesignTemplateFolder template) {
        this.template = template;
    }

    /**
     * Returns null unless snippets were passed in or set.
     */
    public List<RestDesignSnippets> getSnippets() {
        return snippets;
    }

    public void setSnippets(List<RestDesignSnippets> snippets) {
        this.snippets = snippets;
    }

}
