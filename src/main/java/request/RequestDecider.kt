/*
 * Decides the request action for a calculation: a non-blank symbol always requests, and a blank
 * one still requests, hiding the result on initial load.
 */
package request

object RequestDecider {
    fun resolve(symbol: String?, trigger: CalcTrigger): RequestAction {
        if (!symbol.isNullOrBlank()) return RequestAction.REQUEST
        return when (trigger) {
            CalcTrigger.INITIAL_LOAD -> RequestAction.REQUEST_AND_SUPPRESS_RESULT
            CalcTrigger.SETTLEMENT_DATE_CHANGE,
            CalcTrigger.OTHER_EDIT -> RequestAction.REQUEST
        }
    }
}
