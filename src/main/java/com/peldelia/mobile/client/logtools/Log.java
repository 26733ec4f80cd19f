package com.peldelia.mobile.client.logtools;

/**
 * The container's log calls. A message goes on to LogTools' interface when its level is at or above the level
 * given to LogTools.initLog.
 */
public class Log {

    public static void v(String tag, String msg) {
        log(LogInterface.verbose, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LogInterface.debug, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LogInterface.info, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LogInterface.warn, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogInterface.error, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (level >= LogTools.getLogLevel()) {
            LogTools.log(level, tag, msg);
        }
    }
}
