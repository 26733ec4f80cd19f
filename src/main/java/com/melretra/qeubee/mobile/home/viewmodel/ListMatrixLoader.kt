package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.network.response.BaseResp
import spread.CurveSummary
import spread.CurveSummaryBuilder
import spread.SpreadSelection

 internal class ListMatrixLoader(
    private val resp: BaseResp<*>,
    private val selection: SpreadSelection,
    private val label: String?
) {
    /**
     * Runs the build on the caller's dispatcher; content that is not a List makes the cast throw.
     */
    suspend operator fun invoke(): CurveSummary? = list@ {
        CurveSummaryBuilder.build(
            resp.content as List<*>,
            selection,
            label
        )
    }()
}
