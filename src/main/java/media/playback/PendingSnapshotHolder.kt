/*
 * A single nullable field carries the suspended state, and its private setter confines writes to
 * these methods. After take or clear, the next offer succeeds again.
 */
package media.playback

/**
 * 单槽挂起快照容器：无论调用方发起多少次挂起，
 * 内部始终只保留一份待恢复快照。
 *
 * 行为契约：
 * - [offer] 仅在空槽时成功写入；后续 offer 被拒绝（pending 保持最早一次的快照）。
 * - [take] 取出当前快照并清空槽位。
 * - [transform] 只在槽位非空时把变换作用到当前快照上，无快照时保持空槽。
 */
internal class PendingSnapshotHolder {
    var pending: MediaPlaybackSuspensionSnapshot? = null
        private set

    fun offer(value: MediaPlaybackSuspensionSnapshot): Boolean {
        if (pending != null) return false
        pending = value
        return true
    }

    fun take(): MediaPlaybackSuspensionSnapshot? {
        val value = pending
        pending = null
        return value
    }

    fun clear() {
        pending = null
    }

    fun transform(transform: (MediaPlaybackSuspensionSnapshot) -> MediaPlaybackSuspensionSnapshot) {
        pending = pending?.let(transform)
    }

    /**
     * With an empty slot, the caller's fallback is returned; a stored snapshot's flag wins even
     * when it is false.
     */
    fun hadPlaybackIntentOr(fallback: Boolean): Boolean {
        return pending?.hadPlaybackIntent ?: fallback
    }
}
