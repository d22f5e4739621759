package de.fenrivio.clixrestdto.news;

public class RestPanel {

    private int id;
    private String language;
    private int portalCategoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getPortalCategoryId() {
        return portalCategoryId;
    }

    public void setPortalCategoryId(int portalCategoryId) {
        this.portalCategoryId = portalCategoryId;
    }
}
