/*
 * Confirming calls switchLoginMode(false), puts the given text into the account field, then
 * refreshes login state. Cancelling does nothing.
 */
package com.melretra.qeubee.mobile.login.page

import ui.dialog.OptionDialog

class MessageDialogCallback(private val activity: LoginActivity,
private val text: String) : OptionDialog.OptionListener {

    override fun onConfirm() {
        activity.switchLoginMode(false)
        activity.loginBinding().accountInput.setText(text)
        activity.refreshLoginState()
    }

    override fun onCancel() {
    }
}
