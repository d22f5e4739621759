/*
 * Describes a video panel item: a name, a description, a settings string, SD and HD sources given
 * as URL or upload path, a subtitles path and preview data. Every field is a String with a plain
 * getter and setter. The content type comes from RestPanelCommonContent, so callers set it
 * separately.
 */
package de.fenrivio.clixrestdto.dashboard.panel.content;

public class RestPanelMediaMultimedia extends RestPanelCommonContent 
{
	private String name;
	private String description;
	/**
	 * Kept as one opaque string; its format is not parsed here.
	 */
	private String videoSettings;
	/**
	 * SD and HD each have both a source URL field and an upload path field; nothing here picks one
	 * over the other, so readers must decide which pair applies.
	 */
	private String videoSDSourceUrl;
	private String videoHDSourceUrl;
	private String videoSDUploadPath;
	private String videoHDUploadPath;
	private String videoSubtitlesPath;
	/**
	 * The preview fields, like the quality variants, may all be null at once, since no field has a
	 * default.
	 */
	private String videoPreviewUpload;
	private String videoPreviewUrl;
	private String previewImageUpload;
	
	public String getName() 
	{
		return name;
	}
	
	public void setName(String name) 
	{
		this.name = name;
	}
	
	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public String getVideoSDSourceUrl() 
	{
		return videoSDSourceUrl;
	}

	public void setVideoSDSourceUrl(String videoSDSourceUrl) 
	{
		this.videoSDSourceUrl = videoSDSourceUrl;
	}
	
	public String getVideoHDSourceUrl() 
	{
		return videoHDSourceUrl;
	}

	public void setVideoHDSourceUrl(String videoHDSourceUrl) 
	{
		this.videoHDSourceUrl = videoHDSourceUrl;
	}
	
	public String getVideoSDUploadPath() 
	{
		return videoSDUploadPath;
	}

	public void setVideoSDUploadPath(String videoSDUploadPath) 
	{
		this.videoSDUploadPath = videoSDUploadPath;
	}
	
	public String getVideoHDUploadPath() 
	{
		return videoHDUploadPath;
	}

	public void setVideoHDUploadPath(String videoHDUploadPath) 
	{
		this.videoHDUploadPath = videoHDUploadPath;
	}

	public String getVideoSubtitlesPath() 
	{
		return videoSubtitlesPath;
	}

	public void setVideoSubtitlesPath(String videoSubtitlesPath) 
	{
		this.videoSubtitlesPath = videoSubtitlesPath;
	}
	
	public String getVideoPreviewUpload() 
	{
		return videoPreviewUpload;
	}

	public void setVideoPreviewUpload(String videoPreviewUpload) 
	{
		this.videoPreviewUpload = videoPreviewUpload;
	}
	
	public String getVideoPreviewUrl() 
	{
		return videoPreviewUrl;
	}

	public void setVideoPreviewUrl(String videoPreviewUrl) 
	{
		this.videoPreviewUrl = videoPreviewUrl;
	}

	public String getVideoSettings() 
	{
		return videoSettings;
	}

	public void setVideoSettings(String videoSettings) 
	{
		this.videoSettings = videoSettings;
	}
	
	public String getPreviewImageUpload()
	{
		return this.previewImageUpload;
	}
	
	public void setPreviewImageUpload(String previewImageUpload)
	{
		this.previewImageUpload = previewImageUpload;
	}

}
