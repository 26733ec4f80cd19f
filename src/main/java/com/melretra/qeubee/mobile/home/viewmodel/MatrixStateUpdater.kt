/*
 * Builds a curve summary on Dispatchers.Default and completes the load handle with success only
 * when a summary exists. The block passed to complete writes the summary into the chart cache and
 * into mimeVoFlow.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.matrix.MimeVoCacheKey
import app.home.matrix.MimeVoCurveCacheEntry
import app.mimevo.MimeVoCurveBuildResult
import app.mimevo.MimeVoSelection
import com.melretra.qeubee.ui.page.state.ScopedLoader

internal class MatrixStateUpdater(
    private val list: List<*>,
    private val selection: MimeVoSelection,
    private val label: String,
    private val model: BondMarketViewModel,
    private val date: String,
    private val cacheKey: MimeVoCacheKey
) {
    suspend fun invokeOnState(
        handle: ScopedLoader.LoadHandle
    ) {
        val summary = MatrixSummaryLoader(list = list, selection = selection, label = label).load()
        handle.complete(summary != null) {
                applyMatrixState(model, selection, date, cacheKey, list, summary, label)
        }
    }

    // Applies the summary only while the matrix still shows the same selection, date and cached list.
    private fun applyMatrixState(
        model: BondMarketViewModel,
        selection: MimeVoSelection,
        date: String,
        key: MimeVoCacheKey,
        list: List<*>,
        summary: MimeVoCurveBuildResult?,
        label: String
    ) {
        val current = model.mimeVoFlow.value ?: return
        // A flow value for another selection or date is left unchanged.
        if (current.selection != selection || current.date != date) return
        val entry = model.chartCache.peek(key)
        val curveEntry = entry?.value as MimeVoCurveCacheEntry?
        if (curveEntry?.response !== list) return
        if (summary != null) model.chartCache.update(key) { it.mergeSummary(summary) }
        // With no summary, the labels are emptied, the passed label is kept, the curve state is
        // null and the fixed error message is set.
        model.mimeVoFlow.value = current.copy(
            curveLabels = summary?.labels ?: emptyList(),
            selectedCurveLabel = summary?.selectedLabel ?: label,
            curveState = summary?.state,
            errorMessage = if (summary == null) "暂无数据" else null
        )
    }


    /**
     * Labels, selected label and state come from the summary; every other entry field is kept.
     */
    private fun MimeVoCurveCacheEntry.mergeSummary(summary: MimeVoCurveBuildResult): MimeVoCurveCacheEntry {
        return copy(
            labels = summary.labels,
            selectedLabel = summary.selectedLabel,
            curveState = summary.state
        )
    }
}
