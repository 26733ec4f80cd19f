/*
 * Declares a pluggable logger with five severity methods and a settable threshold; the constants
 * rank severity from 0 (verbose) to 4 (error), so an implementation can compare a message's level
 * with the threshold.
 */
package com.peldelia.mobile.client.logtools;

public interface LogInterface {
    public final static int verbose = 0;
    // 基本信息
    public final static int debug = 1;
    public final static int info = 2;
    // 警告
    public final static int warn = 3;
    // 错误
    public final static int error = 4;

    public void v(String tag, String msg);

    public void d(String tag, String msg);

    public void i(String tag, String msg);

    public void w(String tag, String msg);

    public void e(String tag, String msg);

    public void setLogLevel(int level);

    public int getLogLevel();


}
