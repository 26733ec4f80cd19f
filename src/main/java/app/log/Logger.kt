package app.log

import com.blankj.utilcode.util.LogUtils

object Logger {

    /**
     * Each level spreads the vararg entries into one LogUtils call, each as its own argument.
     */
    fun logInfo(vararg msg: Any?) {
        LogUtils.i(*msg)
    }

    fun logVerbose(vararg msg: Any?) {
        LogUtils.v(*msg)
    }

    fun logWtf(vararg msg: Any?) {
        LogUtils.a(*msg)
    }
}
