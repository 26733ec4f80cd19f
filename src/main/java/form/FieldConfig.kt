package form

/**
 * 表单字段配置
 */
data class FieldConfig(
    val key: String,                        // 字段键
    val label: String,                      // 字段标签
    val fieldType: FieldType,               // 字段类型
    val inputType: InputType = InputType.DECIMAL,               // 编辑输入类型
    val dateDisplayFormat: String = "yyyy-MM-dd",       // 日期显示格式
    val rightComponents: List<RowContent> = emptyList(),          // 右侧扩展组件
    val defaultValue: String = "",          // 默认值
    val hint: String = "",                  // 编辑时提示文本
    val editable: Boolean = true,           // 是否可编辑
    val leftField: FieldRowConfig? = null,  // 左侧字段
    val rightField: FieldRowConfig? = null, // 右侧字段
    val singleFieldConfig: SingleFieldConfig? = null,  // 单字段配置
    val supportDynamicPrecision: Boolean = false,  // 是否支持动态精度显示
    val maxLength: Int = 11                 // 最大长度
)
