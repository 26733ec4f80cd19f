package com.peldelia.permissiongrant;

/**
 * Stand-in for the company permission SDK's result callback (no registry serves the SDK): accept gets the requested
 * permissions that are granted, denied those refused this time, allDenied those refused for good ("don't ask again").
 */
public interface PermissionInterface {
    void accept(String[] permissions);

    void denied(String[] permissions);

    void allDenied(String[] permissions);
}
