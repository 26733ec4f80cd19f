/*
 * Forwards auth-page events from the SDK: cmd 1 runs the optional page callback, and cmd 6 updates
 * the shared checkbox state in JVerifyLoginHelper.
 */
package login

import cn.jiguang.verifysdk.api.AuthPageEventListener

/**
 * 认证页面事件监听器
 */
internal class AuthPageListener(
  private val onAuthPage: (() -> Unit)?
) : AuthPageEventListener() {

  override fun onEvent(cmd: Int, msg: String) {
    when (cmd) {
      1 -> onAuthPage?.invoke()
      6 -> JVerifyLoginHelper.setCheckboxChecked(msg == "checkbox checked.")
    }
  }
}
