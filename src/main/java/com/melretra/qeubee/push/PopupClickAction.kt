/*
 * Commands to start the popup click handler or feed it a later intent.
 */
package com.melretra.qeubee.push

import android.content.Intent

sealed class PopupClickAction {
    data class Initialize(val intent: Intent?) : PopupClickAction()
    data class NewIntent(val intent: Intent?) : PopupClickAction()
}
