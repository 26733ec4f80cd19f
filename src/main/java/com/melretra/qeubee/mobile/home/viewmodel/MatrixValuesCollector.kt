/*
 * Publishes the first socket bean of each list in the map to creditSocketBatchFlow.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean

internal class MatrixValuesCollector(private val model: BondMarketViewModel) {
    suspend fun collectMatrixValues(mapValues: Map<*, List<*>>) {
        // Empty lists and null first items are skipped, so a map with no usable items leaves the
        // flow unchanged.
        val collected = mapValues.values.mapNotNull { it.firstOrNull() as NBHomeMatrixSocketBean? }
        if (collected.isNotEmpty()) model.creditSocketBatchFlow.value = collected
    }

}
