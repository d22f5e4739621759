/*
 * Classifies course subscription states with two fixed sets: a course counts as unlocked and as
 * downloadable in exactly the same four states, STARTED, FINISHED, FAILED and PASSED.
 */
package de.fenrivio.clixMobile.utils;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.EnumSet;
import java.util.Set;

public class CourseUtils {

    private static EnumSet<RestSubscriptionState> unlockedStatuses = EnumSet.of(
            RestSubscriptionState.STARTED,
            RestSubscriptionState.FINISHED,
            RestSubscriptionState.FAILED,
            RestSubscriptionState.PASSED
    );

    private static Set<RestSubscriptionState> downloadableStatus = EnumSet.of(
            RestSubscriptionState.STARTED,
            RestSubscriptionState.PASSED,
            RestSubscriptionState.FAILED,
            RestSubscriptionState.FINISHED
    );

    public static boolean isDownloadable(RestSubscriptionState subscriptionState) {
        return downloadableStatus.contains(subscriptionState);
    }

    /**
     * Locked means any state outside the unlocked set, so a null state also counts as locked.
     */
    public static boolean isCourseLockedByStatus(RestSubscriptionState su) {
        return !unlockedStatuses.contains(su);
    }
}
