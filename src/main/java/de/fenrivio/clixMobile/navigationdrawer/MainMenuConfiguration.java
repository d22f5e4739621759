package de.fenrivio.clixMobile.navigationdrawer;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gson fills these fields from the JSON keys "hide", "order" and "show".
 */
public class MainMenuConfiguration extends JSONObject
{
	@SerializedName("hide")
	private List<String> forbiddenEntries;

	@SerializedName("order")
	private Map<String, List<String>> menuOrder;

	@SerializedName("show")
	private Map<String, Object> entryFilters;

	/**
	 * Get entries that should be removed from the main menu.
	 * 
	 * @return the identifiers of the forbidden {@link NavigationEntry navigation entries}.
	 */
	List<String> getForbiddenEntries()
	{
		// A missing "hide" key yields an empty list, so callers can iterate without a null check.
		// The other two getters have no such default and may return null.
		if (forbiddenEntries == null)
		{
			return Collections.emptyList();
		}
		return forbiddenEntries;
	}

	/**
	 * Get the order of the main menu entries.
	 * 
	 * @return the ordered identifiers of {@link NavigationEntry navigation entries}.
	 */
	Map<String, List<String>> getMenuOrder()
	{
		return menuOrder;
	}

	/**
	 * Get the filters that determine whether or not a menu entry is visible.
	 * 
	 * @return the configured entry filters.
	 */
	Map<String, Object> getEntryFilters()
	{
		return entryFilters;
	}
}
