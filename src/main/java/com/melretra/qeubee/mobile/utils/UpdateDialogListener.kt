/*
 * Handles the update dialog's buttons: confirm passes the bean's download URL to
 * AppUpdateUtil.openUpdateLink, and cancel does nothing.
 */
package com.melretra.qeubee.mobile.utils

import android.content.Context
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import ui.dialog.OptionDialog

class UpdateDialogListener(private val context: Context, private val bean: AppUpdateInfoBean) :
    OptionDialog.OptionListener {
    override fun onConfirm() {
        AppUpdateUtil.openUpdateLink(context, bean.downLoadUrl)
    }

    override fun onCancel() {
    }
}
