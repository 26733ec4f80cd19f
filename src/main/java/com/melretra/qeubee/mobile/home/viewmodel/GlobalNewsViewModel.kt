package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.mobile.home.bean.GlobalIndexBean
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.bean.IndexData
import com.melretra.qeubee.mobile.home.bean.MarketDataBean
import com.melretra.qeubee.mobile.home.bean.toUpdatable
import com.melretra.qeubee.mobile.home.model.Updatable
import com.melretra.qeubee.mobile.market.ui.fe.bean.toTableCellMap
import com.melretra.qeubee.mobile.market.ui.fe.bean.toTreasuryBondTable
import com.melretra.qeubee.websocket.consumer.data.resp.ForeignBondDealBean
import com.melretra.qeubee.websocket.consumer.data.resp.JrScreenSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import updatable.toUpdatable
import updatable.updateList
import app.table2.TableConfig
import app.table3.TableRow
import events.ResubscribeEvent
import dtolist.roundedAmplitude
import kotlinx.coroutines.flow.FlowCollector

class GlobalNewsViewModel {
    class IndexListMerger(
        private val dataList: List<GlobalIndexBean>,
        private val dataMap: Map<String, Any>
    ) {
        fun merge(): List<GlobalIndexBean> {
            return this.dataList.map { bean: GlobalIndexBean ->
                val (changedList, hasChanged) = bean.indexList.updateList(this.dataMap) { this.toUpdatable(it) }
                if (hasChanged) {
                    val updatedSequence = changedList.asSequence()
                    val originalSequence = bean.indexList.asSequence()
                    // zip pairs updated and original entries by position, so this relies on
                    // updateList keeping order and length. If the lengths differ, the extra
                    // entries are dropped from the diff.
                    val zipped = (updatedSequence zip originalSequence)
                    // Only entries whose content changed end up in the diff map
                    val filtered = zipped.filter { (updated, old) ->
                        !updated.areContentsEqual(old)
                    }
                    val mapped = filtered.map { (updated, _) ->
                        updated.indexIc to updated
                    }
                    // If two changed entries share an indexIc, the later one wins in the diff map.
                    val associated = mapped.associate { (key, value) ->
                        key to value
                    }
                    // The diff holds only the entries that changed in this merge. An unchanged
                    // bean is returned as is, so it keeps whatever diff it already had.
                    bean.copy(indexList = changedList, diff = associated)
                } else {
                    bean
                }
            }
        }

        private fun toUpdatable(data: IndexData): Updatable {
            return data.toUpdatable()
        }
    }

    class MarketDataMerger(
        private val dataList: List<MarketDataBean>,
        private val dataMap: Map<String, Any>
    ) {
        fun merge(): List<MarketDataBean> {
            val updatedList: ArrayList<MarketDataBean> = ArrayList<MarketDataBean>()
            for (element in dataList) {
                // This local shadows the constructor's dataList and refers to the current
                // element's own list.
                val dataList = element.dataList
                // An element with a null list is passed through unchanged.
                val updatedBean = if (dataList != null) {
                    val (processedList, hasChanges) = dataList.updateList(dataMap) { this.toUpdatable(it) }
                    if (hasChanges) {
                        // A copy is made only when something changed, so unchanged elements keep
                        // their original instance.
                        element.copy(dataList = processedList)
                    } else {
                        element
                    }
                } else {
                    element
                }
                updatedList.add(updatedBean)
            }
            return updatedList
        }

        private fun toUpdatable(bean: HomeMarketOverviewBean): Updatable {
            return bean.toUpdatable()
        }
    }

    class NoOpCollectorOne {
        suspend operator fun invoke(dataMap: Map<String, Any>) {}
    }

    class NoOpCollectorTwo {
        suspend operator fun invoke(dataMap: Map<String, Any>) {}
    }

    class NoOpCollectorThree {
        suspend operator fun invoke(dataMap: Map<String, Any>) {}
    }

    class EitherFalseCombiner {
        operator fun invoke(first: Boolean, second: Boolean): Boolean {
            // True when at least one flag is false. For example (true, false) gives true, and only
            // (true, true) gives false.
            return !first || !second
        }
    }

    class MapFlowCollector(
        model: GlobalNewsViewModel
    ) {
        private val model: GlobalNewsViewModel = model

        suspend operator fun invoke(dataMap: Map<String, Any>) {
            this.model.routeBatchData(dataMap)
        }
    }

    class MapFlowLoadCollector(
        model: GlobalNewsViewModel
    ) {
        private val model: GlobalNewsViewModel = model

        suspend operator fun invoke(dataMap: Map<String, Any>) {
            this.model.onPelmevexQuoteBatch(dataMap)
        }
    }

    class MapFlowResetCollector(
        model: GlobalNewsViewModel
    ) {
        private val model: GlobalNewsViewModel = model

        suspend operator fun invoke(dataMap: Map<String, Any>) {
            this.model.updateTreasuryBondCells(dataMap)
        }
    }

    class DtoListDescComparator : Comparator<DtoList<*>> {
        override fun compare(dtoList1: DtoList<*>, dtoList2: DtoList<*>): Int {
            // The arguments are swapped so larger roundedAmplitude values sort first. For example,
            // 2.5 comes before 1.0.
            return compareValues(dtoList2.roundedAmplitude, dtoList1.roundedAmplitude)
        }
    }

    class ResubscribeCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<ResubscribeEvent> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: ResubscribeEvent) {
            this.model.resubscribe()
        }
    }

    class JrScreenSocketCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<JrScreenSocketBean> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: JrScreenSocketBean) {
            this.model.handleJrScreenSocketData(value)
        }
    }

    class ForeignBondDealCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<ForeignBondDealBean> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: ForeignBondDealBean) {
            this.model.handleGlobalBondSocketData(value)
        }
    }

    class PelmevexFundQuoteCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<PelmevexFundQuoteSocketBean> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: PelmevexFundQuoteSocketBean) {
            // A null secUniCode becomes "" so it goes through the same blank check as an empty
            // one.
            var secUniCode: String = value.columnValueMap.secUniCode ?: ""
            // Falls back to sec_uni_code when secUniCode is blank; quotes without a code are skipped
            if (secUniCode.isBlank()) {
                val mSecUniCode: String? = value.columnValueMap.sec_uni_code
                secUniCode = mSecUniCode ?: ""
                if (secUniCode.isBlank()) {
                    return
                }
            }
            // Items are keyed by the resolved code, either secUniCode or the sec_uni_code
            // fallback.
            this.model.pelmevexRealtimeCollector.addItem(secUniCode, value)
        }
    }

    class TableCellMapUpdater(
        val entryRows: List<Any>,
        val model: GlobalNewsViewModel,
        val entryTableConfig: TableConfig
    ) {
        suspend operator fun invoke(): Pair<TableConfig, List<TableRow>> {
            val localSymbolGroupMappingConfig = this.model.symbolGroupMappingConfig
            val ftbTermList = this.model.ftbTermList.value
            val localResult = entryRows.toTableCellMap(localSymbolGroupMappingConfig, ftbTermList)
            // putAll merges into the shared map. Keys from these rows overwrite existing entries,
            // and keys not in these rows stay as they were.
            this.model.tableCellMap.putAll(localResult)
            val rows = entryRows
            val mappingConfig = this.model.symbolGroupMappingConfig
            val termList = this.model.ftbTermList.value
            // The returned table is built from the same rows that were just merged into
            // tableCellMap.
            return Pair(entryTableConfig, rows.toTreasuryBondTable(mappingConfig, termList))
        }
    }
}
