/*
 * Describes a discussion forum: an id, a RestLink, two permission flags and a list of
 * RestForumThread entries. The id can be set at construction or later. The flags are primitives,
 * so they start as false.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestLink;

import java.util.List;

public class RestDiscussionForum {

    protected Integer id;

    protected RestLink link;

    /**
     * The is prefix stays on the field, but the accessors are setAllowThreadCreationToUsers and
     * isAllowThreadCreationToUsers. Under the JavaBeans rule the property is therefore
     * allowThreadCreationToUsers.
     */
    protected boolean isAllowThreadCreationToUsers;
    
    protected boolean isAllowCommentCreation;

    protected List<RestForumThread> threadList;


    /**
     * Leaves id, link and threadList null and both flags false.
     */
    public RestDiscussionForum() {
    }

    /**
     * Assigns the id through setId rather than through the field, so a subclass that overrides
     * setId runs its own version during construction.
     */
    public RestDiscussionForum(Integer id) {
        super();
        this.setId(id);
    }


    public List<RestForumThread> getThreadList() {
        return threadList;
    }

    public void setThreadList(List<RestForumThread> threadList) {
        this.threadList = threadList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public RestLink getLink() {
        return link;
    }

    public void setLink(RestLink link) {
        this.link = link;
    }

    public void setAllowThreadCreationToUsers(boolean isAllowThreadCreationToUsers) {
        this.isAllowThreadCreationToUsers = isAllowThreadCreationToUsers;
    }

    public boolean isAllowThreadCreationToUsers() {
        return isAllowThreadCreationToUsers;
    }

    public boolean isAllowCommentCreation() {
        return isAllowCommentCreation;
    }

    public void setAllowCommentCreation(boolean isAllowCommentCreation) {
        this.isAllowCommentCreation = isAllowCommentCreation;
    }

}
