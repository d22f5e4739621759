/*
 * Resolves the base URLs the REST layer builds on. Each getter prefers a value from the
 * ClientConfiguration read when the singleton was created, and falls back to login data when that
 * configuration or the needed field is null.
 */
package de.fenrivio.clixMobile.service.rest;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenrivio.clixMobile.Models.ClientConfiguration;
import de.fenrivio.clixMobile.service.LoginParams;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.utils.ClientUtils;
import de.fenrivio.clixMobile.utils.URLUtils;

/**
 * This class is as a 'Glue' ,i.e:it tries to retrieve Server URL and Data Server URL from the configuration and
 * if not found then it returns the data server url entered during the login.
 */

public final class RestApiStructure {

    /**
     * Created once; the configuration and the Context of the first getInstance call are kept for
     * the process lifetime, and the Context passed to any later call is ignored.
     */
    private static RestApiStructure instance = null;
    private Context mContext;
    private ClientConfiguration clientConfig;

    private RestApiStructure(Context context) {
        clientConfig = ClientUtils.getConfiguration();
        mContext = context;
    }

    public static synchronized RestApiStructure getInstance(Context context) {

        if (instance == null) {
            instance = new RestApiStructure(context);
        }
        return instance;
    }


    public String getBrandingUrl(Person person) {
        String url = "";
        if (clientConfig != null) {
            url = clientConfig.getDataServerUrl();
            if (url != null) {
                return URLUtils.concatPathElements(url, "/data/client_design/", person.getDesignName(), "/");
            }
        }
        //else
        SharedPreferences preferences = mContext.getSharedPreferences("de.fenrivio.clixMobile.username", Context.MODE_PRIVATE);
        url = preferences.getString("host", "");
        return url + "/data/client_design/" + person.getDesignName() + "/";
    }

    public String getRestServerUrl() {
        String url = "";
        if (clientConfig != null) {
            url = clientConfig.getUrl();
            if (url != null) {
                return url;
            }
        }
        //else
        return LoginParams.getLogParams(this.mContext).server;
    }

    /**
     * Same fallback as getRestServerUrl; the two differ only in reading getDataServerUrl instead
     * of getUrl from the configuration.
     */
    public String getDataServerUrl() {
        String url = "";
        if (clientConfig != null) {
            url = clientConfig.getDataServerUrl();
            if (url != null) {
                return url;
            }
        }
        //else
        return LoginParams.getLogParams(this.mContext).server;
    }
}
