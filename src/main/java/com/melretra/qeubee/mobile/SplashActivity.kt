/*
 * Runs the app's launch screen: it blocks rooted or re-signed devices, asks for privacy consent,
 * restores the saved session by auto-login and may show a timed splash ad before opening
 * MainActivity or the login page. Start-up work reaches initState by one of two routes: through
 * onStart once consent is already stored, or through the privacy dialog's onAgree. initState sends
 * the login and ad requests through the view model, and each launchState emission goes to
 * dispatchLaunchState. That method settles the login result first and only then the ad. Every exit
 * path (navigateToMain, onAdClicked, finishSplash) sets exitStarted, so only the first one takes
 * effect, and a notification opened by the user changes which extras MainActivity receives.
 */
package com.melretra.qeubee.mobile

import com.melretra.qeubee.mobile.login.page.UnLoginActivity
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.core.view.isVisible
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import app.agreement.AgreementDialog
import app.countdown.startCountdown
import app.ip.IpAddressFetcher
import app.live.util.ToastHelper
import app.misalor.PdfRouter
import app.push2.AppEvent
import app.push2.PushManager
import app.push2.PushOpenedListener
import app.resources.AttrIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.tracking.EventTracker
import app.util.CommonUtils
import app.util.ErrorReporter
import app.util.PreferenceStore
import app.util.SessionManager
import app.util.ThrottleGate

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.bean.SplashADBean
import com.melretra.qeubee.mobile.databinding.ActivitySplashBinding
import com.melretra.qeubee.mobile.login.bean.LoginBean
import com.melretra.qeubee.mobile.login.bean.LoginTempNamePwdBean
import com.melretra.qeubee.mobile.viewmodel.SplashViewModel
import com.melretra.qeubee.push.PushPopupNotificationClickBridge
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

import app.date.DateFormatter

import kotlinx.coroutines.Job

import login.JVerifyLoginHelper

import org.json.JSONException
import org.json.JSONObject

import com.blankj.utilcode.util.TimeUtils

import ui.dialog.ConfirmDialog

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

import java.text.SimpleDateFormat

import kotlin.system.exitProcess

