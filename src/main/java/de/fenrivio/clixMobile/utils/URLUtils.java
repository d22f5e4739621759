/*
 * Joins path pieces with exactly one slash at each joint and skips null or empty pieces after the
 * first.
 */
package de.fenrivio.clixMobile.utils;

public class URLUtils
{
    public static String concatPathElements(final CharSequence... path) {
        if (path.length == 0) {
            return "";
        }

        if (path.length == 1) {
            return path[0].toString();
        }

        final StringBuilder url = new StringBuilder(path[0]);

        for (int i = 1; i < path.length; ++i) {
            final CharSequence element = path[i];
            if (element == null || element.length() == 0) {
                continue;
            }

            // Example with ("a/", "/b", "c"): the doubled slash is removed to give "a/b", then one
            // slash is added to give "a/b/c".
            if (url.length() > 0 && url.charAt(url.length()-1) == '/') {
                if (element.charAt(0) == '/') {
                    url.deleteCharAt(url.length()-1);
                }
            } else {
                if (element.charAt(0) != '/') {
                    url.append('/');
                }
            }

            url.append(element);
        }

        return url.toString();
    }
}
