/*
 * Tracks whether the landscape session is active plus two counters, and stamps async work with
 * them. snapshotTarget captures the counters and the group key, and matches accepts a target only
 * while the session is active with both counters and the group key unchanged.
 */
package app.bond.option

/**
 * 维护横屏页会话门禁和选中组递增序号，阻止异步结果写入已退出或已切换的标签语义。
 */
internal class SessionTracker {
    var active: Boolean = false
        private set
    var startEpoch: Long = 0L
        private set
    var selectionEpoch: Long = 0L
        private set

    /** @return true 表示会话由关闭转为活跃，false 表示活跃会话被保留且未重置基线。 */
    fun activate(): Boolean {
        if (active) return false
        active = true
        startEpoch += 1
        return true
    }

    fun nextSelectionEpoch(): Long {
        selectionEpoch += 1
        return selectionEpoch
    }

    /** @return true 表示会话由活跃转为关闭，false 表示会话本已关闭。 */
    fun deactivate(): Boolean {
        if (!active) return false
        active = false
        // Bumping here makes targets taken before deactivation fail matches, even after a later
        // activate.
        selectionEpoch += 1
        return true
    }

    fun matches(
        target: BondLandscapeSessionTarget,
        currentGroupKey: String,
    ): Boolean = active && startEpoch == target.session && selectionEpoch == target.selectionEpoch && currentGroupKey == target.groupKey

    fun snapshotTarget(groupKey: String): BondLandscapeSessionTarget? {
        if (!active) return null
        if (groupKey.isBlank()) return null
        return BondLandscapeSessionTarget(
            session = startEpoch,
            groupKey = groupKey,
            selectionEpoch = selectionEpoch,
        )
    }
}
