/*
 * Function object that passes each picture-in-picture permission change straight to the activity.
 */
package com.melretra.qeubee.mobile.qblive.ui

class PipPermissionChangeListener(
    private val activity: QbLiveDetailExoActivity,
) : (Boolean) -> Unit {
    override fun invoke(allowed: Boolean) {
        activity.onPipPermissionChanged(allowed)
    }
}
