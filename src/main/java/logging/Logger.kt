package logging

import com.blankj.utilcode.util.LogUtils

/**
 * One-line debug, info and warning logs; hands on to blankj LogUtils.
 */
object Logger {
    fun d(message: String) = LogUtils.d(message)
    fun i(message: String) = LogUtils.i(message)
    fun w(message: String) = LogUtils.w(message)

    fun i(message: () -> String) = LogUtils.i(message())

    fun w(message: () -> String) = LogUtils.w(message())
}
