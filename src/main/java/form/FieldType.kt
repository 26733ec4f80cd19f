package form

/**
 * 字段行类型：TWO_COLUMN、SINGLE_COLUMN 为输入行（有无右侧内容），FIELD_ROW 为左右两组标签值，SINGLE_FIELD_ROW 为单个标签值。
 */
enum class FieldType {
    TWO_COLUMN,
    SINGLE_COLUMN,
    FIELD_ROW,
    SINGLE_FIELD_ROW
}
