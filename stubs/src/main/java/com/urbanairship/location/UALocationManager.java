package com.urbanairship.location;

/**
 * Stand-in for Urban Airship's location manager: keeps its two switches; no location is sent.
 */
public class UALocationManager {
    private boolean locationUpdatesEnabled;
    private boolean backgroundLocationAllowed;

    /** Location updates on or off. */
    public void c(boolean enabled) {
        locationUpdatesEnabled = enabled;
    }

    /** Background location on or off. */
    public void d(boolean allowed) {
        backgroundLocationAllowed = allowed;
    }
}
