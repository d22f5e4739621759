/*
 * Keeps one shared set of app configuration properties, loaded from an XML properties file in the
 * app's external files directory on the first getInstance call. Loading reads that file, adds a
 * single default entry when reading fails, then overwrites four keys with values from string
 * resources and writes the whole set back to the same file. Later getInstance calls reuse the
 * loaded set and only refresh the stored context. The getters read single values from that set.
 */
package de.fenrivio.clixMobile.service;

import android.content.Context;
import android.util.Log;

import com.fenrivio.mobilelearning.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties holding app behaviour and server adresses and other properties.
 */
public class CXMProperties {

    /**
     * Created eagerly, but its properties stay null until the first getInstance call loads them;
     * later calls see them set and do not reload.
     */
    private static final CXMProperties instance = new CXMProperties();

    public static final String CONNECTION_MODE = "connectionMode";
    public static final String DISTRIBUTION_MODE = "distributionMode";
    public static final String LANGUAGE_CODE = "languagecode";
    private static final String DISTRIBUTION_MODE_VAL_CLIXLINK = "clixlink";
    private static final String DEFAULT_SERVER_URL = "default_server_url";
    private static final String PROPERTY_FILENAME = "clixservice.properties";

    /**
     * Set once, from the first context passed to getInstance; getExternalFilesDir can return null
     * when external storage is unavailable, and then the file path is just the bare file name.
     */
    private static File externalDir = null;
    private Properties mConfigFile;
    /**
     * Replaced on every getInstance call and read by loadAppProperties for the resource strings.
     */
    private static Context mContext;

    /**
     * Returns the shared instance, loading the properties on first use.
     */
    public static CXMProperties getInstance(Context context) {
        CXMProperties.mContext = context;
        if(externalDir == null) {
            externalDir = context.getExternalFilesDir(null);
        }

        if (CXMProperties.instance.mConfigFile == null) {
            CXMProperties.instance.loadProperties();
        }
        return instance;
    }

    public String getSDClixRootFolderPath() {
        if(externalDir != null) {
            return externalDir.getPath();
        }
        return null;
    }

    /**
     * Loads the config file, applies the app properties and writes the result back.
     */
    private void loadProperties() {
        if (mConfigFile == null) {
            mConfigFile = new Properties();
        }

        // Any read failure, such as a missing file or malformed XML, only adds the default mode
        // entry.
        try (FileInputStream is = new FileInputStream(getAbsPropertyFilePath())) {
            mConfigFile.loadFromXML(is);
        } catch (IOException e1) {
            loadDefaultProperties();
        } catch (Exception e) {
            loadDefaultProperties();
        }

        // Runs after the file is read, so the four resource-backed keys always end up with the
        // resource values, whatever the file held.
        loadAppProperties();

        FileOutputStream os = null;
        try {
            // The old file is deleted and recreated so the stored copy matches the merged set;
            // write errors are only logged, and the in-memory values stay usable.
            new File(this.getAbsPropertyFilePath()).delete();
            os = new FileOutputStream(getAbsPropertyFilePath());
            String xmlFolder = getSDClixRootFolderPath();
            if (directoryExist(xmlFolder)) {
                File dir = new File(xmlFolder);
                dir.mkdir();
            }
            mConfigFile.storeToXML(os,
                    "generated default app properties values ");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(getClass().getSimpleName(), e.toString());
        }

        finally {
            if (os != null) {
                try {
                    os.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(getClass().getSimpleName(), e.toString());
                }
            }
        }
    }

    /**
     * Default values when the config file is not found.
     */
    private void loadDefaultProperties() {
        mConfigFile.put("mode", "default");
    }

    /**
     * Load the values from the app properties.
     */
    private void loadAppProperties() {
        mConfigFile.put(DEFAULT_SERVER_URL, mContext.getString(R.string.config_default_server_url));
        mConfigFile.put(LANGUAGE_CODE, mContext.getString(R.string.config_languagecode));
        mConfigFile.put(CONNECTION_MODE, mContext.getString(R.string.config_connectionMode));
        mConfigFile.put(DISTRIBUTION_MODE, mContext.getString(R.string.config_distributionMode));
    }

    public String getPropertyValue(String key) {
        return mConfigFile.getProperty(key);
    }

    public String getDefaultServerUrl() {
        return getPropertyValue(DEFAULT_SERVER_URL);
    }

    public boolean isExtendedConnectionMode() {
        return true;
    }

    public boolean isDistributedOverClixLink() {
        // DISTRIBUTION_MODE is set by loadAppProperties before getInstance returns, so this
        // compares the resource value.
        return getPropertyValue(DISTRIBUTION_MODE).equals(DISTRIBUTION_MODE_VAL_CLIXLINK);
    }

    /**
     * Returns the absolute path of the config file.
     */
    private String getAbsPropertyFilePath() {
        return new File(getSDClixRootFolderPath(), PROPERTY_FILENAME).getPath();
    }

    /**
     * Private constructor to avoid instantiating this class directly.
     */
    private CXMProperties() {
    }

    /**
     * True only for an existing, writable directory; a plain file or a missing path gives false.
     */
    private boolean directoryExist(String dirName) {
        File file = new File(dirName);
        return file.exists() && file.canWrite() && file.isDirectory();
    }
}
