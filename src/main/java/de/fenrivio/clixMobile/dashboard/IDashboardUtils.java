package de.fenrivio.clixMobile.dashboard;

/**
 * Callback interface for returning async result from {@link DashboardUtils}
 */
public interface IDashboardUtils {
    /**
     * Called when the management dashboard check, the last one, has finished or was skipped.
     */
    void onDashboardsACLsVerified();
}
