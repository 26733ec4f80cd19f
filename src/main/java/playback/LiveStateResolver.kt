/*
 * Applies a socket status command to a live bean and derives two runtime status strings from it.
 * resolveState normalises the command once, builds an updated bean copy through withLiveState,
 * then picks the live and display statuses from the same normalised value. The caller supplies the
 * clock, so START can stamp a fresh start time without this object reading the time itself.
 */
package playback

import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import java.util.Locale

object LiveStateResolver {
    data class Result(
        val updatedBean: LiveHotBean?,
        val runtimeLiveStatus: String,
        val runtimeDisplayStatus: String
    )

    fun resolveState(
        bean: LiveHotBean?,
        socketStatus: String,
        nowProvider: () -> String
    ): Result {
        /**
         * Trimming and upper-casing lets " start " and "Start" both match START, while an unknown
         * command leaves the bean unchanged and reports LIVING.
         */
        val normalizedStatus = socketStatus.trim().uppercase(Locale.ROOT)
        val updatedBean = when (normalizedStatus) {
            "START" -> bean?.withLiveState(
                newStatus = "LIVING",
                startTime = nowProvider(),
                isPause = false
            )

            "PAUSE" -> bean?.let {
                // A pause only marks the bean as paused if it has a start time, so a bean with a
                // blank startTime stays LIVING with isPause false.
                val hasStartTime = !it.startTime.isNullOrBlank()
                it.withLiveState(
                    newStatus = "LIVING",
                    isPause = hasStartTime
                )
            }

            "UNPAUSE" -> bean?.withLiveState(
                newStatus = "LIVING",
                isPause = false
            )

            "STOP" -> bean?.withLiveState(
                newStatus = "NOT_STARTED",
                isPause = false
            )

            else -> bean
        }

        val runtimeLiveStatus = when (normalizedStatus) {
            "STOP" -> "NOT_STARTED"
            else -> "LIVING"
        }
        /**
         * For PAUSE, a blank or missing start time shows LIVING rather than PAUSE, which matches
         * the bean flag set above; a null bean also shows LIVING.
         */
        val runtimeDisplayStatus = when (normalizedStatus) {
            "STOP" -> "STOP"
            "PAUSE" -> if (updatedBean?.startTime?.isBlank() != false) "LIVING" else "PAUSE"
            else -> "LIVING"
        }

        return Result(
            updatedBean = updatedBean,
            runtimeLiveStatus = runtimeLiveStatus,
            runtimeDisplayStatus = runtimeDisplayStatus
        )
    }

    private fun LiveHotBean.withLiveState(
        newStatus: String? = this.status,
        startTime: String? = this.startTime,
        isPause: Boolean? = this.isPause
    ): LiveHotBean {
        return copy(
            status = newStatus,
            startTime = startTime,
            isPause = isPause,
            tagText = tagText ?: ""
        )
    }
}
