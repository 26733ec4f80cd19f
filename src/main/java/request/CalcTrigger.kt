/*
 * A settlement date change has its own value, apart from other edits.
 */
package request

/** 离岸债计算请求的触发来源。 */
enum class CalcTrigger {
    INITIAL_LOAD,
    SETTLEMENT_DATE_CHANGE,
    OTHER_EDIT
}
