package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.home.bean.MimeVoTableResp
import com.melretra.qeubee.network.response.BaseResp
import spread.SpreadSelection
import spread.SpreadTableBuilder

 internal class TableMatrixLoader(
    private val resp: BaseResp<*>,
    private val selection: SpreadSelection
) {
    /**
     * Content that is not a MimeVoTableResp, including null, makes the cast throw.
     */
    suspend operator fun invoke() =
        table@ {
        SpreadTableBuilder.buildUiState(
            resp.content as MimeVoTableResp,
            selection
        )
    }()
}
