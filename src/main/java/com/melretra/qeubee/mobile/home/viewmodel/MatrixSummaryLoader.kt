package com.melretra.qeubee.mobile.home.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import spread.CurveSummary
import spread.CurveSummaryBuilder
import spread.SpreadSelection

internal class MatrixSummaryLoader(
    private val list: List<*>,
    private val selection: SpreadSelection,
    private val label: String
) {
    /**
     * Runs the build on Dispatchers.Default, off the caller's thread; null means no summary.
     */
    suspend fun load(): CurveSummary? = withContext(Dispatchers.Default) {
        CurveSummaryBuilder.build(list, selection, label)
    }
}
