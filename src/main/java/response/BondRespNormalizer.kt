/*
 * Flattens a response whose content carries its own success flag into a single BaseResp. An outer
 * failure passes through without content; otherwise success, code and message come from the nested
 * response.
 */
package response

import com.melretra.qeubee.mobile.home.api.resp.WeeklyIssuedBondResp
import com.melretra.qeubee.network.response.BaseResp

fun BaseResp<WeeklyIssuedBondResp>.normalize(): BaseResp<*> {
  if (!success) {
    return BaseResp<Any?>(
      message = message,
      success = false,
      status = status,
      code = code,
      displayMessage = displayMessage
    )
  }

  val nested = this.content
  val nestedSuccess = nested != null && nested.success
  val content = if (nestedSuccess) nested?.content else null
  val status = status
  val code = nested?.errorCode ?: ""
  val message = nested?.errorMsg ?: ""
  // An outer success whose nested content is null or unsuccessful becomes success = false, with
  // empty code and message and a fixed retry message for display.
  val displayMessage = if (nestedSuccess) "" else "请求失败，请稍后重试"

  return BaseResp<Any?>(
    content = content,
    message = message,
    success = nestedSuccess,
    status = status,
    code = code,
    displayMessage = displayMessage
  )
}
