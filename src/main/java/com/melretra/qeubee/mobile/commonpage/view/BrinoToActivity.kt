package com.melretra.qeubee.mobile.commonpage.view

import androidx.compose.runtime.Composable
import app.brinoto.BrinoToPage
import app.push.BaseComposeActivity

class BrinoToActivity: BaseComposeActivity() {
    companion object {
    }

    @Composable
    override fun ComposeActivityContent() {
      // The whole screen is BrinoToPage; this activity passes it no arguments.
      BrinoToPage()
    }


}
