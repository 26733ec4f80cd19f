/*
 * String tags for app kinds; AppTypes gathers all four values in one array in declaration order.
 */
package com.peldelia.mobile.client.resourcemanager;

/**
 * 描述：app 类型定义
 */

public class AppType {
    public static final String MICROAPP = "micro";
    public static final String HTML5 = "html5";
    public static final String REACTNATIVE = "reactnative";
    public static final String CORDOVA = "cordova";
    public static final String[] AppTypes = new String[]{MICROAPP, HTML5, REACTNATIVE, CORDOVA};
}
