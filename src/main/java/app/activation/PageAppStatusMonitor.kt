/*
 * Forwards application foreground and background changes to onChanged and drops repeated values.
 * registerListener installs at most one listener and reports the current state at once;
 * unregisterListener removes it and clears the last reported value, so the next registration
 * reports again. The state lookup and the register and unregister calls can be injected, and
 * default to Blankj AppUtils.
 */
package app.activation

import android.app.Activity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * Reports raw application foreground state from Blankj without interpreting it.
 */
class PageAppStatusMonitor(
    private val onChanged: (Boolean) -> Unit,
    private val currentState: () -> Boolean = { AppUtils.isAppForeground() },
    private val register: (Utils.OnAppStatusChangedListener) -> Unit = AppUtils::registerAppStatusChangedListener,
    private val unregister: (Utils.OnAppStatusChangedListener) -> Unit = AppUtils::unregisterAppStatusChangedListener
) {
    // Callbacks compare themselves with this field, so a listener that was replaced or removed
    // reports nothing.
    private var currentListener: Utils.OnAppStatusChangedListener? = null
    // Null means nothing has been reported since registration, so the first report always reaches
    // onChanged.
    private var lastReported: Boolean? = null

    fun registerListener() {
        // A second call while registered does nothing, including no repeated initial report.
        if (currentListener != null) return
        val listener = object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                if (currentListener === this) {
                    reportForeground(true)
                }
            }

            override fun onBackground(activity: Activity) {
                if (currentListener === this) {
                    reportForeground(false)
                }
            }
        }
        currentListener = listener
        register(listener)
        // The register callback may already have replaced or cleared the listener.
        if (currentListener === listener) {
            reportForeground(currentState())
        }
    }

    fun unregisterListener() {
        val listener = currentListener ?: return
        currentListener = null
        unregister(listener)
        lastReported = null
    }

    private fun reportForeground(isForeground: Boolean) {
        if (currentListener == null) return
        // Example: reports of true and then true again produce a single onChanged(true).
        if (lastReported == isForeground) return
        lastReported = isForeground
        onChanged(isForeground)
    }
}
