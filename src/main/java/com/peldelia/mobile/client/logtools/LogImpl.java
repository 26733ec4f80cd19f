/*
 * Forwards tagged messages to Android's Log only when the stored threshold is at or below the
 * calling method's level, so one adjustable cutoff governs all five severities.
 */
package com.peldelia.mobile.client.logtools;

import android.util.Log;

public class LogImpl implements LogInterface {

    /**
     * Threshold compared with the LogInterface constants; it starts at 0, so every method writes
     * until setLogLevel raises it. For example, 3 hides v, d and i but keeps w and e.
     */
    private int _logLevel;

    @Override
    public void d(String tag, String msg) {
        if (_logLevel <= LogInterface.debug)
            Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (_logLevel <= LogInterface.error)
            Log.e(tag, msg);
    }

    @Override
    public int getLogLevel() {
        return _logLevel;
    }

    @Override
    public void i(String tag, String msg) {
        if (_logLevel <= LogInterface.info)
            Log.i(tag, msg);
    }

    @Override
    public void setLogLevel(int level) {
        this._logLevel = level;
    }

    @Override
    public void v(String tag, String msg) {
        if (_logLevel <= LogInterface.verbose)
            Log.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (_logLevel <= LogInterface.warn)
            Log.w(tag, msg);
    }
}
