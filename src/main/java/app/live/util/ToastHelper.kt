package app.live.util

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.d_2

fun logInfo(vararg msg: Any) {
    d_2.i(msg)
}

fun logWarn(vararg msg: Any) {
    d_2.l(msg)
}

fun logVerbose(vararg msg: Any) {
    d_2.v(msg)
}

fun logDebug(vararg msg: Any) {
    d_2.N(msg)
}

/**
 * The format strings are spread with *, so each one is passed as a separate argument.
 */
fun showToastResId(stringRes: Int, vararg msg: String) {
    ToastUtils.x(stringRes, *msg)
}
fun showToast(msg: String) {
    ToastUtils.y(msg)
}

/**
 * Zero x and y offsets place the toast exactly at the gravity edge.
 */
fun showToastAt(msg: String, gravity: Int) {
    ToastUtils.o()
        .r(gravity, 0, 0)
        .u(msg)
}

fun showToastLong(msg: String) {
    ToastUtils.v(msg)
}

fun showToastWithIcon(msg: String, gravity: Int) {
    ToastUtils.o()
        .q(true)
        .r(gravity, 0, 0)
        .u(msg)
}
