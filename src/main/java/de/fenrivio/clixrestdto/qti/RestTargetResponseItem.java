/*
 * Extends a response item with target height, width, title and media placement, adding only
 * accessors; its five-argument constructor forwards unchanged to the parent's.
 */
package de.fenrivio.clixrestdto.qti;

public class RestTargetResponseItem extends RestResponseItem {
    
    protected Integer targetHeight;
    protected Integer targetMediaPlacement;
    protected String targetTitle;
    protected Integer targetWidth;

    public RestTargetResponseItem() {
    }

    public RestTargetResponseItem(Integer responseId, Integer positionId, String responseText, Integer subitemPosition, String responseAttachment) {
        super(responseId, positionId, responseText, subitemPosition, responseAttachment);
    }

    /**
     * Unlike the other getters, this one unboxes and maps a missing height to 0, so callers cannot
     * tell unset from zero; getTargetWidth still returns null when unset.
     */
    public int getTargetHeight() {
        return targetHeight == null ? 0 : targetHeight;
    }

    public void setTargetHeight(Integer height) {
        this.targetHeight = height;
    }

    public Integer getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(Integer targetWidth) {
        this.targetWidth = targetWidth;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }
    
    public Integer getTargetMediaPlacement() {
        return targetMediaPlacement;
    }

    public void setTargetMediaPlacement(Integer targetMediaPlacement) {
        this.targetMediaPlacement = targetMediaPlacement;
    }    
}
