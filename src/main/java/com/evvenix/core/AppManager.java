/*
 * Holds one eagerly built singleton that owns a single UserManager, UserRouter and GuessHelper, so
 * every caller shares the same instances.
 */
package com.evvenix.core;

/**
 * Global access to the signed-in user and the page routers.
 */
public class AppManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppManager instance = new AppManager();
    private final UserManager userManager = new UserManager();
    private final UserRouter userRouter = new UserRouter();
    private final GuessHelper guessHelper = new GuessHelper();

    public static AppManager getInstance() {
        return instance;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public UserRouter getUserRouter() {
        return userRouter;
    }

    public GuessHelper getGuessHelper() {
        return guessHelper;
    }
}
