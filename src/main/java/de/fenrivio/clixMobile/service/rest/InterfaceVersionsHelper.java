package de.fenrivio.clixMobile.service.rest;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenrivio.clixrestdto.infrastructure.RestInterfaceVersion;
import de.fenrivio.clixrestdto.infrastructure.RestVersionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class offers the functionality to save the particular REST API versions supported by the CLIX instance.
 * 
 * The version information is made available via SharedPreferences to make them persistant. The entries remain valid
 * even after the app is completely exited.
 */
public final class InterfaceVersionsHelper {

	/**
	 * Created once. Only the context from the first getInstance call is used for the preferences,
	 * and later contexts are ignored.
	 */
	private static InterfaceVersionsHelper mInstance;

	/**
	 * Minimum interface versions for the feature checks below, compared part by part as numbers.
	 */
	private static final RestInterfaceVersion INTERFACE_VERSION_2_2_0 = new RestInterfaceVersion(2, 2, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_2_3_0 = new RestInterfaceVersion(2, 3, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_2_4_0 = new RestInterfaceVersion(2, 4, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_2_5_0 = new RestInterfaceVersion(2, 5, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_2_8_0 = new RestInterfaceVersion(2, 8, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_2_9_0 = new RestInterfaceVersion(2, 9, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_2_10_0 = new RestInterfaceVersion(2, 10, 0, RestVersionStatus.OK);
	private static final RestInterfaceVersion INTERFACE_VERSION_13_9_5 = new RestInterfaceVersion(13, 9, 5, RestVersionStatus.OK);

	private SharedPreferences mPref;

	/**
	 * List of all (supported) CLIX REST API interface versions
	 */
	private List<RestInterfaceVersion> mSupportedInterfaceVersions = new ArrayList<>();

	/**
	 * Private constructor to prevent instantiation
	 * 
	 */
	private InterfaceVersionsHelper(Context context) {
		mPref = context.getSharedPreferences("de.fenrivio.clixMobile.apiVersion", Context.MODE_PRIVATE);
		// Restores the versions saved earlier, so the feature checks give answers before the
		// server is asked again.
		loadInterfaceVersions();
	}

	/**
	 * Get or create instance
	 * 
	 * @param context
	 * @return the single instance
	 */
	public static synchronized InterfaceVersionsHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new InterfaceVersionsHelper(context);
		}

		return mInstance;
	}

	/**
	 * Get the minimum supported interface version of a particular CLIX instance
	 * 
	 * @return RestInterfaceVersion - minimum supported interface version
	 */
	public RestInterfaceVersion getMinSupportedVersion() {

		// Starts above any real version so the first entry always replaces it. With an empty list
		// the result is MAX_VALUE in every part with a null status.
		int major = Integer.MAX_VALUE;
		int minor = Integer.MAX_VALUE;
		int specific = Integer.MAX_VALUE;
		RestVersionStatus status = null;

		for (RestInterfaceVersion version : mSupportedInterfaceVersions) {

			// Compares major, then minor, then specific, each as a number. Example: among 2.3.0,
			// 2.10.1 and 2.9.4 the minimum is 2.3.0.
			if (version.getVersionMajor() < major) {
				major = version.getVersionMajor();
				minor = version.getVersionMinor();
				specific = version.getVersionSpecific();
				status = version.getStatus();
			} else if (version.getVersionMajor() == major) {
				if (version.getVersionMinor() < minor) {
					minor = version.getVersionMinor();
					specific = version.getVersionSpecific();
					status = version.getStatus();
				} else if (version.getVersionMinor() == minor) {
					if (version.getVersionSpecific() < specific) {
						specific = version.getVersionSpecific();
						status = version.getStatus();
					}
				}
			}
		}

		return new RestInterfaceVersion(major, minor, specific, status);
	}

	/**
	 * Get the maximum supported interface version of a particular CLIX instance
	 * 
	 * @return RestInterfaceVersion - maximum supported interface version
	 */
	private RestInterfaceVersion getMaxSupportedVersion() {

		// With an empty list the result is MIN_VALUE in every part with a null status. That
		// compares below every constant, so every feature check returns false until versions are
		// set or loaded.
		int major = Integer.MIN_VALUE;
		int minor = Integer.MIN_VALUE;
		int specific = Integer.MIN_VALUE;
		RestVersionStatus status = null;

		for (RestInterfaceVersion version : mSupportedInterfaceVersions) {

			// Example: among 2.3.0, 2.10.1 and 2.9.4 the maximum is 2.10.1, because minor 10 is
			// compared as a number, not as text.
			if (version.getVersionMajor() > major) {
				major = version.getVersionMajor();
				minor = version.getVersionMinor();
				specific = version.getVersionSpecific();
				status = version.getStatus();
			} else if (version.getVersionMajor() == major) {
				if (version.getVersionMinor() > minor) {
					minor = version.getVersionMinor();
					specific = version.getVersionSpecific();
					status = version.getStatus();
				} else if (version.getVersionMinor() == minor) {
					if (version.getVersionSpecific() > specific) {
						specific = version.getVersionSpecific();
						status = version.getStatus();
					}
				}
			}
		}

		return new RestInterfaceVersion(major, minor, specific, status);
	}

	/**
	 * If provided/supported by the CLIX instance, call this method to set all available/supported interface versions
	 * 
	 * @param interfaceVersions
	 */
	public void setInterfaceVersions(List<RestInterfaceVersion> interfaceVersions) {
		// The elements are copied, so later changes to the caller's list do not affect this
		// helper. Saving replaces whatever was stored before.
		mSupportedInterfaceVersions.clear();
		for (RestInterfaceVersion version : interfaceVersions) {
			mSupportedInterfaceVersions.add(version);
		}
		saveInterfaceVersions();
	}

	/**
	 * Save version information to SharedPreferences
	 */
	private void saveInterfaceVersions() {
		// clear removes all stored keys, including indices beyond the new list's size, so the
		// saved entries always run from apiVersion0 without gaps.
		SharedPreferences.Editor editor = mPref.edit();
		// clear possible previous saves
		editor.clear();

		// saved in a list format for easy retrieval
		int index = 0;
		for (RestInterfaceVersion version : mSupportedInterfaceVersions) {
			// Example: version 2.4.0 with status OK is stored as "2.4.0|OK".
			editor.putString("apiVersion" + index, version.getVersionMajor() + "."
					+ version.getVersionMinor() + "." + version.getVersionSpecific() + "|" + version.getStatus().name());
			index++;
		}
		// apply writes in the background. The in-memory list is already current, so checks made
		// here do not wait for the write.
		editor.apply();
	}

	/**
	 * Load version information from SharedPreferences
	 */
	private void loadInterfaceVersions() {
		mSupportedInterfaceVersions.clear();
		int index = 0;
		// Reading stops at the first missing index, which is why saving keeps the indices
		// contiguous. An entry that does not match the pattern is skipped, but the index still
		// advances, so later entries are still read.
		while (mPref.contains("apiVersion" + index)) {
			// format: <major>.<minor>.<specific>|<status>
			String apiVersionAnStatus = mPref.getString("apiVersion" + index++, null);
			Pattern p = Pattern.compile("^(\\d+).(\\d+).(\\d+)\\|([A-Za-z]+)$");
			Matcher m = p.matcher(apiVersionAnStatus);

			if (m.matches()) {
				int major = Integer.valueOf(m.group(1));
				int minor = Integer.valueOf(m.group(2));
				int specific = Integer.valueOf(m.group(3));
				RestVersionStatus status = RestVersionStatus.fromValue(m.group(4));
				mSupportedInterfaceVersions.add(new RestInterfaceVersion(major, minor, specific, status));
			}
		}
	}

	/**
	 * Compares two interface versions
	 * 
	 * @param thisVersion
	 * @param thisVersionToCompareTo
	 * @return 0 if equal, -1 if this version is smaller than the version to compare to, 1 if this version is greater
	 *         than the version to compare to
	 */
	private int compareInterfaceVersions(RestInterfaceVersion thisVersion, RestInterfaceVersion thisVersionToCompareTo) {

		// A part is only compared when the earlier parts are equal, and the <= below is reached
		// only for unequal values, so it acts as <. Example: 2.10.0 against 2.9.0 gives 1.
		if (thisVersion.getVersionMajor() == thisVersionToCompareTo.getVersionMajor()) {
			if (thisVersion.getVersionMinor() == thisVersionToCompareTo.getVersionMinor()) {
				if (thisVersion.getVersionSpecific() == thisVersionToCompareTo.getVersionSpecific()) {
					return 0;
				} else {
					return (thisVersion.getVersionSpecific() <= thisVersionToCompareTo.getVersionSpecific()) ? -1 : 1;
				}
			} else {
				return (thisVersion.getVersionMinor() <= thisVersionToCompareTo.getVersionMinor()) ? -1 : 1;
			}
		} else {
			return (thisVersion.getVersionMajor() <= thisVersionToCompareTo.getVersionMajor()) ? -1 : 1;
		}
	}

	/**
	 * Summary: Retrieve all scorm items belonging to the scorm object specified
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isBundledSCORMRunTimeDataRequestAvailable() {
		// All feature checks use the highest version the server lists, not the lowest. Example: a
		// server listing 2.2.0 and 2.5.0 passes the 2.5.0 check for OJT but fails the 2.8.0 check
		// for the cancellation form.
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_2_0) >= 0;
	}

	/**
	 * Summary: Filtering in the course search
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isSearchFilteringCatalogueRequestAvailable() {
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_2_0) >= 0;
	}

	/**
	 * Summary: Free places in the catalogue
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isFreePlacesCatalogueFeatureAvailable() {
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_2_0) >= 0;
	}

	/**
	 * Summary: Get the Booking Definition 
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isBookingWorkflowSupported() {
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_3_0) >= 0;
	}

	/**
	 * Summary: Update a user's profile
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isUserProfileSupported(){
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_3_0) >= 0;
	}

	/**
	 * Summary: Login of interface version 2.4
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isV24LoginSupported() {
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_4_0) >= 0;
	}

	/**
	 * Summary: Checks if the OJT module is supported
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isOJTSupported(){
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_5_0) >= 0;
	}

	/**
	 * Summary: Check if the cancellation form is supported
	 * 
	 * @return boolean - whether the request is available
	 */
	public boolean isCancellationFormSupported() {
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_8_0) >= 0;
	}

	/**
	 * Summary: Check if secure course access is supported.
	 * @return true if available
	 */
	public boolean isSecureCourseAccessSupported(){
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_10_0) >= 0;
	}

	/**
	 * Summary: Course logic
	 * @return true if available
	 */
	public boolean isCourseLogicSupported() {
		// This requires 13.9.5, so a server whose highest listed version has major 2 never passes
		// this check.
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_13_9_5) >= 0;
	}

	/**
	 * Summary: check if competencies feature is available
	 * @return true if available
	 */
	public boolean isCompetenciesSupported(){
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_10_0) >= 0;
	}

	/**
	 * Summary: check if gamification feature is available
	 * @return true if available
	 */
	public boolean isGamificationSupported(){
		return compareInterfaceVersions(getMaxSupportedVersion(), INTERFACE_VERSION_2_9_0) >= 0;
	}

}
