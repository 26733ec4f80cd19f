/*
 * Enum with no fields or methods; callers branch on its constants.
 */
package action

/**
 * 字段行图标/按钮的动作：重置票面利率、查看现金流、以当前值反算。
 */
enum class FieldAction {
    RESET,
    CASH_FLOW,
    USE_VALUE
}
