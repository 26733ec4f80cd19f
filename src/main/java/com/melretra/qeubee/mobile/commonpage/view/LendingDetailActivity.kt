package com.melretra.qeubee.mobile.commonpage.view

import androidx.compose.runtime.Composable
import app.brinoto.LendingDetailPage
import app.push.BaseComposeActivity

class LendingDetailActivity: BaseComposeActivity() {
    companion object {

    }



    @Composable
    override fun ComposeActivityContent() {
 // The whole screen is LendingDetailPage; this activity passes it no arguments.
 LendingDetailPage()
    }




}
