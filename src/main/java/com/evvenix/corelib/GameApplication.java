package com.evvenix.corelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evvenix.ApiEnvironment;
import com.evvenix.global.ServerConfig;
import com.evvenix.support.component.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: sets up the image loader and points the server at the appConfig.json domain of the current environment.
 */
public class GameApplication extends Application {

    private static GameApplication instance;
    public static Context appContext;
    /**
     * The activity relaunched after the environment is changed.
     */
    public static Class<?> restartActivityClass;

    public static GameApplication getInstance() {
        return instance;
    }

    /**
     * The main screen registers itself as the one relaunched after the environment is changed.
     */
    public void registerActivity(Activity activity) {
        restartActivityClass = activity.getClass();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        try {
            JSONObject config = new JSONObject(FileUtils.readAssetFile(this, "appConfig.json"));
            String type = ApiEnvironment.getApiType();
            ServerConfig.setServerName(config.optString("0".equals(type) ? "server_name_test"
                    : "1".equals(type) ? "server_name" : "server_name_publish"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
