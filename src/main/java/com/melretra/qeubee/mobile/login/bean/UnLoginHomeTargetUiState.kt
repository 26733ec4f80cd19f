/*
 * Pairs one target model with its chart line points, bp badge background and text colors, change
 * label and total count.
 */
package com.melretra.qeubee.mobile.login.bean

import androidx.compose.ui.graphics.Color
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel

data class UnLoginHomeTargetUiState(
    val model: UnLoginHomeTargetModel,
    val lineData: List<LineDataModel>,
    val bpBgColor: Color,
    val bpTextColor: Color,
    val displayChangeText: String,
    val totalCount: Int,

)
