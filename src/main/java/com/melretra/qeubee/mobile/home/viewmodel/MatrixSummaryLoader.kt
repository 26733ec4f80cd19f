/*
 * Builds the chart result for a curve list, selection and label on Dispatchers.Default, so the
 * work runs off the caller's thread.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mimevo.MimeVoBuilder
import app.mimevo.MimeVoCurveBuildResult
import app.mimevo.MimeVoSelection
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveResp

internal class MatrixSummaryLoader(
    private val list: List<*>,
    private val selection: MimeVoSelection,
    private val label: String
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun load(): MimeVoCurveBuildResult? = withContext(Dispatchers.Default) {
        // This unchecked cast does not verify the types of the elements.
        MimeVoBuilder.buildChart(list as List<MimeVoCurveResp>, selection, label)
    }
}
