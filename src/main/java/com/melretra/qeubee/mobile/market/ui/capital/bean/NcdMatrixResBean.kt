package com.melretra.qeubee.mobile.market.ui.capital.bean

import app.ncd.NcdDueDateCell

/**
 * Each of m1, m3, m6, m9 and y1 pairs a required due-date cell with an optional item.
 */
data class NcdMatrixResBean(
    var cate: String,
    var tag: String,
    var issuerCode: String?,
    var issuerName: String?,
    var m1Tag: NcdDueDateCell,
    var m3Tag: NcdDueDateCell,
    var m6Tag: NcdDueDateCell,
    var m9Tag: NcdDueDateCell,
    var y1Tag: NcdDueDateCell,
    var m1: NMItemBean?,
    var m3: NMItemBean?,
    var m6: NMItemBean?,
    var m9: NMItemBean?,
    var y1: NMItemBean?
)
