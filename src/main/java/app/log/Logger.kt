package app.log

import com.blankj.utilcode.util.LogUtils

object Logger {

    /**
     * Each level hands the whole vararg array to one LogUtils call.
     */
    fun logInfo(vararg msg: Any?) {
        LogUtils.i(msg)
    }

    fun logVerbose(vararg msg: Any?) {
        LogUtils.v(msg)
    }

    fun logWtf(vararg msg: Any?) {
        LogUtils.a(msg)
    }
}
