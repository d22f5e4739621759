/*
 * Callback through which a caller asks for its loading dialog to be dismissed.
 */
package de.fenrivio.clixMobile.Interfaces;

public interface ICourseSetCallback {

    public void dismissLoadingDialog();
}
