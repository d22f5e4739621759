package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Info Panels attribute consisting of a metatag or an additional Attribute
 * 
 */
public class InfoPanelAttribute {

    /**
     * The field starts with is, but the accessors are isMetatag and setMetatag, so the bean
     * property is metatag. True means content is a metatag, false an additional attribute.
     */
    private boolean isMetatag;
    private String content;

    public boolean isMetatag() {
        return isMetatag;
    }
    public void setMetatag(boolean isMetatag) {
        this.isMetatag = isMetatag;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }


}
