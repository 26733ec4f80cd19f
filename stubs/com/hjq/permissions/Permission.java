// Stand-in for com.hjq.permissions (XXPermissions), which no registry serves: written from the callers; it hands on to the platform's permission calls.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    private Permission() {}
}
