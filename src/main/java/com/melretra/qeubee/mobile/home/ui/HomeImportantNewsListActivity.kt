/*
 * Hosts HomeImportantNewsListPage as the whole Compose content of a BaseComposeActivity, with no
 * state of its own.
 */
package com.melretra.qeubee.mobile.home.ui

import androidx.compose.runtime.Composable
import app.contract.HomeImportantNewsListPage
import app.push.BaseComposeActivity

class HomeImportantNewsListActivity : BaseComposeActivity() {

    @Composable
    override fun ComposeActivityContent() {
        HomeImportantNewsListPage()
    }

    companion object
}
