package de.fenrivio.clixrestdto.news;

import de.fenrivio.clixrestdto.common.RestLink;

import java.util.Date;

/**
 * News item transfer object. Fields are protected, so subclasses can read and write them without
 * the accessors.
 */
public class RestNews
{
	protected int id;

	protected String modified;

	/**
	 * Held apart from the modified string; neither is derived from the other here, so both must be
	 * set.
	 */
	protected Date modifiedUTC;

	protected String title;

	protected String introduction;

	protected String introductionPlain;

	protected String content;

	protected String mediaFileTitle;

	protected String mediaFile;

	protected String imageFile;

	protected String mainImageFile;

	/**
	 * Primitive, so an unset width reads as 0 rather than null.
	 */
	protected int imageWidth;

	protected String publishingDate;

	/**
	 * Like modifiedUTC, independent of the publishingDate string; each must be set on its own.
	 */
	protected Date publishingDateUTC;

	protected RestLink link;

	protected String tileImageFile;

	protected String mediaFileName;

	/**
	 * Allows an empty instance that is filled in through the setters.
	 */
	public RestNews()
	{
	}

	/**
	 * Short form: only id, modified and link are set; every other field stays null, imageWidth 0.
	 */
	public RestNews(int id, String modified, RestLink link)
	{
		this.id = id;
		this.modified = modified;
		this.link = link;
	}

	/**
	 * Leaves modifiedUTC, publishingDateUTC, imageWidth, tileImageFile and mediaFileName unset;
	 * set them afterwards through their setters.
	 */
	public RestNews(int id, String modified, String title, String introduction, String introductionPlain,
			String content, String mediaFileTitle, String mediaFile, String imageFile, String mainImageFile,
			String publishingDate, RestLink link)
	{
		this.id = id;
		this.modified = modified;
		this.title = title;
		this.introduction = introduction;
		this.introductionPlain = introductionPlain;
		this.content = content;
		this.mediaFileTitle = mediaFileTitle;
		this.mediaFile = mediaFile;
		this.imageFile = imageFile;
		this.mainImageFile = mainImageFile;
		this.publishingDate = publishingDate;
		this.link = link;
	}

	/**
	 * @return Returns the id.
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * @return Returns the modified.
	 */
	public String getModified()
	{
		return modified;
	}

	/**
	 * @param modified
	 *            The modified to set.
	 */
	public void setModified(String modified)
	{
		this.modified = modified;
	}

	public Date getModifiedUTC()
	{
		return modifiedUTC;
	}

	public void setModifiedUTC(Date modifiedUTC)
	{
		this.modifiedUTC = modifiedUTC;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * @return Returns the introduction.
	 */
	public String getIntroduction()
	{
		return introduction;
	}

	/**
	 * @param introduction
	 *            The introduction to set.
	 */
	public void setIntroduction(String introduction)
	{
		this.introduction = introduction;
	}

	/**
	 * @return Returns the introductionPlain.
	 */
	public String getIntroductionPlain()
	{
		return introductionPlain;
	}

	/**
	 * @param introductionPlain
	 *            The introductionPlain to set.
	 */
	public void setIntroductionPlain(String introductionPlain)
	{
		this.introductionPlain = introductionPlain;
	}

	/**
	 * @return Returns the content.
	 */
	public String getContent()
	{
		return content;
	}

	/**
	 * @param content
	 *            The content to set.
	 */
	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * @return Returns the mediaFileTitle.
	 */
	public String getMediaFileTitle()
	{
		return mediaFileTitle;
	}

	public void setMediaFileTitle(String mediaFileTitle)
	{
		this.mediaFileTitle = mediaFileTitle;
	}

	/**
	 * @return Returns the mediaFile.
	 */
	public String getMediaFile()
	{
		return mediaFile;
	}

	/**
	 * @param mediaFile
	 *            The mediaFile to set.
	 */
	public void setMediaFile(String mediaFile)
	{
		this.mediaFile = mediaFile;
	}

	/**
	 * @return Returns the imageFile.
	 */
	public String getImageFile()
	{
		return imageFile;
	}

	/**
	 * @param imageFile
	 *            The imageFile to set.
	 */
	public void setImageFile(String imageFile)
	{
		this.imageFile = imageFile;
	}

	/**
	 * @return Returns the mainImageFile.
	 */
	public String getMainImageFile()
	{
		return mainImageFile;
	}

	/**
	 * @param mainImageFile
	 *            The mainImageFile to set.
	 */
	public void setMainImageFile(String mainImageFile)
	{
		this.mainImageFile = mainImageFile;
	}

	/**
	 * @return Returns the imageWidth.
	 */
	public int getImageWidth()
	{
		return imageWidth;
	}

	/**
	 * @param imageWidth
	 *            The imageWidth to set.
	 */
	public void setImageWidth(int imageWidth)
	{
		this.imageWidth = imageWidth;
	}

	/**
	 * @return Returns the publishingDate.
	 */
	public String getPublishingDate()
	{
		return publishingDate;
	}

	/**
	 * @param publishingDate
	 *            The publishingDate to set.
	 */
	public void setPublishingDate(String publishingDate)
	{
		this.publishingDate = publishingDate;
	}

	public Date getPublishingDateUTC()
	{
		return publishingDateUTC;
	}

	public void setPublishingDateUTC(Date publishingDateUTC)
	{
		this.publishingDateUTC = publishingDateUTC;
	}

	public RestLink getLink()
	{
		return link;
	}

	public void setLink(RestLink link)
	{
		this.link = link;
	}

	public String getTileImageFile()
	{
		return tileImageFile;
	}

	public void setTileImageFile(String tileImageFile)
	{
		this.tileImageFile = tileImageFile;
	}

	public String getMediaFileName()
	{
		return mediaFileName;
	}

	public void setMediaFileName(String mediaFileName)
	{
		this.mediaFileName = mediaFileName;
	}
}
