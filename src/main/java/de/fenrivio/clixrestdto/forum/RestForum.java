package de.fenrivio.clixrestdto.forum;

import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.course.RestForumThread;

import java.util.List;

/**
 * forum
 */
public class RestForum {

	/**
	 * id is an Integer, so it can be null; the no-arg constructor leaves it null.
	 */
	protected Integer id;
	protected String name;
	/**
	 * Start and end dates are held as strings, and no format is checked here.
	 */
	protected String startDate;
	protected String endDate;
	protected String lastPostFrom;
	protected RestLink link;
	/**
	 * These two fields keep an "is" prefix, but their setters drop it:
	 * setAllowThreadCreationToUsers and setAllowCommentCreation.
	 */
	protected boolean isAllowThreadCreationToUsers;
	protected boolean isAllowCommentCreation;
	protected boolean allowAttachments;
	/**
	 * threadList stays null until set, because neither constructor creates it.
	 */
	protected List<RestForumThread> threadList;

	/**
	 * Leaves every field at its default: null references and false flags.
	 */
	@SuppressWarnings("unused")
	public RestForum() {
		// EMPTY
	}
	
	public RestForum(Integer id) {
		// Goes through setId rather than the field, so a subclass that overrides setId also sees
		// this value.
		this.setId(id);		
	}
	
	/**
	 * @return the threadList
	 */
	public List<RestForumThread> getThreadList() {
		return threadList;
	}

	/**
	 * @param threadList the threadList to set
	 */
	public void setThreadList(List<RestForumThread> threadList) {
		// Stores the caller's list itself, not a copy.
		this.threadList = threadList;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the lastPostFrom
	 */
	public String getLastPostFrom() {
		return lastPostFrom;
	}

	/**
	 * @param lastPostFrom the lastPostFrom to set
	 */
	public void setLastPostFrom(String lastPostFrom) {
		this.lastPostFrom = lastPostFrom;
	}

	/**
	 * @return the link
	 */
	public RestLink getLink() {
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(RestLink link) {
		this.link = link;
	}

	/**
	 * @param isAllowThreadCreationToUsers the isAllowThreadCreationToUsers to set
	 */
	public void setAllowThreadCreationToUsers(boolean isAllowThreadCreationToUsers) {
		this.isAllowThreadCreationToUsers = isAllowThreadCreationToUsers;
	}

	/**
	 * @return the isAllowThreadCreationToUsers
	 */
	public boolean isAllowThreadCreationToUsers() {
		return isAllowThreadCreationToUsers;
	}

	/**
	 * @return the isAllowCommentCreation
	 */
	public boolean isAllowCommentCreation() {
		return isAllowCommentCreation;
	}

	/**
	 * @param isAllowCommentCreation the isAllowCommentCreation to set
	 */
	public void setAllowCommentCreation(boolean isAllowCommentCreation) {
		this.isAllowCommentCreation = isAllowCommentCreation;
	}

	/**
	 * @return the allowAttachments
	 */
	public boolean isAllowAttachments() {
		return allowAttachments;
	}

	/**
	 * @param allowAttachments the allowAttachments to set
	 */
	public void setAllowAttachments(boolean allowAttachments) {
		this.allowAttachments = allowAttachments;
	}

}
