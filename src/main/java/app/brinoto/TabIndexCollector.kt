/*
 * Forwards each page index emitted by the pager's snapshotFlow to refreshTabIndex on the model,
 * unchanged.
 */
package app.brinoto

import com.melretra.qeubee.mobile.commonpage.viewmodel.BrinoToViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 pager 当前页同步为 ViewModel 中选中的 tab。
 */
class TabIndexCollector(
    private val model: BrinoToViewModel
) : FlowCollector<Int> {
    private fun emitTabIndex(page: Int) {
        model.refreshTabIndex(page)
    }

    override suspend fun emit(value: Int) {
        emitTabIndex(value)
    }
}
