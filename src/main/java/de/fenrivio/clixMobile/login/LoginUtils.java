package de.fenrivio.clixMobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenrivio.clixMobile.service.OAuth2Client;

/**
 * Chooses the login screen and keeps the server's "login unauthorized" mark.
 */
public class LoginUtils {

    private static LoginUtils instance;

    private final SharedPreferences mPreferences;

    private LoginUtils(Context context) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
    }

    public static synchronized LoginUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtils(context);
        }
        return instance;
    }

    /**
     * The browser (OAuth2 / SAML2) login when OAuth is configured without the password grant,
     * otherwise the credentials login.
     */
    public Class<?> getLoginActivity() {
        if (OAuth2Client.isEnabled() && !OAuth2Client.isUsingPasswordGrant()) {
            return OAuth2LoginActivity.class;
        }
        return LoginActivity.class;
    }

    /**
     * Stores whether the server marked the current login as unauthorized.
     */
    public void setUnauthorized(boolean unauthorized) {
        mPreferences.edit().putBoolean("de.fenrivio.clixMobile.unauthorized", unauthorized).apply();
    }
}
