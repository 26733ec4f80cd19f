/*
 * Holds the Application in a static field so that code with no context at hand, such as
 * PopViewManager, can reach it; the field is null until setApplication runs.
 */
package com.peldelia.mobile.client.core.manager;

import android.app.Application;

public class AppManager {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppManager.application = application;
    }
}
