/*
 * Tags an input row with one of two input kinds.
 */
package form

/**
 * 输入行的输入类型：日期（点击选日期）或小数。
 */
enum class InputType {
    DATE,
    DECIMAL
}
