/*
 * Gson deserializer that turns a JSON string into RestScormWbtVersion. It accepts an enum constant
 * name or one of four legacy labels and throws for anything else.
 */
package de.fenrivio.clixMobile.service.rest.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ScormVersionDeserializer implements JsonDeserializer<RestScormWbtVersion> {

    private static Map<String,RestScormWbtVersion> currentVersion = new HashMap<String, RestScormWbtVersion>();
    private static Map<String,RestScormWbtVersion> legacyVersion = new HashMap<String, RestScormWbtVersion>();

    static {       
        for (RestScormWbtVersion version : RestScormWbtVersion.values()) {
            currentVersion.put(version.name(), version);
        }

        // None of these labels can be a Java constant name, since they start with a digit or
        // contain '-' or '.', so they never clash with the names mapped above.
        legacyVersion.put("1.2", RestScormWbtVersion.SCORM_1_2);
        legacyVersion.put("2004", RestScormWbtVersion.SCORM_1_3);
        legacyVersion.put("p-3.7", RestScormWbtVersion.PWBT_3_7);
        legacyVersion.put("p-4.0", RestScormWbtVersion.PWBT_4_0);
    }

    public static RestScormWbtVersion fromString(String value) {
        RestScormWbtVersion result = currentVersion.get(value);
        if (result == null) {
            result = legacyVersion.get(value);
        }

        // A null value also lands here, because HashMap.get(null) finds no entry in either map;
        // the exception is a plain RuntimeException, not a JsonParseException.
        if (result == null) {
            throw new RuntimeException("SCORM Version missing for {" + value + "}");
        }

        return result;
    }

    @Override
    public RestScormWbtVersion deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();        
        return fromString(value);
    }
}
