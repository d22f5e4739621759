/*
 * Maps REST content types and file names to icon-font glyphs, short descriptions and capability
 * flags for syllabus and catalog views. Icon and description lookups first branch on the type. For
 * FILE and MEDIA_FILE, the file name is reduced to a lowercase extension, which isTypeOf turns
 * into a MIME type through Android's MimeTypeMap and tests against a regular expression for each
 * category. All other types are looked up in static EnumMaps filled once in the static
 * initializer, with a fixed fallback when a type is absent. Two EnumSets answer whether a type can
 * be downloaded or concluded by the user, and all this static state is only read after class
 * initialisation.
 */
package de.fenrivio.clixMobile.tools.ContentHelper;

import android.webkit.MimeTypeMap;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestContentType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

public class ContentTypeGetter {

    // icon font glyphs per content type
    private static final Map<RestContentType, String> typeToIcon;
    /**
     * Consulted only by the default branch of getContentTypeExtensionForCatalog; a type without an
     * entry there, such as OJT or COURSE_SET, is described as "Unknown File".
     */
    private static final Map<RestContentType, String> typeToDescription;
    /**
     * Membership set behind isTypeDownloadable; LINK and WBT_AICC are not in it, so both report
     * false.
     */
    private static EnumSet<RestContentType> downloadableMedia;
    /**
     * Membership set behind isTypeConcludableByUser; FILE, MEDIA_FILE, WBT and EVENT are in both
     * sets, while QTI_TEST, for example, is downloadable but not concludable.
     */
    private static EnumSet<RestContentType> concludableMedia;

    static {
        // Types sharing a glyph, such as the WBT variants or the meeting and webinar types, get
        // identical icons; FILE and MEDIA_FILE have no entry because their icon is chosen from the
        // file extension instead.
        typeToIcon = new EnumMap<>(RestContentType.class);
        typeToIcon.put(RestContentType.LINK, "\ue109");
        typeToIcon.put(RestContentType.QTI_FEEDBACK, "\ue110");
        typeToIcon.put(RestContentType.QTI_TEST, "\ue104");
        typeToIcon.put(RestContentType.WBT, "\ue103");
        typeToIcon.put(RestContentType.WBT_AICC, "\ue103");
        typeToIcon.put(RestContentType.AU, "\ue103");
        typeToIcon.put(RestContentType.WBT_SCORM, "\ue103");
        typeToIcon.put(RestContentType.ITEM_SCORM, "\ue111");
        typeToIcon.put(RestContentType.EVENT, "\ue10a");
        typeToIcon.put(RestContentType.BREEZE_MEETING, "\ue112");
        typeToIcon.put(RestContentType.BREEZE_RECORDING, "\ue113");
        typeToIcon.put(RestContentType.OJT, "\ue115");
        typeToIcon.put(RestContentType.COURSE_SET, "\ue101");
        typeToIcon.put(RestContentType.LTI_TOOL, "\ue11b");
        typeToIcon.put(RestContentType.GOTO_MEETING, "\ue112");
        typeToIcon.put(RestContentType.GOTO_WEBINAR, "\ue112");
        typeToIcon.put(RestContentType.PROGRAM, "\ue102");

        typeToDescription = new EnumMap<>(RestContentType.class);
        typeToDescription.put(RestContentType.LINK, "Web Link");
        typeToDescription.put(RestContentType.QTI_FEEDBACK, "Feedback");
        typeToDescription.put(RestContentType.QTI_TEST, "Test");
        typeToDescription.put(RestContentType.WBT, "WBT");
        typeToDescription.put(RestContentType.WBT_AICC, "WBT");
        typeToDescription.put(RestContentType.AU, "WBT");
        typeToDescription.put(RestContentType.WBT_SCORM, "SCORM WBT");
        typeToDescription.put(RestContentType.ITEM_SCORM, "SCO Item");
        typeToDescription.put(RestContentType.PROGRAM, "Program");

        downloadableMedia = EnumSet.of(
                RestContentType.FILE,
                RestContentType.MEDIA_FILE,
                RestContentType.QTI_FEEDBACK,
                RestContentType.QTI_TEST,
                RestContentType.WBT,
                RestContentType.WBT_SCORM,
                RestContentType.ITEM_SCORM,
                RestContentType.OJT,
                RestContentType.EVENT);

        concludableMedia = EnumSet.of(
                RestContentType.FILE,
                RestContentType.MEDIA_FILE,
                RestContentType.LINK,
                RestContentType.BREEZE_RECORDING,
                RestContentType.BREEZE_MEETING,
                RestContentType.WBT,
                RestContentType.EVENT,
                RestContentType.LTI_TOOL,
                RestContentType.GOTO_MEETING,
                RestContentType.GOTO_WEBINAR);
    }

