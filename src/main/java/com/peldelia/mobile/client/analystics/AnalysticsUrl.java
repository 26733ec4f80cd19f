/*
 * Event paths appended to the server prefix; they are not final, so reassignment redirects later
 * sends.
 */
package com.peldelia.mobile.client.analystics;

public class AnalysticsUrl {
    public static String SEND_LOGIN_URL = "/api/mobile/analystics/mapi/event/login";
    public static String SEND_CRASH_URL = "/api/mobile/analystics/mapi/event/crash";
    public static String SEND_APPSTART_URL = "/api/mobile/analystics/mapi/event/start";
    public static String SEND_MICRODURATION_URL = "/api/mobile/analystics/mapi/event/micro/duration";

}
