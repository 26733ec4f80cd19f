/*
 * Fetches the date response through the view model's repository and returns its text via
 * dateTextOf; MatrixRefreshAction runs it inside spreadDateLoader.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import com.melretra.qeubee.mobile.home.bean.MimeVoDateResp
import app.home.matrix.dateTextOf

internal class DateMatrixLoader(private val model: BondMarketViewModel) {
    suspend operator fun invoke(): String? {
        val response = model.getRepository().fetchMimeVoDate()
        // Content may be null, and dateTextOf then gives null.
        val dateResp =
            response.content as MimeVoDateResp?
        return dateTextOf(dateResp)
    }
}
