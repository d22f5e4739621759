/*
 * Login outcome callbacks: success with a user id, failure with data, no server response, redirect
 * to a URL, and re-enabling the login button.
 */
package de.fenrivio.clixMobile.Interfaces;

public interface OnLoginListener {

    public void onLoginSuccessful(int userID);
    public void onLoginFailed(Object userData);
    public void onServerNotResponding();
    void onRedirect(String url);

    void enableLoginButton();
}
