/*
 * Mutable holder for one argument string tied to a response id, a position and a subitem position.
 */
package de.fenrivio.clixrestdto.qti;

public class RestQuestionSolutionArgument {
    
    protected String argument;
    /**
     * position, responseId and subitemPosition are plain ints, so an unset value reads as zero and
     * cannot be told apart from a real zero.
     */
    protected int position;
    protected int responseId;
    protected int subitemPosition;
    
    public int getResponseId() {
        return responseId;
    }
    
    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }
    
    public int getSubitemPosition() {
        return subitemPosition;
    }
    
    public void setSubitemPosition(int subitemPosition) {
        this.subitemPosition = subitemPosition;
    }
    
    public String getArgument() {
        return argument;
    }
    
    public void setArgument(String argument) {
        this.argument = argument;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }

}
