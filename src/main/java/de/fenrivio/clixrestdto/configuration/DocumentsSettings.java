package de.fenrivio.clixrestdto.configuration;

public class DocumentsSettings {
    /**
     * Stays null until setDisplayMode runs; there is no default mode.
     */
    private DocumentsDisplayMode displayMode;

    /**
     * 
     * @return DocumentsDisplayMode how to represent documents in browser
     */
    public DocumentsDisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * 
     * @param displayMode DocumentsDisplayMode how to represent documents in browser 
     */
    public void setDisplayMode(DocumentsDisplayMode displayMode) {
        this.displayMode = displayMode;
    }
    
}
