/*
 * Keeps one subscription binding aimed at a single ISIN from start to release. The binding is
 * created lazily, and the desired list is re-applied when the socket reopens.
 */
package app.tortemex.market

import app.subscription2.BatchSubscription

/**
 * 管理详情页单个 ISIN 的订阅 binding：start 后创建 binding 并替换 desired 列表，
 * release 后不再绑定。
 */
internal class TorteMexBindingController(
    private val isin: String,
    private val trace: (String, String) -> Unit,
    private val createBinding: () -> BatchSubscription?,
) {
    /**
     * Created on the first successful bind and reused after that. Only release clears it.
     */
    private var binding: BatchSubscription? = null
    private var started = false
    private var released = false

    /** socket 恢复后，仅在已 start 且未 release 时重新绑定。 */
    fun onClientSocketOpened() {
        trace("socket_recovered", "released=$released started=$started")
        if (!released && started) {
            bind("socket_recovered")
        }
    }

    fun bind(source: String) {
        // When createBinding returns null, nothing is stored, so a later bind or socket recovery
        // tries again.
        val current = binding ?: createBinding()?.also { binding = it } ?: run {
            trace("desired_ignored", "source=$source reason=binding_unavailable")
            return
        }
        trace("desired_replace", "source=$source")
        current.replace(listOf(isin))
    }

    /** 只在未 release、未 start 且 ISIN 非空时启动一次。 */
    fun start() {
        if (released || started || isin.isEmpty()) {
            trace("desired_ignored", "source=start released=$released started=$started")
            return
        }
        started = true
        bind("start")
    }

    fun release() {
        if (released) {
            return
        }
        trace("binding_release", "hasBinding=${binding != null}")
        // started is cleared as well, so socket recovery stops rebinding, and released blocks any
        // later start.
        released = true
        started = false
        binding?.release()
        binding = null
    }
}
