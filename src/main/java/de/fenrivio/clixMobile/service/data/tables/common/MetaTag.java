package de.fenrivio.clixMobile.service.data.tables.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.fenrivio.clixrestdto.common.RestMetaTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps to the <i>MetaTag</i> table in the database.
 */
public class MetaTag extends RestMetaTag
{
	/** static variables for easy check if the tag is a special tag */

	// Tag with description of the event/course
	public final static String			DESCRIPTION_TAG						= "10001";

	// Tag with start date of the event/course
	public final static String			START_DATE_TAG						= "10004";

	// Tag with end date of the event/course
	public final static String			END_DATE_TAG						= "10005";

	// Tag with external price of the event/course
	public final static String			EXTERNAL_PRICE_TAG					= "10128";

	// Tag with internal price of the event/course
	public final static String			INTERNAL_PRICE_TAG					= "10033";

	// Tag for image
	public final static String			IMAGE								= "10012";

	// Tag with duration of the event/course
	public final static String			DURATION_TAG						= "10068";

	// Tag with the administrator of the event/course
	public final static String			ADMINISTRATOR_TAG					= "10007";

	// Tag with maximal capacity of the event/course
	public final static String			MAXIMAL_CAPACITY_TAG				= "10009";

	// Tag with location of the event/course
	public final static String			LOCATION_TAG						= "10097";

	// Tag with an URL to a other website
	public final static String			LINK_URL							= "10039";

	// Tag with contact info
	public static final String			CONTACT								= "10040";

	// Tag with start of Tracking before event
	public static final String			START_TRACKING_BEFORE_EVENT_HOURS	= "11807";

	// Tag with end of Tracking after event
	public static final String			END_TRACKING_AFTER_EVENT_HOUR		= "11808";

	// Tag with further information
	public static final String			FURTHER_INFORMATION_TAG				= "11337";

	// Tag with the course image
	public static final String			COURSE_IMAGE						= "10950";

	// ID of the corresponding Course
	protected int						courseId;

	// list of mails which are saved in the content
	protected List<String>				mailList							= Collections
																					.emptyList();

	// whether a location is shown in the map for this dbTag
	protected boolean					showMapsLocation;

	// whether this dbTag is marked as a file
	private boolean						mIsFile;

	/**
	 * One Gson instance and one Type are shared by all calls. The anonymous TypeToken subclass
	 * keeps the generic type, so Gson builds RestMetaTag elements rather than maps.
	 */
	private static Gson					gson								= new Gson();
	private static Type					restMetaTagType						= new TypeToken<List<RestMetaTag>>()
																					{
																					}
																							.getType();

	public MetaTag()
	{
		// Replaces the immutable empty list from the field initializer with a list that can be
		// added to.
		this.mailList = new ArrayList<String>();
		showMapsLocation = false;
	}

	/**
	 * This constructor leaves mailList as the immutable empty list from the initializer, and
	 * courseId as 0. Call setMailList before adding mails.
	 */
	public MetaTag(RestMetaTag tag)
	{
		super();
		super.setName(tag.getName());
		super.setRawContent(tag.getRawContent());
		super.setContent(tag.getContent());
		super.setId(tag.getId());
		super.setMetaDataCType(tag.getMetaDataCType());
		showMapsLocation = false;
	}

	public int getCourseId()
	{
		return courseId;
	}

	public void setCourseId(int courseId)
	{
		this.courseId = courseId;
	}

	public List<String> getMailList()
	{
		return mailList;
	}

	public void setMailList(List<String> mailList)
	{
		this.mailList = mailList;
	}

	public boolean getShowMapsLocation()
	{
		return showMapsLocation;
	}

	public void setShowMapsLocation(boolean showMapsLocation)
	{
		this.showMapsLocation = showMapsLocation;
	}

	public boolean isFile()
	{
		return mIsFile;
	}

	public void setFile(boolean isFile)
	{
		this.mIsFile = isFile;
	}

	/**
	 * Method to map a json array to the corresponding {@link RestMetaTag}
	 * objects.
	 * 
	 * @param jsonString
	 *            string to be mapped on a list
	 * @return list of RestMetaTags
	 */
	public static List<RestMetaTag> jsonToMetaTags(String jsonString)
	{
		// If we do not have any metatags, return an empty list
		if (jsonString == null || jsonString.isEmpty())
		{
			// Null, empty and malformed input all give an immutable empty list, so adding to the
			// result throws.
			return Collections.emptyList();
		}

		// Otherwise parse the JSON
		try
		{
			return gson.fromJson(jsonString, restMetaTagType);
		}
		catch (JsonSyntaxException e)
		{
			return Collections.emptyList();
		}
	}

	/**
	 * Find a meta tag with the given id in {@link RestMetaTag} list
	 * 
	 * @param id
	 *            id of tag to find
	 * @param tags
	 *            list to find the tag in
	 * @return first matching tag found
	 */
	public static RestMetaTag findMetaTagWithId(String id, List<RestMetaTag> tags)
	{
		// Neither id nor tags may be null. A tag whose id is null never matches.
		for (RestMetaTag tag : tags)
		{
			if (id.equals(tag.getId()))
			{
				return tag;
			}
		}
		return null;
	}
}
