package form

/**
 * 快捷按钮（如结算日“今日”“明日”）。
 */
data class DateOption(val label: String)
