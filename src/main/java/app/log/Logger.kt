package app.log

import com.blankj.utilcode.util.d_2

object Logger {

    /**
     * Each level hands the whole vararg array to one d_2 call.
     */
    fun logInfo(vararg msg: Any?) {
        d_2.i(msg)
    }

    fun logVerbose(vararg msg: Any?) {
        d_2.v(msg)
    }

    fun logWtf(vararg msg: Any?) {
        d_2.N(msg)
    }
}
