/*
 * Reacts to a resubscribe event by prompting for permission if needed.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import mn.ResubscribeEvent

/**
 * 处理重订阅请求。
 */
internal suspend fun NcdViewModel.handleResubscribe(event: ResubscribeEvent) {
    promptPermissionIfNeeded()
}
