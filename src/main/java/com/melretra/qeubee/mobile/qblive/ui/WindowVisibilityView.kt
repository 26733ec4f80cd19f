/*
 * View that reports each change of its window's visibility to the activity, after the default
 * handling runs.
 */
package com.melretra.qeubee.mobile.qblive.ui

import android.view.View

class WindowVisibilityView(
    private val activity: QbLiveDetailExoActivity,
) : View(activity) {
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        activity.onVisibilityAction(visibility)
    }
}
