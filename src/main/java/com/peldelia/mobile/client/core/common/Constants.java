/*
 * String keys naming three security check types: face, biometrics and gesture.
 */
package com.peldelia.mobile.client.core.common;

public class Constants {
    public static final String SECURITY_TYPE_FACE = "face";
    public static final String SECURITY_TYPE_BIOMETRICS = "biometrics";
    public static final String SECURITY_TYPE_GESTURE = "gesture";
}
