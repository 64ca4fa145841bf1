package com.urbanairship.json;

import org.json.JSONObject;

/**
 * Stand-in for Urban Airship's JSON map.
 */
public class b {
    private final JSONObject object;

    b(JSONObject object) {
        this.object = object;
    }

    /** The value for {@code key}; a null value when absent. */
    public JsonValue c(String key) {
        return new JsonValue(object.opt(key));
    }
}
