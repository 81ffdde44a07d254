package com.evvenix.global;

/**
 * The domain (host and port) of the app's server; UrlConstants.API_URL follows it.
 */
public class ServerConfig {

    private static String serverName;

    public static void setServerName(String domain) {
        serverName = domain;
        UrlConstants.API_URL = "http://" + domain + "/api";
    }

    public static String getServerName() {
        return serverName;
    }
}
