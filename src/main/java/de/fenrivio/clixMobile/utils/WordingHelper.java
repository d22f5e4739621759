/*
 * Serves localized wording for URLs on the wording REST path. loadWording takes the product name
 * from the last path segment and asks the REST endpoint for it. When that gives null, it reads a
 * bundled properties asset instead and turns it into a JSON string. The asset path depends on the
 * device's default locale, translated through languageMap, which the static initializer fills once
 * and which is only read afterwards.
 */
package de.fenrivio.clixMobile.utils;

import android.content.Context;

import de.fenrivio.clixMobile.service.rest.retrofit.RestUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordingHelper {
    /**
     * Maps Android locale codes to the language suffix used in asset file names; region keys take
     * the form language + "-r" + country, for example "pt-rBR" → "pt-br".
     */
    private static Map<String, String> languageMap = new HashMap();

    private WordingHelper() {
    }

    public static boolean isWordingRequest(String url) {
        return url.contains("restapi/lms/wording/");
    }

    /**
     * Returns null for URLs outside the wording path without making any request. Otherwise it
     * returns the REST result or the asset fallback, and the fallback is itself null when the
     * asset cannot be opened or parsed.
     */
    public static String loadWording(Context context, String url) {
        if (!isWordingRequest(url)) {
            return null;
        } else {
            String productName = getProductName(url);
            String wording = loadWordingFromRestApi(context, productName);
            if (wording == null) { // fallback
                wording = loadWordingFromAssets(context, productName);
            }

            return wording;
        }
    }

    /**
     * Each property becomes {"key": k, "value": v} inside a "bundles" array. Properties is a
     * Hashtable, so entries need not come out in file order. Exceptions, including a missing
     * asset, are printed and return null.
     */
    private static String loadWordingFromAssets(Context context, String productName) {
        String fileName = wordingFileByProductName(productName);

        try {
            InputStream is = context.getAssets().open(fileName);

            String json;
            try {
                Properties properties = new Properties();
                properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
                JSONArray bundles = new JSONArray();
                Iterator iterator = properties.entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry<Object, Object> e = (Entry)iterator.next();
                    JSONObject bundle = new JSONObject();
                    bundle.put("key", e.getKey());
                    bundle.put("value", e.getValue());
                    bundles.put(bundle);
                }

                JSONObject result = new JSONObject();
                result.put("bundles", bundles);
                json = result.toString();
            } catch (Throwable error) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }

                throw error;
            }

            if (is != null) {
                is.close();
            }

            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the code unchanged, e.g. "de" → "de-de" but "fr" → "fr".
     */
    private static String artifactLanguage(String androidLanguage) {
        return languageMap.get(androidLanguage) != null ? languageMap.get(androidLanguage) : androidLanguage;
    }

    private static String wordingFileByProductName(String productName) {
        Locale locale = Locale.getDefault();
        // Tries language plus region first, e.g. pt_BR looks up "pt-rBR" → "pt-br". en_US finds no
        // "en-rUS" and falls back to "en", which is kept as is.
        String regional = languageMap.get(locale.getLanguage() + "-r" + locale.getCountry());
        String language = regional != null ? regional : artifactLanguage(locale.getLanguage());
        StringBuilder fileName = new StringBuilder("Artifacts/");
        // The product name becomes an index first; names not listed keep -1 and reach the default
        // branch.
        byte product = -1;
        switch(productName) {
            case "ojt":
                product = 3;
                break;
            case "utfp":
                product = 0;
                break;
            case "dashboard":
                product = 1;
                break;
            case "competencies":
                product = 2;
                break;
            case "frontendcommon":
                product = 4;
        }

        // Example: "ojt" with language "de-de" gives
        // "Artifacts/TrainingPlayer/onthejobtraining/wording/ojt_de-de.properties".
        switch(product) {
            case 0:
                fileName.append("UTFP/i18n/utfp_").append(language);
                break;
            case 1:
                fileName.append("Dashboard/dashboard/wording/dashboard_").append(language);
                break;
            case 2:
                fileName.append("Competencies/competencies/wording/competencies_").append(language);
                break;
            case 3:
                fileName.append("TrainingPlayer/onthejobtraining/wording/ojt_").append(language);
                break;
            case 4:
                fileName.append("Dashboard/dashboard/wording/common/Messages_").append(language);
                break;
            // Nothing is appended here, so the path becomes "Artifacts/.properties", which the
            // asset loader then tries to open.
            default:
                System.err.println("WARN: WordingHelper: unsupported product name {" + productName + "}");
        }

        return fileName.append(".properties").toString();
    }

    /**
     * Request exceptions are printed and yield null, which makes loadWording fall back to the
     * assets.
     */
    private static String loadWordingFromRestApi(Context context, String productName) {
        String result = null;

        try {
            result = RestUtils.getInstance().requestWithGet(context, "/restapi/lms/wording/" + productName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String getProductName(String uri) {
        // 47 is the character code of '/'. ".../wording/dashboard" gives "dashboard", while a
        // trailing slash or no slash gives "", which wordingFileByProductName treats as
        // unsupported.
        int slashIndex = uri.lastIndexOf(47);
        return slashIndex != -1 && slashIndex + 1 < uri.length() ? uri.substring(slashIndex + 1) : "";
    }

    static {
        languageMap.put("de", "de-de");
        languageMap.put("el-rGR", "el");
        languageMap.put("en-rGB", "en-gb");
        languageMap.put("in", "in-id");
        languageMap.put("ko", "ko-kr");
        languageMap.put("nb", "no");
        languageMap.put("pt-rBR", "pt-br");
        languageMap.put("pt-rPT", "pt-pt");
        languageMap.put("sr-rSR", "sr");
        languageMap.put("sv-rSE", "sv");
        languageMap.put("zh-rCN", "zh-cn");
        languageMap.put("zh-rTW", "zh-tw");
    }
}
