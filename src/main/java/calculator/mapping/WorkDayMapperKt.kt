/*
 * Wraps a work day response's nextWorkDay value in a NextWorkDay unchanged.
 */
package calculator.mapping

import app.offshore.NextWorkDay
import com.melretra.qeubee.mobile.calculator.data.api.resp.WorkDayResp

internal fun WorkDayResp.toWorkDay(): NextWorkDay {
  return NextWorkDay(
    nextWorkDay = this.nextWorkDay
  )
}
