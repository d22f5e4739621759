/*
 * Sorts course items by a rank taken from their subscription state, lowest first, and breaks ties
 * by title, ignoring case. The rank comes from a fixed map keyed by the lowercased state name.
 * When two ranks are equal, compare sets the strColumn field to "name" and calls itself once; that
 * nested call sets it back to "status". The instance therefore carries state from one call to the
 * next.
 */
package de.fenrivio.clixMobile.course;

import de.fenrivio.clixMobile.Models.ModelDataCourseItem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Orders courses by their subscription status and, for equal statuses, by
 * course title.
 */
public class CourseListComparator implements Comparator<ModelDataCourseItem> {

	final public int ASCENDINGG_ORDER = -1;
	final public int DESCENDING_ORDER = 1;
	final public int NO_CHANGE_IN_ORDER = 0;
    /**
     * Several states share a rank. For example, passed, failed and finished are all 6, so among
     * themselves they are ordered only by title.
     */
    private final Map<String, Integer> OrderMap;

	String strColumn;

    {
        strColumn = "";
    	OrderMap = createMap();
    }

    private Map<String, Integer> createMap () {
        Map<String, Integer> result = new HashMap<>();
        result.put("booked", 2);
        result.put("started", 1);
        result.put("agreed", 3);
        result.put("ordered", 3);
        result.put("waiting", 4);
        result.put("reserved_on_participant_list", 5);
        result.put("reserved_on_waiting_list", 5);
        result.put("passed", 6);

        result.put("failed", 6);
        result.put("finished", 6);
        result.put("refused", 7);
        return result;
    }

	public CourseListComparator () {
		// The instance initializer runs before this body and sets strColumn to "". This assignment
		// is what sends the first compare into the status branch.
		strColumn = "status";
	}

	@Override
	public int compare(ModelDataCourseItem lhs, ModelDataCourseItem rhs) {
		if (lhs == null && rhs == null) {
			return NO_CHANGE_IN_ORDER;
		} else if (lhs == null) {
			return DESCENDING_ORDER;
		} else if (rhs == null) {
			return ASCENDINGG_ORDER;
		}

		try {
			// "name" is only set for one nested call when the statuses are equal
			if (this.strColumn.equalsIgnoreCase("name")) {
				this.strColumn = "status";

				String strLHSCourseTitle = lhs.courseTitle;
				String strRHSCourseTitle = rhs.courseTitle;

				if (strLHSCourseTitle == null && strRHSCourseTitle == null) {
					return NO_CHANGE_IN_ORDER;
				} else if (strLHSCourseTitle == null) {
					return DESCENDING_ORDER;
				} else if (strRHSCourseTitle == null) {
					return ASCENDINGG_ORDER;
				}
				// lets compare the courseTitle
				return strLHSCourseTitle.compareToIgnoreCase(strRHSCourseTitle);

			} else if (this.strColumn.equalsIgnoreCase("status")) {

				// Lowercasing with Locale.ROOT makes the lookup independent of the device
				// language. A state absent from the map gets 100 and sorts after every mapped
				// state.
				Integer lhsStatusIntValue = OrderMap.get(lhs.courseState.toString().toLowerCase(Locale.ROOT));
				if (null == lhsStatusIntValue) {
					// set the default value
					lhsStatusIntValue = 100;
				}

				Integer rhsStatusIntValue = OrderMap.get(rhs.courseState.toString().toLowerCase(Locale.ROOT));
				if (null == rhsStatusIntValue) {
					// set the default value
					rhsStatusIntValue = 100;
				}

				if (lhsStatusIntValue.intValue() == rhsStatusIntValue.intValue()) {
					// LHS vs. RHS StatusIntValues are the same, order by name
					this.strColumn = "name";
					// Example: both items are "booked" (rank 2). strColumn becomes "name", the
					// recursive call compares titles, and it resets strColumn to "status" before
					// returning.
					return compare(lhs, rhs);

				} else if (lhsStatusIntValue < rhsStatusIntValue) {
					// order LHS before RHS
					return ASCENDINGG_ORDER;
				} else {
					// order LHS after RHS
					return DESCENDING_ORDER;
				}
			}
			return NO_CHANGE_IN_ORDER;
		} catch (Exception ex) {
			// Any exception, such as a null courseState in the lookups above, makes the pair
			// compare as equal.
			ex.printStackTrace();
			return NO_CHANGE_IN_ORDER;
		}
	}

}
