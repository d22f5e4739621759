/*
 * Callbacks receiving the launch HTML or a fetch failure.
 */
package de.fenrivio.clixMobile.ltiplayer;

import de.fenrivio.clixMobile.view.View;

public interface LTIView extends View {

    void onLTIParametersFetchSuccess(String ltiPlayerData);

    void onLTIParametersFetchFailure();

}
