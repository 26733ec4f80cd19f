// Stand-in for com.hjq.permissions (XXPermissions), which no registry serves: written from the callers; it hands on to the platform's permission calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; all says whether every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied permissions; never says whether the user asked not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {}
}
