/*
 * Supplies the wording bundle for one product as a JSON string. It tries, in turn, a cached file
 * under the branding folder, the wording REST endpoint, and finally a bundled properties file
 * converted into {"bundles":[{"key":…,"value":…}]}. A successful REST fetch also overwrites the
 * cached file. cacheWordings prefetches the listed products in the background, and getProductName
 * derives a product from a requested URL.
 */
package de.fenrivio.clixMobile.service.wording;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.fenrivio.clixMobile.App;
import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;
import de.fenrivio.clixMobile.tools.LanguageTools.LanguageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordingService {
    private Context context;
    private String artifactName;
    private String productName;

    /**
     * Products prefetched by cacheWordings; "dashboard" is not among them.
     */
    private static List<String> availableWordings = Arrays.asList("utfp", "competencies", "ojt", "frontendcommon");

    /**
     * Runs the downloads one after another on an AsyncTask background thread, and their results
     * are discarded; only the cache files they write matter.
     */
    public static void cacheWordings() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for(String wording: availableWordings) {
                    // Uses the product name as the artifact name too, which only matters for the
                    // default-file path.
                    new WordingService(App.getContext(), wording, wording).loadWordingFromRestApi();
                }
                return null;
            }
        }.execute();
    }

    /**
     *
     * @param artifactName name of Artifact like Dashboard, Competencies....
     * @param productName name of the product like dashboard, frontendcommon, utfp, competencies....
     */
    public WordingService(Context context, String artifactName, String productName) {
        this.context = context;
        this.artifactName = artifactName;
        this.productName = productName;
    }

    /**
     * Returns null on any exception, including failures while saving, so callers move on to the
     * next source.
     */
    private String loadWordingFromRestApi() {
        String json = null;
        try {
            // The relative path is joined to the configured host by RestClient.
            json = RestUtils.getInstance().requestWithGet(context, "restapi/lms/wording/" + productName);
            saveWordingLocally(json);
        } catch (Exception exc) {
            // Request failed, the caller falls back to other sources
        }
        return json;
    }

    private File localFile() {
        // For product "utfp" this is <branding folder>/wording/utfp.json.
        return new File(Branding.getBrandingFolder() + "/wording/" + productName + ".json");
    }

    private void saveWordingLocally(String wording) {
        File target = localFile();
        // The mkdirs result is ignored; if the write then fails, no cache file is left and the
        // method still returns normally.
        target.getParentFile().mkdirs();


        try (
            BufferedSink sink = Okio.buffer(Okio.sink(target))
        ) {
            sink.writeUtf8(wording);
            sink.flush();
        } catch (IOException exc) {
            // Wording is just not cached
        }
    }

    /**
     * Returns null when the file is missing or unreadable. getWording never refreshes an existing
     * file, so only a later successful REST load (for example from cacheWordings) replaces it.
     */
    private String getLocalWording() {
        File target = localFile();
        if (!target.exists()) {
            return null;
        }
        try (
            BufferedSource source = Okio.buffer(Okio.source(target))
        ) {
            return source.readUtf8();
        } catch (IOException exc) {
            // No readable local copy
        }
        return null;
    }

    private String getDefaultWording() {
        String jsonWording = null;
        try {
            String artifactFolder = artifactName;
            // frontendcommon defaults live in the Dashboard artifact folder whatever artifactName
            // says.
            if ("frontendcommon".equals(productName)) {
                artifactFolder = "Dashboard";
            }
            String fileName = getDefaultWordingFileName(productName);
            InputStream in;
            // An absolute name comes from the utfp branding override and is read from disk.
            // Anything else is an asset path, e.g. "Artifacts/utfp/i18n/utfp_de.properties" for
            // utfp when the language is "de".
            if (fileName.startsWith("/")) {
                in = new FileInputStream(fileName);
            } else {
                in = context.getAssets().open("Artifacts/" + artifactFolder +"/" + fileName);
            }
            // Reading through a UTF-8 reader means non-ASCII text in the properties file is
            // decoded as UTF-8.
            InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Properties props = new Properties();
            try {
                props.load(reader);
            } finally {
                reader.close();
            }
            JSONObject json = new JSONObject();
            Set<Map.Entry<Object, Object>> entrySet = props.entrySet();
            Iterator<Map.Entry<Object, Object>> iter = entrySet.iterator();
            try {
                JSONArray bundles = new JSONArray();
                // Entries follow the hash order of Properties, not their order in the file.
                while (iter.hasNext()) {
                    Map.Entry<Object, Object> entry = iter.next();
                    JSONObject wording = new JSONObject();
                    wording.put("key", entry.getKey()).put("value", entry.getValue());
                    bundles.put(wording);
                }
                json.put("bundles", bundles);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonWording = json.toString();
        } catch (IOException exc) {
            Log.e(getClass().getName(), exc.getMessage(), exc);
            // Just return null
        }
        return jsonWording;
    }

    /**
     * The result is null only when the cache, the REST call and the default file all fail.
     */
    public String getWording() {
        String wording = getLocalWording();
        if (wording == null) {
            wording = loadWordingFromRestApi();
        }
        if (wording == null) {
            wording = getDefaultWording();
        }

        return wording;
    }

    /**
     * For "dashboard" with language "en" this gives "dashboard/wording/dashboard_en.properties".
     * An unknown type gives an empty name.
     */
    private String getDefaultWordingFileName(String wordingType) {
        String language = LanguageHelper.pluginLanguage(context);
        String fileName;

        switch (wordingType) {
            case "dashboard":
                fileName = wordingType + "/wording/" + wordingType + "_" + language + ".properties";
                break;
            case "utfp":
                // The folder path is joined without a separator, so getUtfpStringsFolder must end
                // with one. The override is used only if the file exists and is non-empty.
                File foundFile = new File(Branding.getUtfpStringsFolder() + "utfp_" + language + ".properties");
                if (foundFile.exists() && foundFile.length() > 0) {
                    fileName = foundFile.getAbsolutePath();
                } else {
                    fileName = "i18n/utfp_" + language + ".properties";
                }
                break;
            case "competencies":
                fileName = wordingType + "/wording/" + wordingType + "_" + language + ".properties";
                break;
            case "ojt":
                fileName = "onthejobtraining/wording/" + wordingType + "_" + language + ".properties";
                break;
            case "frontendcommon":
                fileName = "dashboard/wording/common/Messages_" + language + ".properties";
                break;
            default:
                fileName = "";
                break;
        }

        return fileName;
    }

    /**
     * Language codes without an entry pass through unchanged, e.g. "pt-rBR" becomes "pt-br" while
     * "fr" stays "fr". The map is rebuilt on every call.
     */
    private String convertLanguageToArtifactLanguage(String language) {
        Map<String, String> applicationToArtifactLanguageMap = new HashMap<String, String>() {{
            put("de", "de-de");
            put("el-rGR", "el");
            put("en-rGB", "en-gb");
            put("in", "in-id");
            put("ko", "ko-kr");
            put("nb", "no");
            put("pt-rBR", "pt-br");
            put("pt-rPT", "pt-pt");
            put("sr-rSR", "sr");
            put("sv-rSE", "sv");
            put("zh-rCN", "zh-cn");
            put("zh-rTW", "zh-tw");
        }};

        String artifactLanguage = applicationToArtifactLanguageMap.get(language);

        if (artifactLanguage != null) {
            return artifactLanguage;
        } else {
            return language;
        }
    }

    /**
     * Checks run in a fixed order and the first substring match wins, so a URL containing both
     * "/ojt" and "/dashboard" yields "ojt". No match yields null.
     */
    public static String getProductName(String requestedUrl) {
        String productName = null;
        if (requestedUrl.contains("/frontendcommon")) {
            productName = "frontendcommon";
        } else if (requestedUrl.contains("/ojt")) {
            productName = "ojt";
        } else if (requestedUrl.contains("/competencies")) {
            productName = "competencies";
        } else if (requestedUrl.contains("/utfp")) {
            productName = "utfp";
        } else if (requestedUrl.contains("/dashboard")) {
            productName = "dashboard";
        }

        return productName;
    }
}
