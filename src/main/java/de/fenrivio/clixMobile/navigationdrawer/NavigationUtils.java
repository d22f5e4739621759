/*
 * Builds and keeps the navigation drawer's item list for the signed-in person. A static table maps
 * identifiers to entries, and two default orders list the user and app sections. A lazily created
 * singleton reads the person's client id and groups once, then merges the policy's menu order and
 * entry filters into a list of NavigationDrawerItems whose positions run without gaps. Selected
 * position and toggle state go to the same shared preferences file the person id is read from, and
 * getHomePage rebuilds the list before choosing a start item. Static helpers send feedback mail,
 * confirm logout, hide the keyboard and format the user's name.
 */
package de.fenrivio.clixMobile.navigationdrawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.appinfo.AppInfoActivity;
import de.fenrivio.clixMobile.appointments.AppointmentsActivity;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.catalogue.CatalogActivity;
import de.fenrivio.clixMobile.competencies.CompetenciesActivity;
import de.fenrivio.clixMobile.course.UI.CoursesListActivity;
import de.fenrivio.clixMobile.dashboard.DashboardActivity;
import de.fenrivio.clixMobile.experience.MyExperienceActivity;
import de.fenrivio.clixMobile.firstloginworkflow.Profile.ProfileActivity;
import de.fenrivio.clixMobile.login.LoginModule;
import de.fenrivio.clixMobile.news.NewsListActivity;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.service.rest.InterfaceVersionsHelper;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.settings.SettingsActivity;
import de.fenrivio.clixMobile.tools.QRScannerActivity;
import de.fenrivio.clixMobile.training.TrainingListActivity;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixrestdto.group.RestGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NavigationUtils {

	/**
	 * Default identifier order for the user section, used only when the policy gives no "user"
	 * order; ABOUT, LOGOUT and DIVIDER are left out because buildMenu appends them itself.
	 */
	private static final List<String> DEFAULT_USER_MENU = new ArrayList<>();
	private static final List<String> DEFAULT_APP_MENU = new ArrayList<>();
	/**
	 * Identifier to entry table; LinkedHashMap keeps insertion order. Identifiers from a policy
	 * order that are missing here are skipped silently by buildMenu.
	 */
	public static final Map<String, NavigationEntry> DEFAULT_NAVI_ITEMS_MAP = new LinkedHashMap<>();

	private static final String DEFAULT_APPLICATION_ID = "com.fenrivio.mobilelearning";

	static {
		// which items we have in the menu

		// user menu items
		DEFAULT_NAVI_ITEMS_MAP.put("PROFILE", new NavigationEntry("\ue021", "my_profile", ProfileActivity.class, true, false));
		DEFAULT_NAVI_ITEMS_MAP.put("COMPETENCIES", new NavigationEntry("\ue11a", "my_competencies", CompetenciesActivity.class, true, true));
		DEFAULT_NAVI_ITEMS_MAP.put("EXPERIENCE", new NavigationEntry("\ue02a", "my_experience", MyExperienceActivity.class, true, true));
		DEFAULT_NAVI_ITEMS_MAP.put("SETTINGS", new NavigationEntry("\ue00f", "settings", SettingsActivity.class, true, false));
		DEFAULT_NAVI_ITEMS_MAP.put("FEEDBACK", new NavigationEntry("\ue332", "FeedbackMenuBundle", null, true, false, true));
		DEFAULT_NAVI_ITEMS_MAP.put("ABOUT", new NavigationEntry("\ue015", "about", AppInfoActivity.class, true, false));
		DEFAULT_NAVI_ITEMS_MAP.put("LOGOUT", new NavigationEntry("\ue008", "logout", null, true, false));
		DEFAULT_NAVI_ITEMS_MAP.put("DIVIDER", new NavigationEntry("", "", null, true, false));

		// app menu items
		DEFAULT_NAVI_ITEMS_MAP.put("DASHBOARD", new NavigationEntry("\ue331", "DashboardMenuBundle", DashboardActivity.class, false, true));
		// The empty label key is replaced in createMenuEntry by a title stored in shared
		// preferences.
		DEFAULT_NAVI_ITEMS_MAP.put("TASKS", new NavigationEntry("\ue03b", "", DashboardActivity.class, false, false));
		DEFAULT_NAVI_ITEMS_MAP.put("COURSES", new NavigationEntry("\ue101", "my_courses", CoursesListActivity.class, false, true));
		DEFAULT_NAVI_ITEMS_MAP.put("OJT", new NavigationEntry("\ue115", "my_trainings", TrainingListActivity.class, false, true));
		DEFAULT_NAVI_ITEMS_MAP.put("CATALOG", new NavigationEntry("\ue00b", "CatalogMenuBundle", CatalogActivity.class, false, true));
		DEFAULT_NAVI_ITEMS_MAP.put("APPOINTMENTS", new NavigationEntry("\ue10a", "my_appointments", AppointmentsActivity.class, false, true));
		DEFAULT_NAVI_ITEMS_MAP.put("NEWS", new NavigationEntry("\ue00a", "news", NewsListActivity.class, false, true));


		DEFAULT_NAVI_ITEMS_MAP.put("QR_SCANNER", new NavigationEntry("\ue044", "QRScannerItem", QRScannerActivity.class, false, false, true));


		// user menu
		DEFAULT_USER_MENU.add("PROFILE");
		DEFAULT_USER_MENU.add("COMPETENCIES");
		DEFAULT_USER_MENU.add("EXPERIENCE");
		DEFAULT_USER_MENU.add("SETTINGS");
		DEFAULT_USER_MENU.add("FEEDBACK");
		DEFAULT_USER_MENU.add("QR_SCANNER");

		// app menu
		DEFAULT_APP_MENU.add("DASHBOARD");
		DEFAULT_APP_MENU.add("TASKS");
		DEFAULT_APP_MENU.add("COURSES");
		DEFAULT_APP_MENU.add("OJT");
		DEFAULT_APP_MENU.add("CATALOG");
		DEFAULT_APP_MENU.add("APPOINTMENTS");
		DEFAULT_APP_MENU.add("NEWS");
	}

	/**
	 * Synchronized so that concurrent first calls create one instance. Only the first call's
	 * context is used, so the person captured then stays for the process's lifetime.
	 */
	public static synchronized NavigationUtils getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new NavigationUtils(context);
			mInstance.setUpMenu();
		}
		return mInstance;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	/**
	 * Stores the index in memory and persists it so that setUpMenu can restore it after the
	 * singleton is recreated.
	 */
	public void setSelectedPosition(final int selectedPosition) {
		mSelectedPosition = selectedPosition;
		mSharedPreferences.edit().putInt(PREF_NAVIGATION_SELECTED_INDEX, selectedPosition).apply();
	}

	public boolean isToggled() {
		return toggled;
	}

	public void setToggled(final boolean toggled) {
		this.toggled = toggled;
		mSharedPreferences.edit().putBoolean(PREF_NAVIGATION_TOGGLED, toggled).apply();
	}

	/**
	 * Unlike the int overload, this does not persist the value, and it stores -1 when the
	 * identifier is not in the menu.
	 */
	public void setSelectedPosition(final String identifier) {
		mSelectedPosition = getPositionByIdentifier(identifier);
	}

	/**
	 * The identifier must not be null. The returned position equals the item's index in mData
	 * because buildMenu numbers only the items it adds; an empty or unbuilt menu gives -1.
	 */
	public int getPositionByIdentifier(final String identifier) {
		if (mData == null) {
			return -1;
		}

		for (final NavigationDrawerItem item : mData) {
			if (identifier.equals(item.getIdentifier())) {
				return item.getPosition();
			}
		}
		return -1;
	}

	/**
	 * A -1 from getPositionByIdentifier here raises IndexOutOfBoundsException.
	 */
	public NavigationDrawerItem getItemByPosition(final int position) {
		return mData.get(position);
	}

	/**
	 * A policy order for menuName wins over the defaults. Otherwise "user" and "app" return the
	 * static default list itself rather than a copy, and any other name returns an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getMenu(final String menuName) {
		final MainMenuConfiguration mainMenuConfiguration = MobilePolicyModule.getMainMenuConfiguration();
		if (mainMenuConfiguration != null) {
			final Map<String, List<String>> menuOrder = mainMenuConfiguration.getMenuOrder();
			if (menuOrder != null && menuOrder.get(menuName) != null) {
				return menuOrder.get(menuName);
			}
		}

		// --- no menu order in the policy, so we return defaults ---
		List<String> menu = new ArrayList<>();
		switch (menuName) {
			case "user":
				menu = DEFAULT_USER_MENU;
				break;
			case "app":
				menu = DEFAULT_APP_MENU;
				break;
		}

		return menu;
	}

	/**
	 * Opens a mail composer. The body starts with four blank lines so the user can type above the
	 * device data, e.g. "\n\n\n\nPixel 7\nAndroid 14\nApp Version 2.1". If no package info is
	 * found, the version reads "Undefined".
	 */
	static void sendFeedback(final Context context) {
		String body = null;
		String subject = null;
		String versionName;

		final String osRelease = Build.VERSION.RELEASE;
		final String model = Build.MODEL;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			Log.d(NavigationUtils.class.getName(), e.getMessage(), e);
			versionName = "Undefined";
		}

		body = "\n\n\n\n" + model + "\n" + "Android " + osRelease + "\n" + "App Version " + versionName;
		subject = Branding.getBrandedText("FeedbackSubject");

		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		// NEW_TASK is needed because the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		final ClientConfiguration configuration = ClientUtils.getConfiguration();
		final boolean hideCC = configuration.isHideCC();

		// Because isDefaultApplication returns false, the recipient is fetchClientEmail's address,
		// and the support address is added as cc unless hideCC is set. Subject and body are
		// URI-encoded, so newlines survive.
		final Uri data = Uri.parse("mailto:" + (isDefaultApplication() ? "support@helpdesk.example" : fetchClientEmail(context)) + "?" + (isDefaultApplication() || hideCC ? "" : "&cc=support@helpdesk.example") + "&subject="
				+ Uri.encode(subject) + "&body=" + Uri.encode(body));

		intent.setData(data);
		try {
			context.startActivity(intent);
		} catch (final ActivityNotFoundException e) {
			Log.e("NavigationUtils", e.getMessage(), e);
		}
	}

	private static boolean isDefaultApplication() {
		// always false
		return false;
	}

	/**
	 * Falls back to the support address when the configuration has no feedback email.
	 */
	private static String fetchClientEmail(final Context context) {
		final ClientConfiguration configuration = ClientUtils.getConfiguration();
		return configuration.getFeedbackEmail() != null ? configuration.getFeedbackEmail() : "support@helpdesk.example";
	}

	/**
	 * The context must be able to show a dialog, such as an Activity. Only the Yes button logs
	 * out; Cancel only dismisses.
	 */
	public static void showLogoutDialog(final Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(Branding.getBrandedText("logout"));
		builder.setMessage(Branding.getBrandedText("logout_confirm"));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				LoginModule.logoutUser(context);
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	/**
	 * Does nothing when no view has focus, since the focused view's window token is needed to hide
	 * the input method.
	 */
	public static void hideKeyboard(final Activity activity) {
		final View view = activity.getCurrentFocus();
		if (view != null) {
			final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			view.clearFocus();
		}
	}

	/**
	 * Checks, if the current backend is capable of providing userProfiles.
	 *
	 * @param context
	 *          main context
	 * @return true if the user profile is supported, false otherwise
	 */
	public static boolean isUserProfileSupported(final Context context) {
		final InterfaceVersionsHelper interfaceVersionsHelper = InterfaceVersionsHelper.getInstance(context);
		return interfaceVersionsHelper.isUserProfileSupported();
	}

	/**
	 * Builds "Title First Last" from the person whose id is stored in preferences, with 0 as the
	 * default id. Empty parts are skipped, e.g. title "Dr", first "Ana", last "" gives "Dr Ana "
	 * with a trailing space. Returns null when no person is found.
	 */
	public static String fetchSanitizedUserName(final Context context) {
		final SharedPreferences userDetails = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
		final Person person = DBPersonAdapter.getInstance(context).getById(userDetails.getInt("de.fenrivio.clixMobile.person", 0));
		if (person != null) {
			// person is available. Fetch name as salutation string
			final StringBuilder stringBuilder = new StringBuilder();
			if (!"".equals(person.getTitle())) {
				stringBuilder.append(person.getTitle());
				stringBuilder.append(" ");
			}
			if (!"".equals(person.getFirstname())) {
				stringBuilder.append(person.getFirstname());
				stringBuilder.append(" ");
			}
			if (!"".equals(person.getLastname())) {
				stringBuilder.append(person.getLastname());
			}

			return stringBuilder.toString();
		}

		return null;
	}

	// -- private

	private NavigationUtils(final Context context) {
		// A person with the stored id must exist in the database, because the result of getById is
		// dereferenced directly.
		mSharedPreferences = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);

		// fetch some information from the context
		// client id
		final int personId = mSharedPreferences.getInt("de.fenrivio.clixMobile.person", 0);
		final DBPersonAdapter dbPersonAdapter = DBPersonAdapter.getInstance(context);
		final Person person = dbPersonAdapter.getById(personId);
		clientId = person.getClient();
		assignedGroups = person.getAssignedGroups();
	}

	private static NavigationUtils mInstance;
	private static final String PREF_NAVIGATION_SELECTED_INDEX = "navigation.selectedIndex";
	private static final String PREF_NAVIGATION_TOGGLED = "navigation.toggled";
	/**
	 * Built by setUpMenu, which runs in getInstance and again in getHomePage.
	 */
	private List<NavigationDrawerItem> mData;
	private int mSelectedPosition;
	private SharedPreferences mSharedPreferences;
	private boolean toggled;
	/**
	 * Index of the first app-section item in mData, written by buildMenu and read by getHomePage.
	 */
	private int startIndexOfAppMenu;
	/**
	 * Client id and groups are fixed at construction and read by isItemAllowed.
	 */
	private int clientId;
	private List<RestGroup> assignedGroups;

	/**
	 * Restores persisted selection and toggle state before rebuilding, so each call resets the
	 * in-memory values to what was last persisted.
	 */
	private void setUpMenu() {
		// first, we check whether there's already something in the shared
		// preferences
		mSelectedPosition = mSharedPreferences.getInt(PREF_NAVIGATION_SELECTED_INDEX, 0);
		toggled = mSharedPreferences.getBoolean(PREF_NAVIGATION_TOGGLED, false);

		final List<String> userMenu = getMenu("user");
		final List<String> appMenu = getMenu("app");

		mData = buildMenu(userMenu, appMenu);
	}

	public List<NavigationDrawerItem> getMenu() {
		return mData;
	}

	/**
	 * Lays out the user section, then ABOUT, LOGOUT and DIVIDER, then the app section. With no
	 * policy and no filters, the user items take positions 0 to 5, ABOUT 6, LOGOUT 7, DIVIDER 8,
	 * and the app items start at 9 and end at 15.
	 */
	private List<NavigationDrawerItem> buildMenu(final List<String> userMenu, final List<String> appMenu) {
		final List<NavigationDrawerItem> entries = new ArrayList<>();
		int position = 0;

		// first, the user menu
		for (final String itemName : userMenu) {
			final NavigationEntry entry = DEFAULT_NAVI_ITEMS_MAP.get(itemName);
			if (entry != null) {
				final NavigationDrawerItem item = createMenuEntry(entry, itemName, position);
				// The section decides expandability and overrides the entry's own flag. Each item
				// is built before the filter check, but position only grows when the item is
				// added, so positions stay contiguous.
				item.setExpandedItem(true);
				if (isItemAllowed(itemName)) {
					entries.add(item);
					position++;
				}
			}
		}

		// "about"
		entries.add(getItem("ABOUT", position++));

		// then the rest
		entries.add(getItem("LOGOUT", position++));
		entries.add(getItem("DIVIDER", position++));

		// now, the app menu
		startIndexOfAppMenu = position;
		for (final String itemName : appMenu) {
			final NavigationEntry entry = DEFAULT_NAVI_ITEMS_MAP.get(itemName);
			if (entry != null) {
				final NavigationDrawerItem item = createMenuEntry(entry, itemName, position);
				item.setExpandedItem(false);
				if (isItemAllowed(itemName)) {
					entries.add(item);
					position++;
				}
			}
		}

		return entries;
	}

	/**
	 * Checks if item is shown in the menu. Explicit check for including policy field
	 *
	 * @param identifier
	 *          identifier how it is used in the policy
	 * @return true if is shown
	 */
	public boolean isItemShown(final String identifier) {
		final MainMenuConfiguration mainMenuConfiguration = MobilePolicyModule.getMainMenuConfiguration();
		if (mainMenuConfiguration != null && mainMenuConfiguration.getEntryFilters() != null) {
			final Object filter = mainMenuConfiguration.getEntryFilters().get(identifier);
			if (filter == null) {
				return false;
			}

			if (filter instanceof Boolean) {
				return (Boolean) filter;
			}
		}
		return false;
	}

	/**
	 * No configuration, no filters or no filter for the identifier means allowed, and a Boolean
	 * filter is returned as is. Any other filter must be a map, or the cast fails. Both the client
	 * and the group checks must pass. For example, {"clients":[3.0],"groups":[10.0,12.0]} with
	 * client 3 and groups [12] gives true.
	 */
	public boolean isItemAllowed(final String identifier) {
		final MainMenuConfiguration mainMenuConfiguration = MobilePolicyModule.getMainMenuConfiguration();
		if (mainMenuConfiguration != null && mainMenuConfiguration.getEntryFilters() != null) {
			final Object filter = mainMenuConfiguration.getEntryFilters().get(identifier);
			if (filter == null) {
				return true;
			}

			if (filter instanceof Boolean) {
				return (Boolean) filter;
			}

			@SuppressWarnings("unchecked")
			final Map<String, Object> filterMap = (Map<String, Object>) filter;
			boolean clientAllowed = true;
			boolean groupsAllowed = true;

			// clients
			List<Integer> values = toIds(filterMap.get("clients"));
			// A missing or empty "clients" list places no client restriction.
			if (values != null && !values.isEmpty()) {
				// check for contains
				clientAllowed = values.contains(clientId);
			}

			// groups
			values = toIds(filterMap.get("groups"));
			if (values != null && !values.isEmpty()) {
				groupsAllowed = checkForGroupMembership(values);
			}

			return clientAllowed && groupsAllowed;
		}

		return true;
	}

	/**
	 * Gson reads the numbers of an untyped filter as doubles: they are turned into ids here.
	 */
	private static List<Integer> toIds(final Object values) {
		// A value that is not a List gives an empty list, never null. Each element must be a
		// Number, and intValue truncates fractions.
		final List<Integer> ids = new ArrayList<>();
		if (values instanceof List) {
			for (final Object value : (List<?>) values) {
				ids.add(((Number) value).intValue());
			}
		}
		return ids;
	}

	/**
	 * One shared group id is enough. A person with no groups fails any non-empty group filter.
	 */
	private boolean checkForGroupMembership(final List<Integer> values) {
		if (assignedGroups != null && !assignedGroups.isEmpty()) {
			for (final RestGroup group : assignedGroups) {
				if (values.contains(group.getId())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Used only with identifiers present in the table; an unknown one would make createMenuEntry
	 * throw on the null entry.
	 */
	private NavigationDrawerItem getItem(final String idString, final int position) {
		final NavigationEntry navDrawerItem = DEFAULT_NAVI_ITEMS_MAP.get(idString);
		return createMenuEntry(navDrawerItem, idString, position);
	}

	private NavigationDrawerItem createMenuEntry(final NavigationEntry entry, final String itemName, final int position) {
		final NavigationDrawerItem item = new NavigationDrawerItem();
		item.setIdentifier(itemName);
		item.setIcon(entry.getIcon());
		item.setPosition(position);
		item.setExpandedItem(entry.getExpandable());
		item.setMomentary(entry.isMomentary());
		// The entry's label is a branding key, not display text.
		item.setLabel(Branding.getBrandedText(entry.getLabel()));

		// Override menu title
		if ("TASKS".equals(itemName)) {
			// The TASKS label comes from preferences, defaulting to "My Tasks", instead of
			// branding.
			item.setLabel(mSharedPreferences.getString("de.fenrivio.clixMobile.person.dashboard__management_title", "My Tasks"));
		}
		return item;
	}

	/**
	 * Rebuilds the menu and refreshes the forbidden entries before choosing, so policy changes
	 * take effect. pos mirrors the list index to skip the user section. If no app item qualifies,
	 * it returns ABOUT, which buildMenu always adds.
	 */
	public NavigationDrawerItem getHomePage(final Context context) {
		setUpMenu();
		NavigationMenuAdapter.setForbiddenMenuEntries(context);
		int pos = 0;
		for (final NavigationDrawerItem item : mData) {
			final String identifier = item.getIdentifier();
			if (pos < startIndexOfAppMenu) {
				pos++;
				continue;
			}

			if (!"FEEDBACK".equals(identifier) && NavigationMenuAdapter.isIdentifierSupported(identifier, context)) {
				return item;
			}
			pos++;
		}
		return getItemByPosition(getPositionByIdentifier("ABOUT"));
	}
}
