/*
 * String names for micro-app code kinds; REACT_NATIVE has the same value as AppType.REACTNATIVE.
 */
package com.peldelia.mobile.client.resourcemanager;

public class MicroAppType {
    public static final String NATIVE = "native";
    public static final String REACT_NATIVE = "reactnative";
    public static final String HTML = "html";
    public static final String HTML_OFFLINE = "htmloffline";
}
