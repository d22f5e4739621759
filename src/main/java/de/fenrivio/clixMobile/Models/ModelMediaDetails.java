/*
 * Gson-mapped media record whose fields are bound to JSON keys that partly differ from the field
 * names; it has getters only and no setters.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class ModelMediaDetails {

	public ModelMediaDetails() {
	}

	/**
	 * The JSON key id lands in mediaId.
	 */
	@SerializedName("id")
	private int mediaId;

	@SerializedName("source")
	private String source;

	/**
	 * fileSize is read as a long, so sizes above the int range still fit.
	 */
	@SerializedName("fileSize")
	private long size;

	@SerializedName("mediaFileName")
	private String mediaFileName;

	@SerializedName("mediaFileLink")
	private String mediaFileLink;

	@SerializedName("startFile")
	private String startFile;

	public int getMediaId() {
		return mediaId;
	}

	public String getSource() {
		return source;
	}

	public long getSize() {
		return size;
	}

	public String getMediaFileName() {
		return mediaFileName;
	}

	public String getMediaFileLink() {
		return mediaFileLink;
	}

	public String getStartFile() {
		return startFile;
	}
}
