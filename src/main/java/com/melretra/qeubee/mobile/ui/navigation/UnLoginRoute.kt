/*
 * Serializable route keys for the navigation graph, with one object per destination.
 */
package com.melretra.qeubee.mobile.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class UnLoginRoute {
    @Serializable
    data object UnLoginHome: UnLoginRoute()
    @Serializable
    data object UnLoginInfo: UnLoginRoute()
}
