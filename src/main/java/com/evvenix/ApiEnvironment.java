package com.evvenix;

import android.content.Context;

import com.evvenix.corelib.GameApplication;

/**
 * The API environment in effect: "0" test, "1" prepare, "2" formal, as saved by the change
 * environment screen in prefs "API_TYPE" under "api_type".
 */
public class ApiEnvironment {

    public static String getApiType() {
        return GameApplication.appContext.getSharedPreferences("API_TYPE", Context.MODE_PRIVATE)
                .getString("api_type", "2");
    }
}
