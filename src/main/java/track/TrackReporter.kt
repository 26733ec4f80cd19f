/*
 * Sends tracking events in the background: each non-blank code launches its own coroutine on a
 * shared IO scope, and a failed call is logged as a warning instead of propagating.
 */
package track

import app.tracking.TrackClient
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 埋点上报入口，全 App 共享 CoroutineScope，在 Dispatchers.IO 上执行。
 */
object TrackReporter {
    /**
     * SupervisorJob keeps one failed report from cancelling the scope and later reports.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun report(
        code: String,
        url: String? = null,
        msgKey: String? = null
    ) {
        if (code.isEmpty()) return
        if (code.isBlank()) return
        scope.launch {
            try {
                TrackClient.track(code, url = url, msgKey = msgKey)
            } catch (e: Exception) {
                LogUtils.w("TrackUtils", "埋点上报失败: ${e.message}")
            }
        }
    }
}
