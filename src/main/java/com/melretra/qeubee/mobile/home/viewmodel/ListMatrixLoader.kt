/*
 * Builds curve chart data from a response whose content is a MimeVoCurveResp list, passing the
 * selection and label to MimeVoBuilder.buildChart.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.mimevo.MimeVoBuilder
import app.mimevo.MimeVoCurveBuildResult
import app.mimevo.MimeVoSelection
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveResp
import com.melretra.qeubee.network.response.BaseResp

 internal class ListMatrixLoader(
    private val resp: BaseResp<*>,
    private val selection: MimeVoSelection,
    private val label: String?
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): MimeVoCurveBuildResult? = list@ {
        MimeVoBuilder.buildChart(
            resp.content as List<MimeVoCurveResp>,
            selection,
            label
        )
    }()
}
