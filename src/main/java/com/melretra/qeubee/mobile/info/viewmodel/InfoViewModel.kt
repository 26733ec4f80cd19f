/*
 * Extends the web-socket view model with subNews, which binds its inherited workEvents to the
 * locator's news subscriber.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import services.ServiceLocator
import subscription.SubscriptionBinder

class InfoViewModel : WebSocketViewModel() {

    fun subNews() {
        SubscriptionBinder.subscribe(
            workEvents,
            ServiceLocator.newsSubscriber
        )
    }
}
