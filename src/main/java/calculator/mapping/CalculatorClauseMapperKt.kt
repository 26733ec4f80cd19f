/*
 * Copies a calculator clause response's clauseAbbr and clause into a CalculatorClause unchanged.
 */
package calculator.mapping

import app.offshore.CalculatorClause
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorClauseResp

internal fun CalculatorClauseResp.toClause(): CalculatorClause {
  return CalculatorClause(
    clauseAbbr = this.clauseAbbr,
    clause = this.clause
  )
}
