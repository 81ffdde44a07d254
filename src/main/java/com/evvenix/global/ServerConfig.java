package com.evvenix.global;

/**
 * The domain (host and port) of the app's server; UrlConstants.API_URL follows it.
 */
public class ServerConfig {

    public static void setServerName(String domain) {
        UrlConstants.API_URL = "http://" + domain + "/api";
    }
}
