package com.melretra.qeubee.mobile.commonpage.view

import androidx.compose.runtime.Composable
import app.brinoto.lendingDetailPage
import app.push.BaseComposeActivity

class LendingDetailActivity: BaseComposeActivity() {
    companion object {

    }



    @Composable
    override fun ComposeActivityContent() {
 // The whole screen is lendingDetailPage; this activity passes it no arguments.
 lendingDetailPage()
    }




}
