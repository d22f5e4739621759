/*
 * Read-only Gson model of a bookshelf media entry: id, name, description, content type, standard
 * and HD sources, file links, file name and sizes, plus its content languages. Nothing here writes
 * the fields after parsing; absent keys leave ints at zero and strings and the languages object
 * null.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class ModelBookshelfItem {

    @SerializedName("id")
    private int id;

    @SerializedName("sourceHD")
    private String sourceHD;

    @SerializedName("source")
    private String source;

    /**
     * Held as an int, so a value above 2147483647 cannot be represented; zero when the key is
     * absent.
     */
    @SerializedName("fileSizeHD")
    private int fileSizeHD;

    @SerializedName("mediaFileLinkHD")
    private String mediaFileLinkHD;

    /**
     * Size of the standard variant; same int range and zero default as fileSizeHD.
     */
    @SerializedName("fileSize")
    private int fileSize;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name;

    @SerializedName("mediaFileLink")
    private String mediaFileLink;

    @SerializedName("mediaFileName")
    private String mediaFileName;

    /**
     * Nested JSON object; its standard language is read through
     * ModelContentLanguages.getContentLanguage.
     */
    @SerializedName("contentLanguages")
    private ModelContentLanguages contentLanguages;

    public int getId() {
        return id;
    }

    public String getSourceHD() {
        return sourceHD;
    }

    public String getSource() {
        return source;
    }

    public int getFileSizeHD() {
        return fileSizeHD;
    }

    public String getMediaFileLinkHD() {
        return mediaFileLinkHD;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getMediaFileLink() {
        return mediaFileLink;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    /**
     * Null when the JSON has no contentLanguages object, so check before calling
     * getContentLanguage.
     */
    public ModelContentLanguages getContentLanguages() {
        return contentLanguages;
    }
}
