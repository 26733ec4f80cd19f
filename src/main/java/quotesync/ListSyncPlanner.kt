package quotesync

/** Plans how a push subscription follows a group's shown codes. */
object ListSyncPlanner {
    enum class Action { NO_OP, REPLACE, MERGE }

    /** The action and the codes it subscribes. */
    data class Plan(val action: Action, val items: List<String>)

    /**
     * Another group, a forced replace or a dropped code replaces the whole list; only added codes
     * merge into it; the same codes change nothing.
     */
    fun plan(
        currentGroup: String,
        currentCodes: List<String>,
        targetGroup: String,
        targetCodes: List<String>,
        forceReplace: Boolean,
    ): Plan {
        if (forceReplace || currentGroup != targetGroup || !targetCodes.containsAll(currentCodes)) {
            return Plan(Action.REPLACE, targetCodes)
        }
        if (currentCodes.containsAll(targetCodes)) return Plan(Action.NO_OP, currentCodes)
        return Plan(Action.MERGE, targetCodes)
    }
}
