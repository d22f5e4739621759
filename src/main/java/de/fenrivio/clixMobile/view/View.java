/*
 * Screen contract: toggle a progress dialog and expose an Android Context.
 */
package de.fenrivio.clixMobile.view;

import android.content.Context;

public interface View {
    void showProgressDialog();

    void dismissProgressDialog();

    Context getContext();
}
