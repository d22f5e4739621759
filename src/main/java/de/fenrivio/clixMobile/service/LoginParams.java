/*
 * Holds the server, username and password used to log in, with one cached instance read from
 * shared preferences on first use. The password is stored encrypted by MobileCrypt, keyed by the
 * trimmed, upper-cased username, and storeCredentials writes the values back the same way.
 * clearLoginParams drops the cache so the next getLogParams call reads the preferences again.
 */
package de.fenrivio.clixMobile.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LoginParams {
	public String server;
	public String username;
	public String password;

	private static LoginParams instance;

	public LoginParams(String server, String username, String password) {
		this.server = server;
		this.username = username;
		this.password = password;
	}

	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}else if((o instanceof  LoginParams)){
			LoginParams params = (LoginParams)o;
			// The other object's fields are dereferenced here, so they must not be null.
			if(!(params.server.equals(server) && params.username.equals(username) && params.password.equals(password))) {
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}

	/**
	 * Uses the same three fields as equals, counting null as 0, so equal objects hash alike.
	 */
	public int hashCode() {
		int result = 5;
		result = 37*result + (server == null ? 0 : server.hashCode());
		result = 37*result + (username == null ? 0 : username.hashCode());
		result = 37*result + (password == null ? 0 : password.hashCode());
		return result;
	}

    /**
     * Only the first call after start or after clearLoginParams reads the preferences; later calls
     * return the cached instance and ignore context. Missing entries become empty strings.
     */
    public static LoginParams getLogParams(Context context) {
        if (instance == null) {
            instance = new LoginParams("", "", "");
            SharedPreferences sharedPrefs = context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
            instance.username = sharedPrefs.getString("username", "");
            instance.password = sharedPrefs.getString("password", "");
            MobileCrypt mobileCrypt = new MobileCrypt("PLACEHOLDER_CRYPT_KEY", "PLACEHOLDER_CRYPT_SALT");
            try {
                // Decrypts only when both values are stored. If decryption fails, password
                // is left empty.
                if (!instance.password.equals("") &&
                        !instance.username.equals("")) {
                    // the key must match the one used in storeCredentials
                    instance.password = mobileCrypt.decrypt(instance.password, instance.username.trim().toUpperCase(Locale.getDefault()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                instance.password = "";
            }
            instance.server = sharedPrefs.getString("host", "");
        }

	    return instance;
    }

	/**
	 * Writes only to the preferences; the cached instance from getLogParams changes only if this
	 * object is that instance. Nothing is stored when username or password is null or when
	 * encryption throws.
	 */
	public void storeCredentials(Context context) {
		if (username != null && password != null) {
			MobileCrypt mobileCrypt = new MobileCrypt("PLACEHOLDER_CRYPT_KEY", "PLACEHOLDER_CRYPT_SALT");
			String user = username.trim().toUpperCase(Locale.getDefault());
			String encryptedPassword = "";
			try {
				encryptedPassword = mobileCrypt.encrypt(password, user);
				context.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE)
						.edit()
						.putString("host", server)
						.putString("username", username)
						.putString("password", encryptedPassword)
						.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void clearLoginParams() {
		instance = null;
	}
}
