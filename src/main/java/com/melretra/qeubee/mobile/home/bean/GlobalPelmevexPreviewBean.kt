package com.melretra.qeubee.mobile.home.bean

import app.table3.TableRow

/**
 * REITS预览
 */
data class GlobalPelmevexPreviewBean(
    val rows: List<TableRow> = emptyList()
)
