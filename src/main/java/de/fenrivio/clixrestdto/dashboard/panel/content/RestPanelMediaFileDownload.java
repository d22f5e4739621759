/*
 * Describes a downloadable file panel item: a name, a description, a download path and three
 * preview strings. They are stored through plain getters and setters alongside the content type
 * inherited from RestPanelCommonContent.
 */
package de.fenrivio.clixrestdto.dashboard.panel.content;

public class RestPanelMediaFileDownload extends RestPanelCommonContent 
{
	private String name;
	private String description;
	private String fileDownloadPath;
	/**
	 * The three preview fields are independent strings; the class does not check how many of them
	 * are set or choose between them.
	 */
	private String previewUpload;
	private String previewUrl;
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
	
	public String getFileDownloadPath() 
	{
		return fileDownloadPath;
	}

	public void setFileDownloadPath(String fileDownloadPath) 
	{
		this.fileDownloadPath = fileDownloadPath;
	}
	
	public String getPreviewUpload() 
	{
		return previewUpload;
	}

	public void setPreviewUpload(String previewUpload) 
	{
		this.previewUpload = previewUpload;
	}
	
	public String getPreviewUrl() 
	{
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) 
	{
		this.previewUrl = previewUrl;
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