/**
 * 开屏页，控制开屏广告展示逻辑；
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseVMVBActivity<ActivitySplashBinding, SplashViewModel>() ,PushOpenedListener {
    /** 广告**/
    private var q: SplashADBean = SplashADBean("", "", "", 0, 0, "", "", "", "", "", "", "")

    /** 倒计时**/
    private var countdownJob: Job? = null

    /**
     * Set by initView when consent is already stored. onStart clears it and posts
     * initStateIfVisible to the root view, so initialisation runs after the first start, and only
     * once.
     */
    private var pendingInitPost = false
    /**
     * Set as the first step of initState. The posted runnable and onStart check it, so the SDK
     * setup and login requests are not sent twice.
     */
    private var stateInitialized = false

    /**
     * Set only when onSysNoticeOpened receives a non-null extra map. It makes navigateToMain
     * attach the notification bundle, and it makes onAdClicked ignore taps.
     */
    private var openedFromPush = false
    /**
     * Marks the login part of launchState as consumed. Repeated emissions that still carry the
     * same login result then skip the handlers and go straight to the ad part.
     */
    private var loginHandled = false
    /**
     * Plays the same role for the ad part, so one ad result is acted on once.
     */
    private var adHandled = false
    /**
     * Exit latch. Once it is true, dispatchLaunchState ignores every state, and navigateToMain,
     * onAdClicked and finishSplash all return at once.
     */
    private var exitStarted = false
    /**
     * showAd and showSplashAd act only after this is true, so an ad is never displayed before
     * auto-login has succeeded.
     */
    private var loginSucceeded = false
    private val pushBridge = PushPopupNotificationClickBridge(this)

    /**
     * These three values are copied by navigateToMain into the "params_notification" bundle when
     * openedFromPush is set.
     */
    private var pushTitle = ""
    private var pushSummary = ""
    private var pushExtraParams = ""

    /**
     * Created lazily without synchronisation. It is touched from activity callbacks.
     */
    override val viewModel: SplashViewModel by lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    /**
     * Clears this app's notifications from the tray. It is called after a notification has been
     * opened.
     */
    private fun cancelNotifications() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivitySplashBinding =
        ActivitySplashBinding.inflate(inflater)

    /**
     * Turns the current ad q into string parameters for both tracking events. href is read as
     * JSON: type "h5" takes linkUrl and any other type takes page. For example,
     * {"type":"h5","linkUrl":"a"} gives type=h5 and linkUrl=a. If href is not valid JSON, those
     * two keys are left out.
     */
    private fun buildTrackingMap(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        put("id", q.id ?: "")
        val href = q.href
        if (!href.isNullOrEmpty()) {
            try {
                val jobj = org.json.JSONObject(href)
                val type = jobj.optString("type")
                put("type", type)
                put("linkUrl", if (type == "h5") jobj.optString("linkUrl") else jobj.optString("page"))
            } catch (e: Exception) {
            }
        }
        put("title", q.title ?: "")
        put("beginTime", q.beginTime ?: "")
        put("endTime", q.endTime ?: "")
        put("beginDate", q.beginDate ?: "")
        put("endDate", q.endDate ?: "")
    }

    /**
     * Without consent the push bridge gets the intent first, with false. With consent it gets the
     * intent only after the device checks pass, with true.
     */
    override fun initView() {
        val agreed = PreferenceStore.getInstance().isPrivateDialogHidden()
        if (!agreed) {
            pushBridge.onCreate(this, intent, false)
        }

        // On a rooted device the only action offered is to close the app. The return means consent
        // and initialisation never start.
        if (CommonUtils.isDeviceRooted(this)) {
            ConfirmDialog(this, "温馨提示", "请使用安全设备登录", "知道了", object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    finish()
                    exitProcess(0)
                }
            }).show()
            return
        }

        // Same blocking path as the root check, but for a signature mismatch.
        if (CommonUtils.isSignatureInvalid(this)) {
            ConfirmDialog(this, "温馨提示", "检测到当前应用非正版，请使用正版软件", "知道了", object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    finish()
                    exitProcess(0)
                }
            }).show()
            return
        }

        if (agreed) {
            pushBridge.onCreate(this, intent, true)
            // 延后到 onStart 中再初始化
            pendingInitPost = true
        } else {
            // Without consent, initialisation is started from the dialog's onAgree rather than
            // from onStart.
            showPrivacyDialog()
        }
    }

    /**
     * The posted runnable can run after the activity has finished or been destroyed. This guard
     * stops init from starting in that case.
     */
    private fun initStateIfVisible() {
        if (!isFinishing && !isDestroyed && !stateInitialized) {
            initState()
        }
    }

    /**
     * The flag is set before any work, so a failure later in this method cannot lead to a second
     * call. Without a token, no ad or login is requested and the user is sent to the login page
     * through finishSplash.
     */
    private fun initState() {
        stateInitialized = true
        JVerifyLoginHelper.initSdk()

        ErrorReporter.initCrashReport(this, "6.8.1")

        IpAddressFetcher.refresh()
        //发送请求
        val session = SessionManager
        if (session.getToken().isNotEmpty()) {
            viewModel.requestAdData()

            val username = session.getUsername()
            val md5Pwd = session.getPassword()
            // A token without a stored username or hashed password counts as an expired session.
            // finishSplash logs out and opens the login page.
            if (username.isNullOrEmpty() || md5Pwd.isNullOrEmpty()) {
                ToastHelper.showToastAt("登录已失效,请重新登录", Gravity.CENTER)
                finishSplash()
                return
            }
            // Visitor sessions are checked first. A formal session resets the visitor_login
            // preference before logging in, and a token that fits neither case ends on the login
            // page.
            if (SessionManager.isVisitorLogin()) {
                viewModel.loginTempWithNameMd5Pwd(username, md5Pwd)
            } else if (session.isLoggedIn()) {
                PreferenceStore.getInstance().putBoolean("visitor_login", false)
                viewModel.loginWithNamePwd(username, md5Pwd)
            } else {
                finishSplash()
            }
        } else {
            finishSplash()
        }
    }

    override fun initObservable() {
        viewModel.launchState.observeState { state ->
            dispatchLaunchState(state)
        }
    }

    /**
     * The ad is looked at only once login has reached a success state, because Idle, Loading and
     * Failure all return first. Example: {FormalSuccess, ad Loading} sets loginSucceeded and then
     * returns. A later {FormalSuccess, ad Success} skips the login part because loginHandled is
     * set, and handles the ad.
     */
    private fun dispatchLaunchState(state: SplashViewModel.SplashLaunchState) {
        if (exitStarted) {
            return
        }

        when (val loginState = state.loginState) {
            SplashViewModel.LoginState.Idle,
            SplashViewModel.LoginState.Loading -> return
            is SplashViewModel.LoginState.Failure -> {
                if (!loginHandled) {
                    loginHandled = true
                    // A blank or null failure message is not shown, but the splash still leaves
                    // for the login page.
                    loginState.message?.takeIf { !it.isBlank() }?.let {
                        ToastHelper.showToast(it)
                    }
                    finishSplash()
                }
                return
            }
            is SplashViewModel.LoginState.FormalSuccess -> if (!loginHandled) {
                handleLoginSuccess(loginState)
            }
            is SplashViewModel.LoginState.VisitorSuccess -> if (!loginHandled) {
                handleVisitorLogin(loginState)
            }
        }

        // The login handlers can call finishSplash, so the latch is checked again before the ad is
        // considered.
        if (exitStarted) {
            return
        }

        when (val adState = state.adState) {
            SplashViewModel.AdState.Idle,
            SplashViewModel.AdState.Loading -> return
            is SplashViewModel.AdState.Failure -> {
                // If the ad request fails after login, the app goes straight to MainActivity and
                // shows no ad.
                if (!adHandled) {
                    adHandled = true
                    navigateToMain()
                }
            }
            is SplashViewModel.AdState.Success -> if (!adHandled) {
                adHandled = true
                handleSplashAdData(adState.data)
            }
        }
    }

    /**
     * Copies the fetched ad into q with nulls replaced, because showAd and showSplashAd read the
     * duration and image from q. The stored copy and the show-count record then decide which bean
     * is passed to showAd and what count is saved.
     */
    private fun handleSplashAdData(data: SplashADBean) {
        q = q.copy(
            ALiYunUrl = data.ALiYunUrl ?: "",
            href = data.href ?: "",
            md5File = data.md5File ?: "",
            showNum = data.showNum ?: 0,
            showTime = data.showTime ?: 0,
            title = data.title ?: "",
            url = data.url ?: "",
            beginTime = data.beginTime ?: "",
            endTime = data.endTime ?: "",
            beginDate = data.beginDate ?: "",
            endDate = data.endDate ?: "",
            id = data.id ?: "",
        )

        val old = PreferenceStore.getInstance().getString("splash_ad") ?: ""
        if (old.isNotEmpty()) {
            val bean = Gson().fromJson(old, SplashADBean::class.java)
            // A different md5File means new ad content. The fetched data is stored and the count
            // restarts at 1.
            if (bean.md5File != data.md5File) {
                showAd(data, storeData = true, showCount = 1)
                return
            }
            val location = PreferenceStore.getInstance().getString("splash_ad_show_info")
            if (location != null) {
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                val map = Gson().fromJson<Any>(location, mapType) as Map<*, *>
                // Gson reads JSON numbers in an untyped map as Double, hence the cast. A stored
                // count of 2 comes back as 2.0.
                val showCount = (map["count"] as Double).toInt()
                val lastTime = map["date"] as String
                val currentTime = TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd"))
                // Both dates use the yyyy-MM-dd format written by showAd.
                if (DateFormatter.isSameDay(currentTime, lastTime)) {
                    // With showNum 3, same-day launches store counts 1, 2 and 3; the launch
                    // that reads 3 goes straight to main.
                    if (showCount < (bean.showNum ?: 0)) {
                        showAd(bean, false, showCount + 1)
                    } else {
                        navigateToMain()
                    }
                    return
                }
                // On a new day, the fetched data is stored again and the count restarts at 1.
                showAd(data, storeData = true, showCount = 1)
                return
            }
            // There is a stored ad but no show record, so the stored bean is used with a count of
            // 1 and is not written again.
            showAd(bean, storeData = false, showCount = 1)
        } else {
            showAd(data, storeData = true, showCount = 1)
        }
    }

    /**
     * 展示广告页面
     */
    private fun showAd(adBean: SplashADBean, storeData: Boolean = true, showCount: Int = 0) {
        // The duration comes from q, not from adBean; adBean only decides what gets saved. A
        // showTime of zero or less means there is no ad, and nothing is recorded. If login has
        // already succeeded, the app moves on to main.
        if ((q.showTime ?: 0) <= 0) {
            if (loginSucceeded) {
                navigateToMain()
            }
            return
        }

        // This record is what handleSplashAdData reads on the next launch to compare the count and
        // the date.
        val showInfo = mapOf(
            "count" to showCount,
            "date" to TimeUtils.millis2String(System.currentTimeMillis(), SimpleDateFormat("yyyy-MM-dd"))
        )
        PreferenceStore.getInstance().putString("splash_ad_show_info", Gson().toJson(showInfo))

        // The bean is saved with every null replaced, so the stored JSON always has all fields.
        if (storeData) {
            val newBean = SplashADBean(
                ALiYunUrl = adBean.ALiYunUrl ?: "",
                href = adBean.href ?: "",
                md5File = adBean.md5File ?: "",
                showNum = adBean.showNum ?: 0,
                showTime = adBean.showTime ?: 0,
                title = adBean.title ?: "",
                url = adBean.url ?: "",
                beginDate = adBean.beginDate ?: "",
                endDate = adBean.endDate ?: "",
                beginTime = adBean.beginTime ?: "",
                endTime = adBean.endTime ?: "",
                id = adBean.id ?: ""
            )
            PreferenceStore.getInstance().putString("splash_ad", Gson().toJson(newBean, SplashADBean::class.java))
        }

        if (loginSucceeded) {
            showSplashAd()
        }
    }

    /**
     * 开屏页逻辑
     */
    private fun showSplashAd() {
        // Stops a second countdown from starting while one is running, or after an exit has begun.
        if (exitStarted || countdownJob?.isActive == true) {
            return
        }

        // The ALiYunUrl image is preferred, and url is the fallback. If there is no image or no
        // positive duration, the app skips straight to main.
        val imgUrl = if (q.ALiYunUrl.isNullOrEmpty()) (q.url ?: "") else (q.ALiYunUrl ?: "")
        val countTime = q.showTime ?: 0
        if (imgUrl.isEmpty() || countTime <= 0) {
            navigateToMain()
            return
        }

        // 记录展示开始时间，停留时长=离开页时-此值
        val showStartAt = System.currentTimeMillis()
        val binding = requireBinding()

        binding.tvTimer.isVisible = true
        binding.splashImage.isVisible = true
        // The start time is captured in the listener so onTimerClicked can report how long the ad
        // was on screen.
        binding.tvTimer.setOnClickListener { onTimerClicked(showStartAt, it) }

        binding.splashContainer.isVisible = true
        binding.splashContainer.setOnClickListener { onAdClicked(it) }

        // The placeholder is also used when the image fails to load, so the countdown still runs
        // over a visible image.
        com.bumptech.glide.Glide.with(this@SplashActivity)
            .load(imgUrl)
            .placeholder(ResourceIdsMain.splashPlaceholder)
            .error(ResourceIdsMain.splashPlaceholder)
            .centerCrop()
            .into(binding.splashImage)

        // 启动倒计时（驱动替换数字文案）
        countdownJob = binding.tvTimer.startCountdown(
            scope = lifecycleScope,
            seconds = countTime,
            countingFormat = getString(app.resources.StringIds.skipCountdown),
            onFinish = { onCountdownFinished() },
        )
    }

    /**
     * 用户点击广告图片时，启动广告跳转页逻辑
     */
    private fun onAdClicked(view: View) {
        // Ignored for notification launches. This path sets the latch itself instead of calling
        // navigateToMain, because it builds its own intent carrying the ad link.
        if (openedFromPush || exitStarted) {
            return
        }
        exitStarted = true

        val params = buildTrackingMap()
        trackEvent {
            EventTracker.track(eventId = "910300000004", params = params)
        }

        // Cancelled so that the countdown's onFinish cannot start a second navigation.
        countdownJob?.cancel()
        val i = Intent(this@SplashActivity, MainActivity::class.java)
        // The raw href JSON and the title go to MainActivity under "params_ad". Without an href,
        // the ad opens a plain MainActivity.
        if (!q.href.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("data", q.href)
            bundle.putString("title", q.title)
            i.putExtra("params_ad", bundle)
        }
        startActivity(i)
        finish()
    }

    /**
     * Only the natural end of the countdown uses the fade animation.
     */
    private fun onCountdownFinished() {
        navigateToMain(shouldFadeOut = true)
    }

    private fun onTimerClicked(startTime: Long, view: View) {
        // Taps within the throttle interval are dropped, so a double tap does not send two skip
        // events.
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        // The stay time is in fractional seconds. For example, a tap 2350 ms after display reports
        // "2.35".
        val time = (System.currentTimeMillis() - startTime) / 1000.0
        val params = buildTrackingMap().apply {
            put("stayTime", time.toString())
        }
        trackEvent {
            EventTracker.track(eventId = "910300000003", params = params)
        }
        countdownJob?.cancel()
        navigateToMain()
    }

    /**
     * The first call wins because of the latch. The countdown is cancelled here as well, so
     * callers do not need to cancel it first.
     */
    private fun navigateToMain(shouldFadeOut: Boolean = false) {
        if (exitStarted) {
            return
        }
        exitStarted = true
        countdownJob?.cancel()
        // 倒计时结束：淡入淡出；其余情况：无动画
        val options = if (shouldFadeOut) {
            // The animation bundle is passed only on the countdown path; otherwise options is null
            // and no custom animation is used.
            ActivityOptions.makeCustomAnimation(
                this@SplashActivity,
                AttrIds.enterAnim,
                AttrIds.exitAnim,
            ).toBundle()
        } else null

        // CLEAR_TOP with SINGLE_TOP lets an existing MainActivity receive the notification extras
        // through onNewIntent instead of being recreated.
        if (openedFromPush) {
            val intent = Intent(this@SplashActivity, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putString("extraParams", pushExtraParams)
            bundle.putString("title", pushTitle)
            bundle.putString("summary", pushSummary)
            intent.putExtra("params_notification", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent, options)
        } else {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java), options)
        }
        finish()
    }

    /**
     * Any login failure ends here. The session is cleared before the login page opens, and the
     * latch stops a later ad or main navigation.
     */
    private fun finishSplash() {
        if (exitStarted) {
            return
        }
        exitStarted = true
        SessionManager.logout()
        PdfRouter.openLogin()
        finish()
    }

    /**
     * installSplashScreen has to be called before super.onCreate. The keep condition always
     * returns false, and the exit listener removes the system splash view at once, so this
     * activity's own layout takes over right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen().apply {
            setOnExitAnimationListener { onSplashViewReady(it) }
            setKeepOnScreenCondition { isSplashHeld() }
        }
        WindowInsetsControllerCompat(window, window.decorView)
            .hide(WindowInsetsCompat.Type.systemBars())
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // From API 28 on, the layout is allowed into the display cutout, to go with the hidden
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The push bridge is released before the base class tears down.
        pushBridge.release()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent is passed to the push bridge with the current consent flag, the same way
        // initView does.
        pushBridge.onNewIntent(this, intent, PreferenceStore.getInstance().isPrivateDialogHidden())
    }

    override fun onStart() {
        super.onStart()
        // Runs once. The post waits until the root view has been laid out before calling
        // initialisation.
        if (pendingInitPost && !stateInitialized) {
            pendingInitPost = false
            requireBinding().root.post { initStateIfVisible() }
        }
    }

    private fun createViewModel(): SplashViewModel = obtainViewModel<SplashViewModel>(SplashViewModel::class.java)

    /**
     * Writes the auto-login response into the session. If the session refuses it, a toast is shown
     * and finishSplash runs. On success loginSucceeded is set, which allows the ad to be shown
     * later.
     */
    private fun handleLoginSuccess(loginState: SplashViewModel.LoginState.FormalSuccess) {
        val resp = loginState.resp
        val content: LoginBean = resp.content ?: return
        val session = SessionManager
        val ok = session.login(
            username = content.username ?: "",
            passWord = content.md5Pwd ?: "",
            userId = content.userId ?: "",
            gatewayToken = content.gatewayToken ?: "",
            mac = content.mac ?: "",
            visitorLogin = false,
            mobile = content.mobile,
            status = true,
            source = "auto_login_formal",
        )
        if (!ok) {
            val message = getString(StringIds.loginFailed)
            ToastHelper.showToast(message)
            finishSplash()
            return
        }
        session.notifyIfUserIdPresent()
        loginSucceeded = true
        loginHandled = true
    }

    /**
     * Visitor login stores an empty password and visitorLogin=true. Otherwise it follows the same
     * success and failure paths as the formal login.
     */
    private fun handleVisitorLogin(loginState: SplashViewModel.LoginState.VisitorSuccess) {
        val resp = loginState.resp
        val content: LoginTempNamePwdBean = resp.content ?: return
        val session = SessionManager
        val ok = session.login(
            username = content.username ?: "",
            passWord = "",
            userId = content.userId ?: "",
            gatewayToken = content.gatewayToken ?: "",
            mac = content.mac ?: "",
            visitorLogin = true,
            source = "auto_login_visitor",
        )
        if (!ok) {
            val message = getString(StringIds.loginFailed)
            ToastHelper.showToast(message)
            finishSplash()
            return
        }
        session.notifyIfUserIdPresent()
        loginSucceeded = true
        loginHandled = true
    }

    /**
     * Only the presence and emptiness of the fields are logged, not their contents. A null extra
     * map returns before anything is marked. The extras are turned into one JSON string, and if
     * MainActivity is already in the stack the app navigates there at once.
     */
    @Throws(JSONException::class)
    override fun onSysNoticeOpened(title: String, summary: String, extMap: Map<String, String>?) {
        app.live.util.ToastHelper.logInfo("Push notification opened titleEmpty=${title.isEmpty()} summaryEmpty=${summary.isEmpty()} extraPresent=${!extMap.isNullOrEmpty()} foreground=${com.blankj.utilcode.util.AppUtils.isAppForeground()}")
        val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val mainInStack = com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(MainActivity::class.java)
        app.live.util.ToastHelper.logInfo(
            "map===onSysNoticeOpened==topActivity=${topActivity.localClassName},$mainInStack"
        )
        val handledMap = extMap ?: return
        openedFromPush = true
        pushTitle = title
        pushSummary = summary
        val params = JSONObject()
        handledMap.forEach { (key, value) ->
            params.put(key, value)
        }
        pushExtraParams = params.toString()
        if (mainInStack) {
            navigateToMain()
        }
        cancelNotifications()
    }

    /**
     * Rejecting saves the flag as true, closes the splash and opens UnLoginActivity. Agreeing
     * saves false, tells the push bridge and push manager, and calls initState directly.
     * Cancelling the dialog only finishes the activity.
     */
    private fun showPrivacyDialog() {
        val dialog: Dialog = AgreementDialog(this, object : AgreementDialog.AgreementListener {
            override fun onReject() {
                PreferenceStore.getInstance().putBoolean("showPrivateDialog", true)
                finish()
                startActivity(Intent(this@SplashActivity, UnLoginActivity::class.java))
            }

            override fun onAgree() {
                PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
                pushBridge.onPrivacyAgreed(this@SplashActivity)
                PushManager.reconcile(AppEvent.ApplicationStart)
                initState()
            }
        })
        dialog.show()
        dialog.setOnCancelListener {
            finish()
        }
    }

    /**
     * The system splash view is removed with no exit animation.
     */
    private fun onSplashViewReady(splashView: SplashScreenViewProvider) {
        splashView.remove()
    }

    private fun isSplashHeld(): Boolean = false
}
