/*
 * Sets up process-wide services when the app process starts, and reacts when the app moves between
 * foreground and background. onCreate first publishes the instance, then sets up helpers, logging,
 * storage, network, socket, playback and push in that order. After that it registers the ARouter
 * group, starts routing, registers the WeChat and QQ SDKs, adds a status listener and records the
 * device type. Push state is reconciled at start and again on every foreground.
 */
package com.melretra.qeubee.mobile.base

import app.util.AppHelper
import app.util.ErrorReporter
import app.util.PreferenceStore
import liveplayback.PlaybackManager
import android.app.Activity
import android.app.Application
import app.tracking.EventTracker
import app.socket.SocketClientProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.melretra.base.bean.RefreshForegroundBean
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import gd.ConfigProvider
import org.greenrobot.eventbus.EventBus
import appcontext.AppContext
import app.push.PushInitializer
import app.posture.DeviceType
import app.posture.PostureUtils
import app.config.EnvironmentSwitcher
import app.config.NetworkConfigurator
import app.push2.AppEvent
import app.push2.PushManager
import app.prefs.MmkvProvider
import qo.QqSdkHelper
import app.log.Logger
import app.layout.PlaybackCoordinator

class BaseApplication : Application() {


    companion object{

        /**
         * Set at the start of onCreate, so reading it before the Application has been created
         * throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        AppHelper.getInstance().init(this)
        AppContext.initialize(this)
        EventTracker.registerProvider(ConfigProvider())
        // Console and file logging are both switched off here; the directory, filters and
        // seven-day retention are set for when those switches are turned on.
        LogUtils.getConfig().setLogSwitch(false).setConsoleSwitch(false)
            .setConsoleFilter(3).setFileFilter(3)
            .setLog2FileSwitch(false)
            .setDir(getExternalFilesDir("logs"))
            .setSaveDays(7)
            .setBorderSwitch(false)
        MmkvProvider.init(this)
        NetworkConfigurator.configure()
        EnvironmentSwitcher.resetNetwork()
        // Only reads the property, so its getter runs now rather than at first use elsewhere.
        SocketClientProvider.client
        PlaybackCoordinator.initialize(this)
        PlaybackManager.start()
        PushInitializer.init(this)
        // The reconcile at start runs only when shouldShowPrivateDialog returns false; otherwise
        // the first reconcile comes from ForegroundCallback.onForeground.
        if (!PreferenceStore.getInstance().shouldShowPrivateDialog()) {
            PushManager.reconcile(AppEvent.ApplicationStart)
        }

        // ARouter finds its own group (the interceptor and autowired services) by scanning the APK's dex, which a JVM host
        // has not; it is registered by hand, as PdfRouter registers the app's groups, before init looks up the interceptor.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        
        //微信SDK注册
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")

        // 初始化 QQ SDK
        try {
            // A Throwable from the QQ SDK is logged and reported instead of escaping onCreate, so
            // the listener and device-type steps below still run.
            QqSdkHelper.init(
                appId = "YOUR_QQ_APP_ID",
                applicationContext = applicationContext,
                packageName = "com.melretra.qeubee.mobile.provider"
            )
        } catch (t: Throwable) {
            LogUtils.e("QQ SDK 初始化失败 ${t.message}")
            ErrorReporter.traceCommonException(t, "QQ SDK 初始化失败")
        }

        AppUtils.registerAppStatusChangedListener(ForegroundCallback())

        initDeviceType()

    }

    /**
     * Writes the device type once: a stored value is kept as is, so later configuration changes
     * never alter it. Example: smallestScreenWidthDp 600 saves TABLET, 599 saves PHONE.
     */
    fun initDeviceType() {
        val instance = PostureUtils
        if (instance.readDeviceType() != null) {
            return
        }

        //获取设备类型
        val isPad = resources.configuration.smallestScreenWidthDp >= 600
        instance.saveDeviceType(if (isPad) DeviceType.TABLET else DeviceType.PHONE)

    }

    /**
     * On foreground it reconciles push and posts RefreshForegroundBean(true) to EventBus
     * subscribers; on background it stores the current epoch milliseconds under
     * to_background_time.
     */
    class ForegroundCallback : Utils.OnAppStatusChangedListener{

        override fun onForeground(activity: Activity?) {
            Logger.logInfo("进入前台${activity!!.javaClass.simpleName}")
            PushManager.reconcile(AppEvent.Foreground)
            EventBus.getDefault().post(RefreshForegroundBean(true))
        }

        override fun onBackground(activity: Activity?) {
            Logger.logInfo("进入后台${activity!!.javaClass.simpleName}")
            PreferenceStore.getInstance().apply {
                putLong("to_background_time", System.currentTimeMillis())
            }
        }
    }
}
