package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.home.bean.MimeVoTableResp
import com.melretra.qeubee.network.response.BaseResp
import app.mimevo.MimeVoMapper
import app.mimevo.MimeVoSelection

 internal class TableMatrixLoader(
    private val resp: BaseResp<*>,
    private val selection: MimeVoSelection
) {
    /**
     * Content that is not a MimeVoTableResp, including null, makes the cast throw.
     */
    suspend operator fun invoke() =
        table@ {
        MimeVoMapper.buildUiState(
            resp.content as MimeVoTableResp,
            selection
        )
    }()
}
