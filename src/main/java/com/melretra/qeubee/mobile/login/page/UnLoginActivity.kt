/*
 * Shows the Compose UnLoginPage screen and keeps GlobalFlag.enabled true while this activity
 * exists.
 */
package com.melretra.qeubee.mobile.login.page

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import app.flags.GlobalFlag
import app.login.page.UnLoginPage
import app.push.BaseComposeActivity

/**
 * 未登录页面
 */
class UnLoginActivity : BaseComposeActivity() {
    @Composable
    override fun ComposeActivityContent() {
        UnLoginPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /* Enable edge to edge */
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(0))
        // Set before super.onCreate, so the flag is already true during base class setup.
        GlobalFlag.enabled = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Cleared before the base class tears down.
        GlobalFlag.enabled = false
        super.onDestroy()
    }
}
