package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import app.tracking.EventTracker

/**
 * 投递页面埋点事件。
 */
internal suspend fun NcdViewModel.trackEvent(eventName: String) =
    EventTracker.track(eventName)
