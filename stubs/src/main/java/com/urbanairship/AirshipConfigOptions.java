package com.urbanairship;

/**
 * Stand-in for Urban Airship's configuration.
 */
public class AirshipConfigOptions {
}
