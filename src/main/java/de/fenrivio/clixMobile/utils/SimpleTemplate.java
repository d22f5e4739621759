/*
 * Replaces ${key} placeholders in a text with the values found for those keys in a map.
 */
package de.fenrivio.clixMobile.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleTemplate
{
    public static final Pattern PATTERN = Pattern.compile("\\$\\{([^}]*)\\}");

    public static CharSequence interpolateVariables(final Map<String, Object> variables, final CharSequence input) {

        Matcher matcher = PATTERN.matcher(input);

        int lastIndex = 0;
        StringBuilder builder = null;

        while (matcher.find()) {
            if (builder == null) {
                builder = new StringBuilder(input.length());
            }
            builder.append(input.subSequence(lastIndex, matcher.start()));
            lastIndex = matcher.end();

            // A key that is missing from the map or mapped to null is dropped: with name=Ann, "Hi
            // ${name}${x}!" becomes "Hi Ann!".
            Object resolution = variables.get(matcher.group(1));
            if (resolution != null) {
                builder.append(resolution);
            }
        }
        // If there is no placeholder, the input object itself is returned rather than a copy.
        return builder == null ? input : builder.append(input.subSequence(lastIndex, input.length()));
    }

}
