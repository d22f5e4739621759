/*
 * Mutable description of a location. It holds a nullable Integer id, a name and a description, and
 * a postal address split into building, street, postal code, city, region and country. It also
 * holds a contact text, an external link with its display text, and an uploaded file as a
 * FileItem. Every field has a plain getter and setter with no checks, so any field may be null.
 */
package de.fenrivio.clixrestdto.location;

import de.fenrivio.clixrestdto.common.FileItem;

public class RestLocation {

    /**
     * Declared as Integer rather than int, so an id that was never set stays null instead of
     * reading as 0.
     */
    private Integer id;
    private String name;
    private String description;
    private String building;
    private String street;
    private String postalCode;
    private String city;
    private String region;
    private String country;
    private String contact;
    /**
     * externalLink and externalLinkText are separate strings; nothing here requires one to be set
     * when the other is.
     */
    private String externalLink;
    private String externalLinkText;
    /**
     * Reuses the common FileItem, so the upload carries a path and an optional Double size.
     */
    private FileItem uploadFile;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getExternalLinkText() {
        return externalLinkText;
    }

    public void setExternalLinkText(String externalLinkText) {
        this.externalLinkText = externalLinkText;
    }

    public FileItem getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(FileItem uploadFile) {
        this.uploadFile = uploadFile;
    }
}
