package com.urbanairship.json;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for Urban Airship's JSON value, read with org.json.
 */
public class JsonValue {
    private final Object value;

    JsonValue(Object value) {
        this.value = value;
    }

    /** Parses {@code json}. */
    public static JsonValue b(String json) throws JsonException {
        try {
            return new JsonValue(new JSONTokener(json).nextValue());
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    /** The value as a map; empty when it is none. */
    public b g() {
        return new b(value instanceof JSONObject ? (JSONObject) value : new JSONObject());
    }

    /** The value as a string, or {@code defaultValue}. */
    public String a(String defaultValue) {
        return value instanceof String ? (String) value : defaultValue;
    }
}
