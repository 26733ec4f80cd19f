/*
 * Handles the privacy dialog's buttons. Disagreeing does nothing. Agreeing clicks the login
 * screen's agreement checkbox, then its login button.
 */
package com.melretra.qeubee.mobile.login.page

import app.login2.PrivacyDialog

class DialogActionListener(private val activity: LoginActivity) : PrivacyDialog.PrivacyDialogListener {

    override fun onDisagree() {
    }

    override fun onAgree() {
        activity.loginBinding().agreementCheckBox.performClick()
        activity.loginBinding().loginButton.performClick()
    }
}
