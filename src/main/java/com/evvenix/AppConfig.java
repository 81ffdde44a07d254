package com.evvenix;

/**
 * What this build of the app includes.
 */
public class AppConfig {

    /**
     * Whether the user module is part of this build and must be initialised at start.
     */
    public static boolean needsUserInit() {
        return true;
    }
}
