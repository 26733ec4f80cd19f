/*
 * Copies the int extra extra_type_from from the activity's intent into
 * MarketDetailActivity.sourceType, keeping the field's current value when the extra is absent.
 */
package com.melretra.qeubee.mobile.home.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MarketDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if the target is any other class.
        val tar = target as MarketDetailActivity

        tar.apply {
            sourceType = intent.getIntExtra(
                "extra_type_from", sourceType
            )
        }
    }
}
