package com.evvenix.global;

/**
 * Addresses of the app's server, set through ServerConfig.
 */
public class UrlConstants {

    public static String API_URL;
}
