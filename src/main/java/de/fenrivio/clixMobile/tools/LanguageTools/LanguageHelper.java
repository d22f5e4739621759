package de.fenrivio.clixMobile.tools.LanguageTools;

import android.content.Context;
import android.content.res.Resources;

import com.fenrivio.mobilelearning.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LanguageHelper {

    private static final List<String> doublePairLanguages = Arrays.asList("de-de", "en-gb", "ed-mx", "ga-ie", "in-id", "ko-kr", "pt-br", "pt-pt", "zh-cn", "zh-tw");
    private static final Map<String, String> doublePairLanguagesMap = new HashMap<>(10);
    static {
        doublePairLanguagesMap.put("de", "de-de");
        doublePairLanguagesMap.put("ed", "ed-mx");
        doublePairLanguagesMap.put("ga", "ga-ie");
        doublePairLanguagesMap.put("in", "in-id");
        doublePairLanguagesMap.put("ko", "ko-kr");
        doublePairLanguagesMap.put("pt", "pt-pt");
        doublePairLanguagesMap.put("zh", "zh-tw");
    }

    private static final List<String> supportedLanguages = Arrays.asList(
            "ar", "cs", "da", "de", "el", "en", "es", "et", "fi", "fr", "hu", "it", "ja",
            "lt", "lv", "nl", "no", "pl", "ro", "ru", "sk", "sl", "sr", "sv", "th", "tr", "vi", "de",
            "en", "es", "ga", "in", "ko", "pt", "zh"
    );

    /**
     * Returns the language for the app
     *
     * If {@code R.string.locale} could not be found, the default locale will be used
     * For example some customers have a translation code like zh_cn. This code is defined in locale.
     * Some other customers also have a so called double pair locale definition so we need to parse them as well.
     * Then it comes back to the general pattern for locale definition by appending the locale either to the language
     * code (like de) or like en_GB (language code + region code separated by a _).
     *
     * @param context The context needed to get the String resource
     *
     * @return The language string for the app (or english in case it is not supported)
     */
    public static String pluginLanguage(Context context) {
        String pair = null;
        String lang = null;
        String country = null;

        String locale = null;
        try {
            locale = context.getResources().getString(R.string.locale);
        }catch(Resources.NotFoundException ignored){
        }
        if (locale != null) {
            locale = locale.toLowerCase(Locale.US);
            lang = locale;
            // Only an underscore splits the value. A dash counts only when an underscore is also
            // present, and then the country is taken after the dash. For example "zh_cn" gives
            // lang "zh" and country "cn", but "zh-cn" stays whole as lang.
            int pos_ = locale.indexOf('_');
            int pos_dash = locale.indexOf('-');
            if (pos_ != -1) {
                lang = locale.substring(0, pos_);
                if (pos_dash != -1) {
                    country = locale.substring(pos_dash + 1);
                } else {
                    country = locale.substring(pos_ + 1);
                }
            }
        } else {
            Locale locale2 = Locale.getDefault();
            lang    = locale2.getLanguage().toLowerCase(Locale.US);
            // getCountry() can be empty, giving pairs such as "de-". That pair is not listed, so
            // plain "de" is returned.
            country = locale2.getCountry().toLowerCase(Locale.US);
        }
        // Any language missing from supportedLanguages falls back to English, whatever the
        // country.
        if (!supportedLanguages.contains(lang)) {
            lang = "en";
        } else {
            // The short legacy mapping is reached only from R.string.locale without an underscore,
            // because the default-locale branch never leaves country null. For example "pt"
            // returns "pt-pt" and "zh" returns "zh-tw". "en" has no entry and stays "en".
            if (country == null) {
                // try legacy locales
                pair = doublePairLanguagesMap.get(lang);
                if (pair != null) {
                    return pair;
                }
            }
            if (country != null) {
                // Only listed pairs are returned. "en_us" builds "en-us", which is not listed, so
                // the result falls back to "en".
                pair = lang + "-" + country;
                if (doublePairLanguages.contains(pair)) {
                    lang = pair;
                    return lang;
                }
            }
        }
        return lang;
    }
}
