/*
 * Stand-in for the app's backend: small helpers of the stand-in server for reading and writing the
 * JSON records and requests.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Json {
    private Json() {
    }

    /** The value as text ("" when missing or null); numbers and booleans as written. */
    static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The first non-empty value among the keys, trimmed; "" when none has one. */
    static String first(JsonObject object, String... keys) {
        for (String key : keys) {
            String value = text(object, key).trim();
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    static int number(JsonObject object, String key, int fallback) {
        String value = text(object, key).trim();
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Comma-separated list of non-empty values. */
    static List<String> list(String value) {
        List<String> values = new ArrayList<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                values.add(part.trim());
            }
        }
        return values;
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
