/*
 * Holds a single process-wide RnActivity in a static field that setRnActivity replaces and
 * getRnActivity returns; it is null until first set.
 */
package com.peldelia.mobile.client.reactandroid.manager;

import com.peldelia.mobile.client.reactandroid.activity.RnActivity;

public class AppManager {
    private static RnActivity rnActivity;

    public static RnActivity getRnActivity() {
        return rnActivity;
    }

    public static void setRnActivity(RnActivity rnActivity) {
        AppManager.rnActivity = rnActivity;
    }
}
