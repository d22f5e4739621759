package de.fenrivio.clixMobile.utils;

import java.util.Map;

public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Follows a dot-separated key path through nested maps, e.g. "configuration.configurationURLs".
     * Returns null when a key is missing or a step is not a map.
     */
    public static Object getByPath(Map<String, ?> map, String path) {
        Object current = map;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }
}
