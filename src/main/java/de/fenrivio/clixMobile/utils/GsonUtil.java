/*
 * Wraps one shared Gson instance, set up with custom deserializers for SCORM versions and content
 * types, behind parse helpers that return null or false instead of throwing. String input is
 * trimmed and blank input yields null. The executeIfValid variants parse the input, pass a
 * non-null result to a callback, and report whether the callback ran.
 */
package de.fenrivio.clixMobile.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import de.fenrivio.clixMobile.service.rest.adapters.ScormVersionDeserializer;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class GsonUtil {

    private static final JsonDeserializer<RestContentType> RestContentTypeJsonDeserializer =
            (JsonElement json, Type typeOfT, JsonDeserializationContext context) -> {
                // Unknown content type names map to UNKNOWN with a printed warning, so one
                // unexpected value does not make the whole document fail to parse.
                String value = json.getAsString();

                try {
                    return RestContentType.valueOf(value);
                }
                catch (IllegalArgumentException x) {
                    System.out.println("WARN: RestContentType '" + value + "'");
                    return RestContentType.UNKNOWN;
                }
            };

    private static final Gson sharedGson = new GsonBuilder()
            .registerTypeAdapter(RestScormWbtVersion.class, new ScormVersionDeserializer())
            .registerTypeAdapter(RestContentType.class, RestContentTypeJsonDeserializer)
            .create();

    public static <T> T fromJSON(String json, Class<T> clazz) {
        // The cast to Type selects the Type overload; without it this call would resolve to this
        // same method.
        return fromJSON(json, (Type) clazz);
    }

    public static <T> T fromJSON(InputStream json, Class<T> clazz) {
        try {
            // Catches RuntimeException, which covers Gson's syntax and IO exceptions. The stream
            // is not closed here and remains the caller's to close.
            return sharedGson.fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), clazz);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String toJSON(Object obj) {
        return sharedGson.toJson(obj);
    }

    public static <T> T fromJSON(String json, Type type) {
        return fromJSON(sharedGson, json, type);
    }

    public static <T> T fromJSON(Gson g, String json, Type type) {
        // Null, empty or whitespace-only JSON returns null without calling Gson, and a null Gson
        // argument falls back to the shared instance.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }

        if (g == null) g = sharedGson;

        T instance = null;
        try {
            // Only syntax errors are absorbed into a null result.
            instance = g.fromJson(json.trim(), type);
        }
        catch (JsonSyntaxException na) {
            // Do nothing
        }
        return instance;
    }

    public static <T> boolean executeIfValid(String json, Class<T> type, Callback<T> callback) {
        return executeIfValid(sharedGson, json, type, callback);
    }

    public static <T> boolean executeIfValid(InputStream json, Class<T> type, Callback<T> callback) {
        if (json == null) {
            return false;
        }

        T decoded = null;
        try {
            decoded = sharedGson.fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), type);
            // A document that decodes to null, such as the literal null, returns false without
            // calling the callback.
            if (decoded != null) {
                callback.execute(decoded);
                return true;
            }
        }
        catch (JsonSyntaxException | JsonIOException x) {
            // Do nothing
        }
        return false;
    }

    public static <T> boolean executeIfValid(Gson g, String json, Class<T> type, Callback<T> callback) {
        T decoded = fromJSON(g, json, type);

        if (decoded != null) {
            callback.execute(decoded);
        }

        return decoded != null;
    }

    @FunctionalInterface
    public interface Callback<T> {
        void execute(T obj);
    }
}
