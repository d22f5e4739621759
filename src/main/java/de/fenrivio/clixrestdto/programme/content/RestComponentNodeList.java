package de.fenrivio.clixrestdto.programme.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the child nodes of one programme folder together with that folder.
 */
public class RestComponentNodeList {
	
	/**
	 * a list of rest component nodes
	 */
	private List<RestComponentNode>    contents;
	
	/**
	 * the folder
	 */
    private RestProgrammeFolder folder;
    
    /**
     * Returns the contents.
     * @return The contents.
     */
    public List<RestComponentNode>   getContents(){
        // Null until setContents or addContent has been called.
        return this.contents;    
    }
    
    /**
     * Sets the contents.
     * @param contents The contents.
     */
    public void    setContents(List<RestComponentNode>    contents){
        // Stores the caller's list as is. A later addContent appends into it, so the list must
        // allow add.
        this.contents    =    contents;
    }
    
    /**
     * Adds a content.
     * @param content The content to add.
     */
    public void    addContent(RestComponentNode    content){
    	
    	// Created on the first add only, so a list that is never filled stays null.
    	if (this.contents == null) {
    		this.contents    =    new    ArrayList<RestComponentNode>();    
    	}
        
        this.contents.add(content);    
    }

    /**
     * Returns the folder.
     * @return The folder.
     */
	public RestProgrammeFolder getFolder() {
		return folder;
	}
    
	/**
	 * Sets the folder.
	 * @param folder The folder.
	 */
	public void setFolder(RestProgrammeFolder folder) {
		this.folder = folder;
	}
}
