/*
 * Builds single-line log text of the form event=NAME key=value, with one space between pairs and
 * none written for null values.
 */
package app.push2

/** 统一格式化结构化日志，方便解析。 */
internal object EventFormatter {
    fun formatEvent(event: String, vararg details: Pair<String, Any?>): String {
        return buildString {
            append("event=")
            append(event)
            details.forEach { (key, value) ->
                append(' ')
                append(key)
                append('=')
                append(value ?: "none")
            }
        }
    }
}
