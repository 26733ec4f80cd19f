package com.melretra.qeubee.mobile.info.view

import androidx.compose.runtime.Composable
import app.push.BaseComposeActivity
import info.view.InfoCalendarPage

/**
 * 日期选择: opened with "selected_date" (yyyy-MM-dd); the picked day goes back as "result_date".
 */
class InfoCalendarActivity : BaseComposeActivity() {

    @Composable
    override fun ComposeActivityContent() {
        InfoCalendarPage()
    }
}
