/*
 * Stateless rule that lets USER and AUDIO_FOCUS_LOSS pauses survive weaker pause requests unless
 * the caller forces the change.
 */
package media.playback

import media.playback2.PauseReason

/**
 * 给定当前记录的“已有原因”和新的“请求原因”，判定本次实际写入哪个原因。
 *
 * 规则：
 * - [forced] = true 时，直接采用新请求原因；
 * - [forced] = false 时：若已有原因是 USER / AUDIO_FOCUS_LOSS，且新请求原因不是这两者之一，
 *   则保留已有原因；
 * - 其它情况采用新请求原因。
 */
internal object StopReasonResolver {
    fun resolveReason(
        current: PauseReason,
        requestedReason: PauseReason,
        forced: Boolean
    ): PauseReason {
        // Either strong reason can replace the other: current AUDIO_FOCUS_LOSS with requested USER
        // gives USER even when not forced.
        if (!forced && (current == PauseReason.USER || current == PauseReason.AUDIO_FOCUS_LOSS)) {
            if (requestedReason != PauseReason.USER && requestedReason != PauseReason.AUDIO_FOCUS_LOSS) {
                return current
            }
        }
        return requestedReason
    }
}
