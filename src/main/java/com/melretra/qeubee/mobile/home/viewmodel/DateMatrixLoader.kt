package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.home.bean.MimeVoDateResp
import market.dateTextOf

internal class DateMatrixLoader(private val model: BondMarketViewModel) {
    suspend operator fun invoke(): String? {
        val response = model.getRepository().fetchMimeVoDate()
        // Content may be null, and dateTextOf is then called on a null receiver.
        val dateResp =
            response.content as MimeVoDateResp?
        return dateResp.dateTextOf()
    }
}
