/*
 * Gson-mapped wrapper that pairs a language string with the nested media object found under the
 * JSON key media.
 */
package de.fenrivio.clixMobile.Models;

import com.google.gson.annotations.SerializedName;

public class ModelMedia {

	public ModelMedia() {
	}

	@SerializedName("media")
	private ModelMediaDetails mediaDetails;

	@SerializedName("language")
	private String language;

	public ModelMediaDetails getMediaDetails() {
		return mediaDetails;
	}

	public String getLanguage() {
		return language;
	}
}
