/*
 * Thin top-level wrappers over the utilcode LogUtils and ToastUtils, plus an object that forwards
 * to them, so callers can use either form. Toasts are short, except showToastLong and
 * showToastWithIcon, which use long duration. The gravity variants place the toast with zero x and
 * y offsets.
 */
package app.live.util

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils

fun logInfo(vararg msg: Any) {
    LogUtils.i(*msg)
}

fun logWarn(vararg msg: Any) {
    LogUtils.w(*msg)
}

fun logVerbose(vararg msg: Any) {
    LogUtils.v(*msg)
}

fun logDebug(vararg msg: Any) {
    LogUtils.d(*msg)
}

fun showToastResId(stringRes: Int, vararg msg: String) {
    ToastUtils.showShort(stringRes, *msg)
}
fun showToast(msg: String) {
    ToastUtils.showShort(msg)
}

fun showToastAt(msg: String, gravity: Int) {
    // make() builds a configurable toast instead of using the default short one.
    ToastUtils.make()
        .setGravity(gravity, 0, 0)
        .show(msg)
}

fun showToastLong(msg: String) {
    ToastUtils.showLong(msg)
}

fun showToastWithIcon(msg: String, gravity: Int) {
    // Same as showToastAt, but with long duration.
    ToastUtils.make()
        .setDurationIsLong(true)
        .setGravity(gravity, 0, 0)
        .show(msg)
}

/**
 * The ToastHelper.xxx(...) form the callers use.
 */
object ToastHelper {
    fun logInfo(vararg msg: Any) = app.live.util.logInfo(*msg)
    /**
     * Alias of logInfo.
     */
    fun logMessage(vararg msg: Any) = app.live.util.logInfo(*msg)
    fun logWarn(vararg msg: Any) = app.live.util.logWarn(*msg)
    fun logVerbose(vararg msg: Any) = app.live.util.logVerbose(*msg)
    fun logDebug(vararg msg: Any) = app.live.util.logDebug(*msg)
    /**
     * Goes straight to LogUtils, because there is no top-level error wrapper.
     */
    fun logError(vararg msg: Any) = LogUtils.e(*msg)
    fun showToastResId(stringRes: Int, vararg msg: String) = app.live.util.showToastResId(stringRes, *msg)
    /**
     * Shows the string resource without format arguments.
     */
    fun show(stringRes: Int) = app.live.util.showToastResId(stringRes)
    fun showToast(msg: String) = app.live.util.showToast(msg)
    fun show(msg: String) = app.live.util.showToast(msg)
    fun showToastAt(msg: String, gravity: Int) = app.live.util.showToastAt(msg, gravity)
    fun showToastLong(msg: String) = app.live.util.showToastLong(msg)
    fun showToastWithIcon(msg: String, gravity: Int) = app.live.util.showToastWithIcon(msg, gravity)
}