    /**
     * The class has only static members, and the private constructor blocks instantiation.
     */
    private ContentTypeGetter() {
    }

    /*
     * This function return extension of given fileName in lower cases.
     */
    public static String extractExtension(String fileName) {
        // Null and empty names both give an empty string instead of throwing.
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }

        // Only the last dot counts: "archive.tar.GZ" gives "gz", "photo.JPG" gives "jpeg", and a
        // trailing dot as in "notes." gives an empty string.
        int pos = fileName.lastIndexOf('.');
        if (pos != -1) {
            pos++; // don't include dot
        } else {
            // Without any dot the whole name is taken, so "README" becomes "readme".
            pos = 0;
        }

        // Locale.ROOT keeps lowercasing independent of the device language, so a locale such as
        // Turkish cannot turn "I" into a dotless i.
        String extension = fileName.substring(pos).toLowerCase(Locale.ROOT);

        // handle irregular extension for JPEG img ext.
        if ("jpg".equals(extension)) {
            extension = "jpeg";
        }

        return extension;
    }

    /**
     * type must not be null, because a switch on a null enum throws NullPointerException. Files
     * get their icon from the extension, and every other type goes through typeToIcon with a
     * fallback glyph.
     */
    public static String getContentTypeIcon(RestContentType type, String fileName) {
        String resource;
        switch (type) {
            case FILE:
            case MEDIA_FILE:
                String extension = extractExtension(fileName);
                resource = getFileIcon(extension);
                break;
            default:
                resource = getSyllabusIconFromType(type);
        }
        return resource;
    }

    /**
     * Resolves typeName by exact, case-sensitive comparison with the enum constant names
     * ("QTI_TEST" matches, "qti_test" does not) and returns the icon glyph from
     * getContentTypeIcon. A null or unmatched name returns null.
     */
    public static String getRestContentTypeOrdinal(String typeName, String fileName) {
        RestContentType restContentType;
        for (RestContentType contentType : RestContentType.values()) {
            if (contentType.name().equals(typeName)) {
                restContentType = contentType;
                return ContentTypeGetter.getContentTypeIcon(restContentType, fileName);
            }
        }
        return null;
    }

    private static String getSyllabusIconFromType(RestContentType type) {
        String res = typeToIcon.get(type);
        // Types with no entry in typeToIcon share one fallback glyph.
        if (res == null) {
            return "\ue10d";
        }
        return res;
    }

    /**
     * Differs from getContentTypeIcon only by an explicit EVENT case whose glyph equals the EVENT
     * entry in typeToIcon. Both fallbacks are also the same, so for every type the two methods
     * return the same glyph.
     */
    public static String getContentTypeIconForCatalog(RestContentType type, String fileName) {
        String resource;
        switch (type) {
            case FILE:
            case MEDIA_FILE:
                String extension = extractExtension(fileName);
                resource = getFileIcon(extension);
                break;
            case EVENT:
                resource = "\ue10a";
                break;
            default:
                resource = getCatalogIconFromType(type);
        }
        return resource;
    }

    private static String getCatalogIconFromType(RestContentType type) {
        String res = typeToIcon.get(type);
        if (res != null) {
            return res;
        }
        return "\ue10d";
    }

    /**
     * Checks run in a fixed order and the first match wins. Word documents have no branch here and
     * get the generic glyph, while "flv" is matched by name rather than through the MIME map.
     */
    private static String getFileIcon(String extension) {
        String resource;
        if (isExcel(extension)) {
            resource = "\ue10f";
        } else if (isPresentation(extension)) {
            resource = "\ue10c";
        } else if (isAudio(extension)) {
            resource = "\ue108";
        } else if (isVideo(extension) || isFlashVideo(extension)) {
            resource = "\ue107";
        } else if (isImage(extension)) {
            resource = "\ue106";
        } else {
            resource = "\ue10e";
        }
        return resource;
    }

    /**
     * Builds the secondary text of a catalog entry: a file category for files, a formatted date
     * range for events, and otherwise the typeToDescription entry or "Unknown File".
     */
    public static String getContentTypeExtensionForCatalog(RestContentType type, String fileName, String mStartDate,
                                                           String mEndDate) {
        String res;
        switch (type) {
            case FILE:
            case MEDIA_FILE:
                String extension = extractExtension(fileName);
                res = getFileDescription(extension);
                break;
            case EVENT:
                // Both dates are required; if either is null the event text is empty. The branded
                // template receives the formatted start first and the end second.
                if (mStartDate != null && mEndDate != null) {
                    mStartDate = DateUtils.getStringFormattedDate(mStartDate);
                    mEndDate = DateUtils.getStringFormattedDate(mEndDate);
                    res = String.format(Branding.getBrandedText("EventStartEnd"), mStartDate, mEndDate);
                } else {
                    res = "";
                }
                break;
            default:
                res = typeToDescription.get(type);
                if (res == null) {
                    res = "Unknown File";
                }
        }
        return res;
    }

    /**
     * Unlike getFileIcon, this checks Word documents and has no "flv" case. A file whose MIME type
     * is application/msword is therefore described as "MS Word File" but gets the generic file
     * glyph.
     */
    private static String getFileDescription(String extension) {
        String resource;
        if (isExcel(extension)) {
            resource = "MS Excel File";
        } else if (isPresentation(extension)) {
            resource = "MS Presentation File";
        } else if (isWord(extension)) {
            resource = "MS Word File";
        } else if (isAudio(extension)) {
            resource = "Audio File";
        } else if (isVideo(extension)) {
            resource = "Video File";
        } else if (isImage(extension)) {
            resource = "Image File";
        } else {
            resource = "File";
        }
        return resource;

    }

    public static boolean isExcel(String extension) {
        // Matched against the MIME type found for the extension, not the extension itself. It
        // accepts the bare legacy type, or one of the listed vendor prefixes followed by further
        // characters.
        String pattern = "(application/vnd.ms-excel){1}|(application/vnd.openxmlformats-officedocument.spreadsheetml.){1}[\\w|\\.]*|(application/vnd.ms-excel.){1}[\\w|\\.]*";
        return isTypeOf(pattern, extension);
    }

    public static boolean isPresentation(String extension) {
        String pattern = "(application/vnd.ms-powerpoint){1}|(application/vnd.openxmlformats-officedocument.presentationml.){1}[\\w|\\.]*|(application/vnd.ms-powerpoint){1}[\\w|\\.]*";
        return isTypeOf(pattern, extension);
    }

    public static boolean isWord(String extension) {
        String pattern = "(application/msword){1}|(application/vnd.openxmlformats-officedocument.wordprocessingml.){1}[\\w|\\.]*|(application/vnd.ms-word.){1}[\\w|\\.]*";
        return isTypeOf(pattern, extension);
    }

    public static boolean isPdf(String extension) {
        String pattern = "(application/pdf){1}";
        return isTypeOf(pattern, extension);
    }

    public static boolean isAudio(String extension) {
        // Accepts "audio/" followed by at least one letter, digit, underscore or hyphen, for
        // example "audio/mpeg" or "audio/x-wav".
        String pattern = "(audio/){1}[\\w-]{1,}";
        return isTypeOf(pattern, extension);
    }

    public static boolean isVideo(String extension) {
        // Same shape as isAudio for "video/" types, for example "video/mp4".
        String pattern = "(video/){1}[\\w-]{1,}";
        return isTypeOf(pattern, extension);
    }

    public static boolean isImage(String extension) {
        String pattern = "(image/){1}[\\w-]{1,}";
        return isTypeOf(pattern, extension);
    }

    /**
     * Resolves the extension through Android's shared MimeTypeMap; an unknown extension gives null
     * and therefore false. String.matches requires the whole MIME type to fit the pattern, not
     * just a prefix.
     */
    private static boolean isTypeOf(String regEx, String extension) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);
        return type != null && type.matches(regEx);
    }

    /**
     * Compared directly with the extension, bypassing MimeTypeMap.
     */
    private static boolean isFlashVideo(String extension) {
        return "flv".equals(extension);
    }

    /**
     * True only for the nine types in downloadableMedia.
     */
    public static boolean isTypeDownloadable(RestContentType type) {
        return downloadableMedia.contains(type);
    }

    /**
     * True only for the ten types in concludableMedia.
     */
    public static boolean isTypeConcludableByUser(RestContentType type) {
        return concludableMedia.contains(type);
    }
}
