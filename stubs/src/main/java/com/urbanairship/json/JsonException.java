package com.urbanairship.json;

/**
 * Stand-in for Urban Airship's JSON parse error.
 */
public class JsonException extends Exception {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
