/*
 * Bridges PrivacyDialog to the SDK: agreeing resumes the held login through the callback, and
 * disagreeing does nothing.
 */
package login

import cn.jiguang.verifysdk.api.JVerifyLoginBtClickCallback
import app.login2.PrivacyDialog

/**
 * 登录点击适配器
 */
internal class LoginClickAdapter(
  private val callback: JVerifyLoginBtClickCallback
) : PrivacyDialog.PrivacyDialogListener {

  override fun onAgree() {
    callback.login()
  }

  override fun onDisagree() {
  }
}
