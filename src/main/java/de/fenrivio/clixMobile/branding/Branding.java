/*
 * Manages app branding that is copied from the APK's "branding" assets into an external-files
 * folder and read back as colors, images and localized strings. setBrandingContext must run first,
 * since it sets the static context and folder paths that every file lookup uses. Colors come from
 * defaults overlaid with the "colors" object of branding.json. Strings come from an asset
 * properties file overlaid by an optional file in the localisation subfolder. Colors, images, the
 * JSON text and the string map are each cached in static fields on first use, and resetInstance
 * and resetLocale discard those caches. Static apply methods paint action bars, menus, search
 * views and toolbar buttons with the cached colors.
 */
package de.fenrivio.clixMobile.branding;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.constants.IconFontsSingleton;
import de.fenrivio.clixMobile.settings.MobilePolicyModule;
import de.fenrivio.clixMobile.tools.FileTools.FileHelper;
import de.fenrivio.clixMobile.ui.TextDrawable;
import de.fenrivio.clixMobile.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class Branding
{
    public static final String VERSION_3_1 = "3.1";
    public static final String VERSION_3_2 = "3.2";
    public static final String VERSION_3_4 = "3.4";
    public static final String VERSION_3_6 = "3.6";

    /**
     * File name that getMockDefaultImagePath looks for directly inside the branding folder.
     */
    public static final String DEFAULT_MOCK_IMAGE_NAME = "courseImageDefault.jpg";
    /**
     * Subfolder of the branding folder from which loadLanguage reads "<locale>.properties"
     * overrides.
     */
    public static final String LOCALISATION = "localisation";
    public static final String UTFP_LOCALISATION = "utfp/localization";
    /**
     * Colors file inside the branding folder; readJSON reads it, and isValid requires it to exist
     * and be readable.
     */
    public static final String BRANDING_COLORS = "branding.json";

    /**
     * Logo file name inside the branding folder; getLogoBitmap loads it once and caches it.
     */
    public static final String LOGO = "logo.png";
    public static final String BG_PORT_5IN = "background-portrait~5in.jpg";
    public static final String BG_PORT_7IN = "background-portrait~7in.jpg";
    public static final String BG_PORT_10IN = "background-portrait~10in.jpg";
    public static final String BG_LAND_5IN = "background-landscape~5in.jpg";
    public static final String BG_LAND_7IN = "background-landscape~7in.jpg";
    public static final String BG_LAND_10IN = "background-landscape~10in.jpg";

    private static File[] mImages;
    private static String[] mFiles;
    /**
     * Set only when getLocale builds a new string map, so it keeps the first locale passed after a
     * reset.
     */
    public static String currentLocale;
    private static Context mContext;
    private static String brandingBasePath;
    private static String utfpBasePath;

    /**
     * Must run before any path, image, color or string lookup, because brandingBasePath and
     * utfpBasePath stay null until then. The utfp path is a child of the branding path and ends
     * with a slash.
     */
    public static void setBrandingContext(Context context)
    {
        mContext = context;
        File file = new File(mContext.getExternalFilesDir(null), "Branding");
        brandingBasePath = file.getAbsolutePath();
        utfpBasePath = brandingBasePath + "/utfp/";
    }

    /**
     * Holds no per-instance state; the instance methods read only the static fields below.
     */
    private static Branding instance_ = null;


    /**
     * Clears the cached images, colors and branding.json text so the next access reloads them from
     * disk. The string map and the parsed-color cache are left as they are.
     */
    public static void resetInstance()
    {
        instance_ = new Branding();
        backgroundBitmap = null;
        backgroundBitmapLandscape = null;
        logoBitmap = null;
        colors = null;
        brandingJSON = null;
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized Branding getInstance()
    {
        if (instance_ == null)
        {
            instance_ = new Branding();
        }
        return instance_;
    }

    private Branding()
    {


    }


    /**
     * Keys of the color map built by readColors; COLOR_BRANDING_COLORS instead names the JSON
     * object whose entries overlay that map.
     */
    public static final String COLOR_NOTIFICATION_FG = "badgeText";
    public static final String COLOR_NOTIFICATION_BG = "badgeBackground";
    public static final String COLOR_MENU_ITEM_SELECTED = "menuItemSelected";
    public static final String COLOR_MENU_ITEM_NORMAL = "menuItemNormal";
    public static final String COLOR_MENU_ITEM_HIGHLIGHTED = "menuItemHighlighted";
    public static final String COLOR_MENU_BG = "menuBackground";
    public static final String COLOR_NAV_ITEM_NORMAL = "navigationItemNormal";
    public static final String COLOR_NAV_ITEM_HIGHLIGHTED = "navigationItemHighlighted";
    public static final String COLOR_NAV_ITEM_DISABLED = "navigationItemDisabled";
    public static final String COLOR_NAV_BG = "navigationBackground";
    public static final String COLOR_BRANDING_COLORS = "colors";

    public static final String COLOR_COURSE_ENROLL_BUTTON = "courseEnrollButton";
    public static final String COLOR_COURSE_TILE_BG = "courseTileBackground";
    public static final String COLOR_COURSE_TILE_TITLE = "courseTileTitle";
    public static final String COLOR_COURSE_TILE_SUBTITLE = "courseTileSubTitle";
    public static final String COLOR_COURSE_TILE_METADATA = "courseTileMetadata";
    public static final String COLOR_COURSE_TILE_PROGRESS = "courseTileProgress";
    public static final String COLOR_COURSE_TILE_PROGRESS_TRACK = "courseTileProgressTrack";
    public static final String COLOR_COURSE_TILE_DOWNLOAD_ICON = "courseTileDownloadIcon";
    public static final String COLOR_COURSE_TILE_DOWNLOAD_PROGRESS = "courseTileDownloadProgress";
    public static final String COLOR_COURSE_TILE_DOWNLOAD_PROGRESS_TRACK = "courseTileDownloadProgressTrack";
    public static final String COLOR_CATALOG_TILE_TITLE = "catalogTileTitle";
    public static final String COLOR_CATALOG_TILE_BACKGROUND = "catalogTileBackground";
    public static final String COLOR_DESCRIPTION_HEADLINE = "descriptionHeadline";
    public static final String COLOR_NEWS_HEADLINE = "newsHeadline";

    /**
     * Cached merged string map for the first locale requested after a reset; getLocale fills it
     * and resetLocale clears it.
     */
    private static Map<String, String> defaultLanguage;
    private static BitmapDrawable backgroundBitmap;
    private static BitmapDrawable backgroundBitmapLandscape;
    private static BitmapDrawable logoBitmap;
    /**
     * Cached result of readColors; it stays null until getColors first runs.
     */
    private static Map<String, String> colors;
    /**
     * Memo of parsed color strings to ARGB ints. It is keyed by the string itself, so it stays
     * correct across resetInstance and is never cleared.
     */
    private static Map<String, Integer> colorLookup = new ConcurrentHashMap<>();


    /**
     * Returns an empty BitmapDrawable when the file can't be read, and the callers below cache
     * that empty drawable like a real image.
     */
    private static BitmapDrawable getImageByName(String name, Context pContext)
    {
        File file = new File(getBrandingFolder(), name);
        if (file.canRead())
        {
            return new BitmapDrawable(pContext.getResources(), file.getAbsolutePath());
        }
        return new BitmapDrawable();
    }

    /**
     * Marker file whose only role is its existence: copyAssetsToBrandingDirectory creates it and
     * isValid checks for it.
     */
    private static File versionFile()
    {
        return new File(getBrandingFolder(), "@3.26.2");
    }

    /**
     * True only when branding.json exists and is readable and the marker file exists. This shows
     * that a full copy pass finished at some point, not that the contents are well formed.
     */
    public static boolean isValid()
    {
        boolean valid = true;

        final File brandingColorsFile = new File(Branding.getBrandingFolder(), BRANDING_COLORS);
        valid = valid && brandingColorsFile.exists() && brandingColorsFile.canRead();

        final File versionFile = versionFile();
        valid = valid && versionFile.exists();

        return valid;
    }

    /**
     * Copies every entry of the "branding" asset folder into the branding folder, then creates the
     * marker. Properties files are skipped because loadLanguage reads them straight from assets.
     * The marker is created even if some copies failed, so isValid can report true with files
     * missing.
     */
    public void copyAssetsToBrandingDirectory(Context pContext)
    {
        System.out.println("Copy branding resources...");

        AssetManager assetManager = pContext.getAssets();

        List<String> brandingFiles = getBrandingFiles(assetManager);
        for (String fileName: brandingFiles)
        {
            if(fileName.endsWith(".properties")){
                continue;
            }
            copyAssetFile(assetManager, fileName);
        }

        try
        {
            versionFile().createNewFile();
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Overwrites any existing file of the same name. A failure is logged and the loop in the
     * caller moves on to the next file.
     */
    private void copyAssetFile(AssetManager assetManager, String fileName)
    {
        File outFile = new File(Branding.getBrandingFolder(), fileName);
        try (InputStream in = assetManager.open("branding/" + fileName)) //assets copied into branding will be within branding directory. Hence explicitly specify this sub-directory
        {
            try (OutputStream out = new FileOutputStream(outFile))
            {
                copyStream(in, out);
            }
        }
        catch (IOException e)
        {
            Log.e("Error Tag: ", "Failed to copy files from assets directory.", e);
        }
    }

    /**
     * An IOException or a null listing both yield an empty list, so the copy loop then does
     * nothing.
     */
    private List<String> getBrandingFiles(AssetManager assetManager) {
        String[] filesList = null;
        try
        {
             filesList = assetManager.list("branding");
        }
        catch (IOException e)
        {
            Log.d(this.getClass().getName(), "Failed to fetch the branding files list from assets.");
        }
         return filesList != null ? Arrays.asList(filesList) : Collections.emptyList();
    }

    /**
     * Copies in 16384-byte chunks until read returns -1, then flushes. Closing both streams is
     * left to the caller's try-with-resources.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[8 * 2048];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * Raw text of branding.json, cached by readJSON and cleared by resetInstance.
     */
    private static String brandingJSON;

    public static String readJSON(){
        if(brandingJSON==null){
            // Set before any read is tried, so a missing or unreadable file leaves "{}" cached and
            // is not read again until resetInstance.
            brandingJSON = "{}";
            File brandingColorsFile = new File(Branding.getBrandingFolder(), BRANDING_COLORS);
            if (brandingColorsFile.canRead())
            {
                try (RandomAccessFile reader = new RandomAccessFile(brandingColorsFile, "r"))
                {
                    // The buffer is sized to the whole file, and readFully fills it completely or
                    // throws.
                    byte[] buffer = new byte[(int) brandingColorsFile.length()];
                    reader.readFully(buffer);
                    brandingJSON = new String(buffer, StandardCharsets.UTF_8);
                }
                catch (IOException pE)
                {
                    Log.e("Branding.java", pE.getMessage(), pE);
                }
            }
        } return brandingJSON;
    }

    /**
     * Builds the color map in three steps: defaults first, then every entry of the "colors" object
     * overwrites or adds a key, and then the two headline keys are filled in if still absent.
     * Invalid JSON or a missing "colors" object keeps the defaults. If parsing fails midway,
     * entries already copied are kept.
     */
    private static HashMap<String, String> readColors()
    {
        HashMap<String, String> result = new HashMap<>();

        // default values
        result.put(COLOR_NAV_BG, "#000000"); // toolbar background
        result.put(COLOR_NAV_ITEM_NORMAL, "#FFFFFF"); // toolbar items FFFFFF
        result.put(COLOR_NAV_ITEM_DISABLED, "#FFFFFF8C"); // toolbar items FFFFFF8C
        result.put(COLOR_NAV_ITEM_HIGHLIGHTED, "#FFFFFFBF");
        result.put(COLOR_MENU_BG, "#FFFFFF"); // FFFFFF
        result.put(COLOR_MENU_ITEM_NORMAL, "#000000"); // 000000
        result.put(COLOR_MENU_ITEM_SELECTED, "#EE7F01"); // EE7F01
        result.put(COLOR_MENU_ITEM_HIGHLIGHTED, "#EE7F01BF"); // EE7F01BF
        result.put(COLOR_NOTIFICATION_BG, "#EF017B"); // badge background EF017B
        result.put(COLOR_NOTIFICATION_FG, "#FFFFFF"); // badge text FFFFFF
        result.put(COLOR_COURSE_TILE_BG, "#FFFFFF");
        result.put(COLOR_COURSE_TILE_TITLE, "#000000");
        result.put(COLOR_COURSE_TILE_SUBTITLE, "#000000");
        result.put(COLOR_COURSE_TILE_METADATA, "#666666");
        result.put(COLOR_COURSE_TILE_PROGRESS, "#97C900");
        result.put(COLOR_COURSE_TILE_PROGRESS_TRACK, "#DDDDDD");
        result.put(COLOR_COURSE_TILE_DOWNLOAD_ICON, "#000000");
        result.put(COLOR_COURSE_TILE_DOWNLOAD_PROGRESS, "#B5B5B5");
        result.put(COLOR_COURSE_TILE_DOWNLOAD_PROGRESS_TRACK, "#000000");
        result.put(COLOR_CATALOG_TILE_TITLE, "#FFFFFF");
        result.put(COLOR_CATALOG_TILE_BACKGROUND, "#56C0E6");

        try
        {
            JSONObject obj = new JSONObject(readJSON());
            JSONObject colors = obj.getJSONObject(COLOR_BRANDING_COLORS);
            Iterator<String> keys = colors.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String color = colors.getString(key);
                result.put(key, color);
            }
        }
        catch (JSONException ignored)
        {
        }

        // Runs after the JSON overlay, so a branded menuItemSelected carries over. For example,
        // JSON setting menuItemSelected to "#123456" without newsHeadline gives newsHeadline
        // "#123456".
        updateColorIfNotExist(COLOR_DESCRIPTION_HEADLINE, COLOR_MENU_ITEM_SELECTED, result);
        updateColorIfNotExist(COLOR_NEWS_HEADLINE, COLOR_MENU_ITEM_SELECTED, result);

        return result;
    }

    // A color missing from branding.json falls back to the value of another color key
    private static void updateColorIfNotExist(String srcColorKey, String destColorKey, Map<String, String> colorsMap){
        // The first argument is the key that gets filled and the second is the key copied from. A
        // key that is already present is left alone, and an absent source key is copied as null.
        if (!colorsMap.containsKey(srcColorKey)){
            //put destination color to source color
            colorsMap.put(srcColorKey, colorsMap.get(destColorKey));
        }
    }

    /**
     * Returns the JSON value for param only when it exists and parseRGBAColor accepts it;
     * otherwise it logs and returns initial.
     */
    private static String fetchColorIfExists(JSONObject jo, String param, String initial) {
        String color = " ";
        String result = initial;
        try {
            if (jo.has(param)) {
                color = jo.getString(param);
                parseRGBAColor(color); /* just get exception, if color isn't valid */
                result = color;
            }
        }
        catch (JSONException pE) {
            Log.e("Branding.java", pE.getMessage(), pE);
        }
        catch (NumberFormatException e) {
            Log.e("Branding", "Branding parseColor " + param+" value: "+color);
        }
        return result;
    }

    /**
     * Looks the name up in the cached color map. An absent, empty or unparseable value returns
     * defaultColor, because every exception from parsing is swallowed here.
     */
    public static int getColor(String name, int defaultColor)
    {
        int result = defaultColor;
        String color = getColors().get(name);

        if (color != null && !color.isEmpty())
        {
            try
            {
                result = parseRGBAColor(color);
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * Falls back to Color.RED, so an unknown key or a malformed branded value shows up as red.
     */
    public static int getColor(String name)
    {
        return getColor(name, Color.RED);
    }

    /**
     * Accepts only "#RRGGBB" and "#RRGGBBAA" in hex. Note that alpha comes last in the string, not
     * first as Android's Color.parseColor expects. Any other shape throws
     * IllegalArgumentException, and bad hex digits throw NumberFormatException.
     */
    public static int parseRGBAColor(final String str)
    {
        // Cached strings return before validation, so only strings that parsed once are ever in
        // the memo.
        Integer chache = colorLookup.get(str);

        if (chache != null)
        {
            return chache;
        }

        // An empty string throws StringIndexOutOfBoundsException here instead of the
        // IllegalArgumentException below.
        if (!(str.charAt(0) == '#'))
        {
            throw new IllegalArgumentException("Unknown color");
        }

        long color;

        if (str.length() == 9)
        {
            // #RRGGBBAA: alpha moves into the top byte
            long rgb = Long.parseLong(str.substring(1, 7), 16);
            // For "#EE7F01BF", rgb is 0xEE7F01 and alpha is 0xBF shifted to 0xBF000000, which
            // gives 0xBFEE7F01.
            long alpha = Long.parseLong(str.substring(7), 16) << 24;
            color = rgb | alpha;
        }
        else if (str.length() == 7)
        {
            long rgb = Long.parseLong(str.substring(1), 16);
            // A six-digit color is fully opaque: "#FFFFFF" becomes 0xFFFFFFFF.
            long alpha = 0xFF000000;
            color = rgb | alpha;
        }
        else
        {
            throw new IllegalArgumentException("Unknown color");
        }

        // Narrowing keeps the low 32 bits, so colors with alpha 0x80 or above become negative
        // ints, as Android ARGB ints are. For example, 0xFFFFFFFF becomes -1.
        int result = (int) color;

        colorLookup.put(str, result);

        return result;
    }

    /**
     * The first imageName passed is loaded and cached. Later calls return that image whatever name
     * they pass, until resetInstance.
     */
    public static BitmapDrawable getBackgroundBitmap(String imageName, Context context)
    {
        if( null == backgroundBitmap )
        {
            backgroundBitmap = getImageByName(imageName, context);
        }
        return backgroundBitmap;
    }

    public static BitmapDrawable getBackgroundBitmapLandscape(String imageName, Context context)
    {
        if( null == backgroundBitmapLandscape )
        {
            backgroundBitmapLandscape = getImageByName(imageName, context);
        }
        return backgroundBitmapLandscape;
    }

    /**
     * Loaded once from LOGO and cached until resetInstance; it is an empty drawable if the file
     * was unreadable.
     */
    public static BitmapDrawable getLogoBitmap(Context context)
    {
        if( null == logoBitmap )
        {
            logoBitmap = getImageByName(LOGO, context);
        }
        return logoBitmap;
    }

    /**
     * Lazily built and not synchronized, so two threads racing on first use may each call
     * readColors.
     */
    public static Map<String, String> getColors()
    {
        if (null == colors )
        {
            colors = readColors();
        }
        return colors;
    }

    /**
     * Builds the string map only when none is cached. A later call with a different locale still
     * gets the first locale's map until resetLocale runs.
     */
    public static synchronized Map<String, String> getLocale(String locale)
    {
        if (null == defaultLanguage)
        {
            currentLocale = locale;
            // The asset file gives the base strings and the branding folder file overrides
            // matching keys through putAll. Because the asset call always returns a StringsMap,
            // missing keys give the placeholder.
            defaultLanguage = loadLanguage(locale, true);
            Map<String, String> map = loadLanguage(locale, false);
            defaultLanguage.putAll(map);
        }
        return defaultLanguage;
    }

    /**
     * Forces the next getLocale to reload both properties files; colors and images stay cached.
     */
    public static void resetLocale()
    {
        instance_ = new Branding();
        defaultLanguage = null;
    }

    /**
     * Reads "<locale>.properties" either from the APK's "branding" assets or from the localisation
     * subfolder. Each property is copied into a StringsMap.
     */
    private static Map<String, String> loadLanguage(String locale, boolean fromAssets)
    {
        InputStream stream = null;

        try
        {
            if (!fromAssets)
            {
                File file = new File(getBrandingFolder() + "/" + LOCALISATION + "/" + locale + ".properties");
                if (file.exists())
                {
                    stream = new FileInputStream(file);
                }
                else
                {
                    // A missing override file gives an empty map, so the asset strings are used
                    // unchanged.
                    return Collections.emptyMap();
                }
            }
            else
            {
                stream = mContext.getAssets().open("branding/" + locale + ".properties");
            }

            Properties properties = new Properties();
            // Reading through a UTF-8 reader lets the files hold non-Latin-1 text without escapes,
            // which Properties.load on a raw stream would not handle.
            properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
            Map<String, String> result = new StringsMap();
            for (String propertyName : properties.stringPropertyNames())
            {
                result.put(propertyName, properties.getProperty(propertyName));
            }
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any read or parse failure yields an empty StringsMap, so every lookup then returns a
            // placeholder.
            return new StringsMap();
        }
        finally
        {
            FileUtils.close(stream);
        }
    }

    /**
     * HashMap whose get never returns null: a missing key yields "??key??", which makes
     * untranslated strings visible in the UI.
     */
    private static final class StringsMap extends HashMap<String, String>
    {

        @Override
        public String get(Object key)
        {
            String result = super.get(key);
            if (result == null)
            {
                result = "??" + key + "??";
                // The placeholder is stored, so containsKey reports the key afterwards. For
                // example, get("welcome") on a miss stores and returns "??welcome??".
                put(String.valueOf(key), result);
            }
            return result;
        }
    }

    /**
     * Returns the absolute path of the default course image in the branding folder, or null when
     * FileHelper reports it unavailable.
     */
    public String getMockDefaultImagePath()
    {
        String mockImagePath = Branding.getBrandingFolder() + "/" + DEFAULT_MOCK_IMAGE_NAME;
        if (FileHelper.isFileAvailable(mockImagePath))
        {
            return mockImagePath;
        }
        return null;
    }

    /**
     * Reads an integer resource; its value can differ per resource qualifier, such as screen size.
     */
    public int getBackgroundSizeResources(Context context)
    {
        return context.getResources().getInteger(R.integer.inches_imc_branding_background);
    }

    /**
     * Null until setBrandingContext has run.
     */
    public static String getBrandingFolder(){
        return brandingBasePath;
    }

    public static String getUtfpStringsFolder() {
        return utfpBasePath;
    }

    /**
     * mkdir creates only the last path segment, so the parent external-files directory must
     * already exist. A failure is only logged.
     */
    public void createBrandingFolder()
    {
        boolean didCreate;
        File dirs = new File(getBrandingFolder());
        if(!dirs.exists()) {
            didCreate = dirs.mkdir();

            if (!didCreate)
            {
                Log.e("Branding", "Could not create branding folder!");
            }
        }
    }

    /**
     * Call after createBrandingFolder, since this folder sits inside the branding folder and mkdir
     * does not create parents.
     */
    public void createUtfpStringsFolder() {
        boolean didCreate;
        File dirs = new File(getUtfpStringsFolder());
        if(!dirs.exists()) {
            didCreate = dirs.mkdir();

            if (!didCreate)
            {
                Log.e("Branding", "Could not create utfp folder!");
            }
        }
    }

    /**
     * Removes the whole branding folder, including the marker, so isValid reports false
     * afterwards.
     */
    public void delete()
    {
        FileUtils.deleteFolder(new File(getBrandingFolder()));
    }

    /**
     * Treats its argument as a key into the current locale's string map. It returns the key
     * unchanged when the debug-strings policy is on or no context has been set, and otherwise
     * returns the translation or a "??key??" placeholder.
     */
    public static String getBrandedText(String string)
    {
        if (instance_ == null)
        {
            getInstance();
        }
        if (!MobilePolicyModule.stringsInDebug() && mContext != null)
        {
            Context context = mContext;
            Resources res = context.getResources();
            // The locale code comes from a string resource, so it follows the device configuration
            // the resources were resolved for.
            final String locale = res.getString(R.string.locale);
            final Map<String, String> brandedLocale = getLocale(locale);
            string = brandedLocale.get(string);
        }

        return string;

    }

    /**
     * Returns the cached string map, or an empty immutable map when setBrandingContext has not
     * run.
     */
    public static Map getLocaleMap()
    {
        if (mContext != null)
        {
            Context context = mContext;
            Resources res = context.getResources();
            final String locale = res.getString(R.string.locale);
            Map<String, String> brandedLocale = getLocale(locale);
            return brandedLocale;
        }
        else
        {
            return Collections.emptyMap();
        }
    }

    /**
     * Uses the selected-menu-item color as the background; a null view is ignored.
     */
    public void paintStickyBar(View stickyBar)
    {

        if (stickyBar != null)
        {
            stickyBar.setBackgroundColor(getColor(COLOR_MENU_ITEM_SELECTED));
        }
    }

    /**
     * Tints the toolbar's overflow and up buttons with the navigation item color. These buttons
     * have no known ID, so they are found by their content descriptions.
     */
    public static void applyToOverflowButton(final Activity ctx)
    {
        List<String> buttonDescriptions = Arrays.asList(
                ctx.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description),
                ctx.getString(com.fenrivio.mobilelearning.R.string.abc_action_bar_up_description));

        final ViewGroup rootView = (ViewGroup) ctx.getWindow().getDecorView();
        ViewTreeObserver vto = rootView.getViewTreeObserver();

        int accentColor = getColor(Branding.COLOR_NAV_ITEM_NORMAL);

        // Waits for a layout pass, because the toolbar buttons may not be in the view tree yet
        // when this method is called.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                ArrayList<View> outViews = new ArrayList<>();
                for (String description : buttonDescriptions)
                {
                    outViews.clear();
                    rootView.findViewsWithText(outViews, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    if (outViews.isEmpty())
                    {
                        continue;
                    }

                    // Only the first view matching each description is tinted; it must be an
                    // AppCompatImageView or an ImageButton.
                    View overFlowButton = outViews.get(0);
                    if (overFlowButton instanceof AppCompatImageView)
                    {
                        ((AppCompatImageView) overFlowButton).setColorFilter(accentColor);
                    }
                    else if (overFlowButton instanceof ImageButton)
                    {
                        ((ImageButton) overFlowButton).setColorFilter(accentColor);
                    }
                }

                // Removed after its first pass whether or not a button was found, so buttons added
                // by later layouts are not tinted.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the title with the navigation item color as a span and the background with the
     * navigation background color. Unlike getColor, a malformed branded value makes parseRGBAColor
     * throw here.
     */
    public static void applyToActionBar(ActionBar supportActionBar, String title)
    {
        if (supportActionBar != null)
        {
            Map<String, String> colors = Branding.getColors();
            String backgroundColor = colors.get(Branding.COLOR_NAV_BG);
            String textColor = colors.get(Branding.COLOR_NAV_ITEM_NORMAL);
            if (backgroundColor != null && textColor != null)
            {
                SpannableString spannableString = new SpannableString(title);
                int usedColor = Branding.parseRGBAColor(textColor);
                spannableString.setSpan(new ForegroundColorSpan(usedColor), 0, spannableString.length(), 0);
                supportActionBar.setTitle(spannableString);
                supportActionBar.setBackgroundDrawable(new ColorDrawable(Branding.parseRGBAColor(backgroundColor)));
            }
        }
    }

    /**
     * Swaps the search button's image for an icon-font glyph at size 20, then tints it and the
     * query text and hint with the navigation item color.
     */
    public static void applyToSearchView(SearchView view)
    {
        ImageView searchIcon = view.findViewById(R.id.search_button);
        int iconColor = Branding.getColor(Branding.COLOR_NAV_ITEM_NORMAL);

        TextDrawable searchTextIcon = new TextDrawable(view.getContext());
        searchTextIcon.setText("\ue004");
        searchTextIcon.setTypeface(IconFontsSingleton.getInstance(view.getContext()).getFont());
        searchTextIcon.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        searchTextIcon.setTextSize(20F);
        searchTextIcon.setTextColor(iconColor);
        searchIcon.setImageDrawable(searchTextIcon);
        searchIcon.setColorFilter(iconColor);

        SearchView.SearchAutoComplete autoCompleteTextView = view.findViewById(R.id.search_src_text);
        autoCompleteTextView.setHintTextColor(iconColor);
        autoCompleteTextView.setTextColor(iconColor);
    }

    /**
     * Below Android O (API 26), the coloring is posted to the toolbar, so the item views exist
     * before their text color is set. It then colors only items that have a title, and their icons
     * are left untinted. On O and later, each item's icon and title are tinted through
     * applyToMenuItem. In both cases the overflow and up buttons are then tinted.
     */
    public static void applyToMenu(final Menu menu, final Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            final Toolbar toolbar = activity.findViewById(R.id.action_bar);
            toolbar.post(new Runnable()
            {
                @Override
                public void run()
                {
                    for (int i = 0; i < menu.size(); i++)
                    {
                        MenuItem item = menu.getItem(i);
                        int color = Branding.getColor(item.isEnabled() ? Branding.COLOR_NAV_ITEM_NORMAL : Branding.COLOR_NAV_ITEM_DISABLED);
                        CharSequence title = item.getTitle();
                        if (title != null && title.length() > 0)
                        {
                            // Finds the action view by the menu item's ID; items shown only in the
                            // overflow menu have no such view and are skipped.
                            View actionItemView = toolbar.findViewById(item.getItemId());
                            if (actionItemView instanceof TextView)
                            {
                                ((TextView) actionItemView).setTextColor(color);
                            }
                        }
                    }
                }
            });
        }
        else
        {
            for (int i = 0; i < menu.size(); i++)
            {
                applyToMenuItem(menu.getItem(i));
            }
        }
        applyToOverflowButton(activity);
    }

    /**
     * Uses the normal navigation color for enabled items and the disabled color otherwise, for
     * both the icon and a span over the title.
     */
    public static void applyToMenuItem(MenuItem menuItem)
    {
        int color = Branding.getColor(menuItem.isEnabled() ? COLOR_NAV_ITEM_NORMAL : COLOR_NAV_ITEM_DISABLED);
        Drawable icon = menuItem.getIcon();
        if (icon != null)
        {
            // mutate gives this item its own drawable state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable iconClone = icon.mutate();
            // SRC_ATOP paints the color only where the icon has pixels, keeping its shape and
            // transparency.
            iconClone.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            menuItem.setIcon(iconClone);
        }
        CharSequence title = menuItem.getTitle();
        if (title != null && title.length() > 0)
        {
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
            menuItem.setTitle(spannableString);
        }
    }
}
