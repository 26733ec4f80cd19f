/*
 * Builds string keys for one owner object. create records the owner's simple class name and an
 * owner key, which is either passed in or derived from that name. Loop keys use the class name,
 * and action keys use the owner key.
 */
package app.loop

class LoopKeys private constructor(
    private val ownerName: String,
    private val ownerKey: String,
) {
    companion object {
        fun create(owner: Any, ownerKey: String? = null): LoopKeys {
            val ownerName = owner::class.java.simpleName
            val resolvedKey = ownerKey ?: toSnakeCase(ownerName)
            return LoopKeys(ownerName, resolvedKey)
        }

        private val STRIP_SUFFIXES = listOf("Fragment", "Activity")

        private fun toSnakeCase(className: String): String {
            val stripped = STRIP_SUFFIXES.fold(className) { acc, suffix ->
                acc.removeSuffix(suffix)
            }
            // Trailing "Fragment" then "Activity" are removed before the regex puts an underscore
            // between a lowercase letter or digit and a following capital, so
            // "HotIndustryFragment" becomes "hot_industry".
            return stripped.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_").lowercase()
        }
    }

    fun loopKey(): String = "${ownerName}.loop"

    fun loopKeyFor(loopKey: String): String = "${ownerName}.${loopKey}.loop"

    fun onResumeKey(): String = actionKey("on_resume")

    fun onPauseKey(): String = actionKey("on_pause")

    fun onDestroyKey(): String = actionKey("on_destroy")

    fun initViewKey(): String = actionKey("init_view")

    fun actionKey(action: String): String {
        // Leading and trailing underscores are trimmed from the action so exactly one separator
        // remains: "_on_resume_" with owner key "hot_industry" gives "hot_industry_on_resume".
        return "${ownerKey}_${action.trim('_')}"
    }
}
