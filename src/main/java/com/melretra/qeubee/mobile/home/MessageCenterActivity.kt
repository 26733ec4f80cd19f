/*
 * Hosts the message center by rendering MessageCenterPage as this activity's Compose content.
 */
package com.melretra.qeubee.mobile.home

import androidx.compose.runtime.Composable
import app.push.BaseComposeActivity
import app.home.compose.MessageCenterUi.MessageCenterPage

class MessageCenterActivity: BaseComposeActivity(){
	@Composable
	override fun ComposeActivityContent() {
		MessageCenterPage()
	}
}
