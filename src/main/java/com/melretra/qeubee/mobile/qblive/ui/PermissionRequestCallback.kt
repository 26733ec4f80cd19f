/*
 * Reacts to the result of a permission request. The activity's share action starts only when every
 * requested permission was granted, and a short toast is shown on denial.
 */
package com.melretra.qeubee.mobile.qblive.ui

import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback

class PermissionRequestCallback(
    private val activity: QbLiveDetailExoActivity,
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        // With a partial grant, sharing is skipped here.
        if (all) {
            activity.onShareAction()
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        ToastUtils.showShort("\u6743\u9650\u7533\u8bf7\u672a\u901a\u8fc7")
    }
}
