package de.fenrivio.clixMobile.rate;

public final class Utils {

    private Utils() {
    }

    /**
     * Parses a decimal integer; null, blank or non-numeric text gives the default value.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
