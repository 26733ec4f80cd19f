/*
 * Implements PushGateway on the Alibaba Cloud mobile push SDK. register initialises the SDK,
 * creates the notification channel, optionally raises the SDK log level, requests registration and
 * then registers the vendor channels. bind and unbind hand the SDK's CommonCallback results
 * unchanged to the caller's PushCallback, which PushRegistrationManager turns into suspend
 * results.
 */
package app.push2

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 负责与阿里云移动推送 SDK 交互的实现。
 */
internal class PushService(
    private val application: Application,
    private val config: PushConfig
) : PushGateway {

    override fun register(callback: InitCallback) {
        // Initialisation and channel creation run on every register call, before the cloud push
        // service is fetched.
        PushServiceFactory.init(application)
        createChannel(application, config)
        val pushService = PushServiceFactory.getCloudPushService()
        // 开启 SDK 调试日志
        if (config.enableSdkDebugLog) {
            pushService.setLogLevel(2)
        }
        pushService.register(application, object : CommonCallback {
            override fun onFailed(errorCode: String, errorDesc: String) {
                callback.onFailed(errorCode, errorDesc)
            }

            override fun onSuccess(message: String) {
                // The device id is read from the service when the success callback fires. A null
                // id becomes an empty string, which PushRegistrationManager rejects as
                // EmptyDeviceId.
                val deviceId = pushService.deviceId.orEmpty()
                callback.onSuccess(
                    PushRegistrationResult(
                        deviceId = deviceId,
                        response = message
                    )
                )
            }
        })
        // Vendor registration is started right after the registration request, without waiting for
        // its callback.
        registerVendors(application, config)
    }

    override fun bindAccount(
        account: String,
        callback: PushCallback
    ) {
        PushServiceFactory.getCloudPushService().bindAccount(account, object : CommonCallback {
            override fun onSuccess(response: String) {
                callback.onSuccess(response)
            }

            override fun onFailed(errorCode: String, errorDesc: String) {
                callback.onFailed(errorCode, errorDesc)
            }
        })

    }

    override fun unbindAccount(
        callback: PushCallback
    ) {
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(response: String) {
                callback.onSuccess(response)
            }

            override fun onFailed(errorCode: String, errorDesc: String) {
                callback.onFailed(errorCode, errorDesc)
            }
        })

    }

    /**
     * Creates a channel with the configured id and name at IMPORTANCE_HIGH, using the system
     * NotificationManager.
     */
    fun createChannel(
        application: Application,
        config: PushConfig
    ) {
        val notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(
            NotificationChannel(
                config.notificationChannelId,
                config.notificationChannelName,
                NotificationManager.IMPORTANCE_HIGH
            )
        )
    }

    fun registerVendors(
        application: Application,
        config: PushConfig
    ) {
        // The flag lives in the companion object, so it is shared by every PushService instance.
        // Vendors are registered at most once per process even if register runs again.
        if (!registered.compareAndSet(false, true)) {
            return
        }
        HuaWeiRegister.register(application)
        VivoRegister.registerAsync(application)
        MiPushRegister.register(application, config.miPushId, config.miPushKey)
        OppoRegister.registerAsync(application, config.oppoAppKey, config.oppoAppSecret)
    }

    private companion object {
        private val registered = AtomicBoolean(false)
    }
}
