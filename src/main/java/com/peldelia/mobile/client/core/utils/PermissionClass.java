package com.peldelia.mobile.client.core.utils;

import com.peldelia.permissiongrant.PermissionInterface;

/**
 * Permission callback for callers that only act on accepted permissions: refusals are ignored unless overridden.
 */
public abstract class PermissionClass implements PermissionInterface {

    @Override
    public void denied(String[] permissions) {
    }

    @Override
    public void allDenied(String[] permissions) {
    }
}
