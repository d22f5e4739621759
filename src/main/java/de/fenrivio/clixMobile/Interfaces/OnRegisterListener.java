/*
 * Registration outcome callbacks: success, failure with the server response, or no response.
 */
package de.fenrivio.clixMobile.Interfaces;

public interface OnRegisterListener {

    public void onRegisterSuccessful();
    public void onRegisterFailed(String response);
    public void onServerNotResponding();
}
