/*
 * View side of a course screen: a presenter calls these to refresh data, auto-start a course, show
 * certificate and cancel controls, set the start button from state and date values, toggle the
 * conclude option and close the screen.
 */
package de.fenrivio.clixMobile.Interfaces;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

public interface ICourseView {

    void onDataUpdate();

    void autoStartCourse(boolean showCancel);

    void setupCertificateListeners();

    void setCertificateVisible(RestSubscriptionState state);

    void startButtonBookedState(long startDateLong, String status,
                                long dueDateLong, String time);

    void startButtonStartedOrDefaultCase(Boolean finished, long startDateLong, long dueDateLong, String time, boolean cancel);

    void setupCancelButton(boolean cancel);

    void finishActivity();

    void updateConcludeVisibility(boolean conclude);

}
