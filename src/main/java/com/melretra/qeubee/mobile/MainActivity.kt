/*
 * Hosts the signed-in main screen: a five-tab bottom bar that shows one fragment at a time in a
 * shared container, plus routing of deep-link, ad, push-notification and QR-scan payloads to
 * pages. initView builds the home, market and info fragments. Once that transaction commits and
 * the root view has posted a frame, handleInitialIntent marks the activity ready, processes the
 * launch intent and registers on EventBus. Intents that arrive before then are parked through
 * hasPendingIntent. Most entry points call ensureSignedIn, which sends the user to login once when
 * the user id or token is blank and then stops all further routing.
 */
package com.melretra.qeubee.mobile

import account.AccountModule
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.socket.SocketClientProvider
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.contract.BondDetailNavigation
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.zxing.integration.android.IntentIntegrator
import com.melretra.base.bean.GridEventBean
import com.melretra.base.bean.UserEventBean
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.mobile.calculator.ui.fragment.CalculatorMainFragment
import com.melretra.qeubee.mobile.databinding.ActivityMainBinding
import com.melretra.qeubee.mobile.databinding.LayoutBottomTabBinding
import com.melretra.qeubee.mobile.home.SignInActivity
import com.melretra.qeubee.mobile.home.ui.HomeFragment
import com.melretra.qeubee.mobile.option.ui.host.OptionFragment
import com.melretra.qeubee.mobile.qr.ScanQrResultActivity
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import com.melretra.qeubee.mobile.utils.AppUpdateUtil
import com.melretra.qeubee.mobile.viewmodel.MainViewModel
import com.melretra.qeubee.mobile.web.WebViewSampleActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import app.device.DeviceInfoProvider
import feature.FeatureToggle
import app.live.util.DeepLinkRouter
import app.live.util.NotificationPermissionHelper
import app.live.util.ToastHelper
import app.info.InfoFragment
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.market2.MarketFragment
import navigation.TabNavigator
import app.push3.PushRouteHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.push2.AppEvent
import app.push2.PushManager
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIds2
import app.resources.ResourceIdsMain
import app.misalor.PdfRouter
import app.tracking.EventTracker
import app.util.CommonUtils
import app.util.ErrorReporter
import app.util.MainThreadDispatcher
import app.util.SessionManager
import kotlin.LazyThreadSafetyMode

/**
 * 主界面
 */
class MainActivity : BaseVMVBActivity<ActivityMainBinding, MainViewModel>() {
    /**
     * Created on first use, so routing push intents never happens before the activity exists. Used
     * only by handlePushIntent.
     */
    private val pushHandler by lazy { DeepLinkRouter(this) }

    /**
     * Holds the view id of the selected bottom tab and starts as ResourceIds2.tabHome in initView.
     * switchTab, updateMarketVisibility and syncPageActivation all compare against it, so it must
     * be set before the first syncPageActivation call.
     */
    private var currentTabId: Int = 0

    /**
     * Home, market and info fragments are created eagerly in initFrag. Option and calculator stay
     * null until first needed, so code that touches them must handle the null case.
     */
    lateinit var homeFragment: HomeFragment
    private lateinit var marketFragment: MarketFragment
    private var optionFragment: OptionFragment? = null
    private lateinit var infoFragment: InfoFragment
    private var calculatorFragment: CalculatorMainFragment? = null
    private lateinit var fragmentManager: FragmentManager
    /**
     * Set to true only in handleInitialIntent, after the first fragment commit and a posted frame.
     * Cleared by ensureSignedIn on redirect and by onDestroy. Notification routing and onNewIntent
     * both wait on it.
     */
    private var isReady = false
    /**
     * Set when onNewIntent arrives before isReady. handleInitialIntent then replays only the
     * latest intent, because setIntent has already replaced any earlier one.
     */
    private var hasPendingIntent = false
    /**
     * Once true, ensureSignedIn returns false for the rest of this activity's life, so the login
     * redirect runs only once.
     */
    private var isRedirected = false
    /**
     * Set by handleJumpCode whenever the intent carries a jump code. It makes the next back press
     * open SignInActivity instead of taking the normal exit path, and that back press clears it.
     */
    private var needSignIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clearing the bundle before super.onCreate leaves nothing to restore, so the fragment
        // manager starts empty and initFrag builds the tab fragments from scratch.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
        // Double-press-to-exit handler. The dispatcher calls the most recently added enabled
        // callback first, so this one runs only when the callback registered below passes the
        // event on.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 当前时间
                    val currentTime = System.currentTimeMillis()
                    // Example: the first press at 10000 ms shows the toast and stores 10000. A
                    // press at 11500 ms gives a difference of 1500, which is under 2000, so the
                    // activity finishes. A press at 12500 ms instead gives 2500, which shows the
                    // toast again and stores 12500.
                    if (currentTime - lastBackPressTime < gridDelayMs) {
                        this@MainActivity.finish()
                    } else {
                        ToastUtils.showShort("再按一次退出应用")
                        lastBackPressTime = currentTime
                    }
                }
            }
        )

        // Registered last, so it sees each back press first. It either sends the user to
        // SignInActivity after a jump code, or steps aside for the exit handler.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (needSignIn) {
                        needSignIn = false
                        val intent = Intent(this@MainActivity, SignInActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                        startActivity(intent)
                    } else {
                        // Disabling this callback for one nested dispatch lets the double-press
                        // handler above receive the same event. Re-enabling it afterwards keeps it
                        // first in line for the next press.
                        isEnabled = false
                        this@MainActivity.onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        )
    }

    /**
     * These property initializers run during construction, before onCreate. So the back callback
     * reads a zero timestamp and a 2000 ms window even on the very first press.
     */
    private var lastBackPressTime = 0L
    private val gridDelayMs = 2000L

    /**
     * Turns grid or jump keys into tab switches and page actions through the listener below. It is
     * created lazily without locking, so it must only be used from the main thread, as all its
     * callers here are.
     */
    private val gridEventHandler by lazy(LazyThreadSafetyMode.NONE) {
        TabNavigator(
            this,
            object : TabNavigator.Listener {
                // Maps the navigator's tabs onto bottom-bar views: home to tab3Layout, option to
                // tab6Layout, market to tab5Layout and info to tab4Layout. Calculator has no
                // entry.
                override fun switchToTab(tab: TabNavigator.Tab) {
                    val viewId = when (tab) {
                        TabNavigator.Tab.HOME -> requireBinding().bottomTab.tab3Layout.id
                        TabNavigator.Tab.OPTION -> requireBinding().bottomTab.tab6Layout.id
                        TabNavigator.Tab.MARKET -> requireBinding().bottomTab.tab5Layout.id
                        TabNavigator.Tab.INFO -> requireBinding().bottomTab.tab4Layout.id
                    }
                    // Goes through switchTab, so navigator-driven switches get the same icon,
                    // status-bar, tracking and activation updates as taps.
                    switchTab(viewId, requireBinding().bottomTab)
                }

                override fun jumpToInfoTab(key: String) {
                    provideViewModel().jumpToInfoTab(key)
                }

                override fun scrollHomeToGrid() {
                    homeFragment.scrollToGrid()
                }

                override fun showOptionPage() {
                    getOptionFragment().switchPage(1)
                }

                override fun refreshHomeGrid() {
                    homeFragment.refreshHomeGridFromCache()
                }

                override fun onTrackEvent(eventCode: String, customParams: Map<String, String>) {
                    trackEvent { EventTracker.track(eventCode, customParams) }
                }

                // Any attached view's handler would serve. tab5Layout is used so delayed actions
                // run on the main thread.
                override fun postDelayed(delayMs: Long, action: Runnable) {
                    requireBinding().bottomTab.tab5Layout.postDelayed(action, delayMs)
                }
            }
        )
    }

    /**
     * Delivered on the main thread, and only after handleInitialIntent registers the activity.
     * Grid clicks posted before the activity is ready are therefore not received here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGridMoreItemClick(gridEventBean: GridEventBean) {
        ToastHelper.logInfo("handleGridMoreItemClick...")
        // A null JSON argument marks this as a plain grid click, unlike the jump-code and ad paths
        // that pass the parsed payload.
        gridEventHandler.dispatch(gridEventBean, null)
    }

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(MainViewModel::class.java)
    }

    /**
     * Skips all observers when not signed in, because the activity is already heading to login.
     */
    override fun initObservable() {
        if (!ensureSignedIn()) return
        provideViewModel().tradingHourState.observeState {
            // A null or missing content leaves the current trading-hours flag unchanged. Only a
            // real Boolean is applied.
            val content = it?.content as Boolean?
            if (content != null) {
                FeatureToggle.setTradingHours(content)
            }
        }

        provideViewModel().appUpdateState.observeState {
            // A null bean is passed straight through, so AppUpdateUtil.checkUpdate decides what an
            // empty result means.
            AppUpdateUtil.checkUpdate(this, it?.content as AppUpdateInfoBean?)
        }
    }

    /**
     * The order here matters. The current tab and the fragment manager must be set before
     * initFrag, and initFrag must run before syncPageActivation and initBottomTabs touch the
     * fragments and the binding. Every step is skipped when the user is not signed in.
     */
    override fun initView() {
        if (!ensureSignedIn()) return
        // Ties the trading-hours loop to this activity's lifecycle under the same key that
        // onDestroy uses to stop it.
        this.tradingHoursTimer.bindToLifecycle(this, settings.onDestroyKey())

        val userId = SessionManager.getUserId()

        currentTabId = ResourceIds2.tabHome
        fragmentManager = supportFragmentManager
        AccountModule.current().setUserId(userId)
        // the signed-in user's real-time sockets (nothing else connects them)
        SocketClientProvider.client.connect(userId)

        // Only commits the fragments. The launch intent is handled later, from the commit
        // callback.
        initFrag()

        // Tells any option or calculator fragment that home is the active root tab. At this point
        // both fields are usually null, except for a found option fragment.
        syncPageActivation(ActivationReason.ROOT_TAB, "initial_home_tab")

        initBottomTabs()

        // 查询是否为交易时间
        provideViewModel().isTradingHours()

        // Runs on every fresh creation, so the permission dialog may appear each time the main
        // screen is built, subject to shouldShowPushDialog.
        checkPermissionsOnStart()

        provideViewModel().getVersionLatest(
            AppUtils.getAppVersionName(),
            DeviceInfoProvider.getDeviceInfo().brand
        )


        // The loop's first run comes after its 30-minute delay. The immediate isTradingHours call
        // above covers startup.
        startTimer(settings.initViewKey())
        ErrorReporter.resetUserData(this)
        MainThreadDispatcher.clearRunning()
        provideViewModel().reportDailyActive()
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)

    /**
     * Adds three fragments with only home shown. An option fragment already held by the manager,
     * found by tag or by type, is reused and hidden, never re-added.
     */
    private fun initFrag() {
        homeFragment = HomeFragment()
        marketFragment = MarketFragment()
        optionFragment = fragmentManager.findFragmentByTag(MAIN_OPTION_FRAGMENT_TAG) as? OptionFragment
            ?: fragmentManager.fragments
                .filterIsInstance<OptionFragment>()
                .firstOrNull()
        infoFragment = InfoFragment()
        fragmentManager.beginTransaction().apply {
            add(ResourceIds2.fragmentContainer, homeFragment)
            add(ResourceIds2.fragmentContainer, marketFragment)
            add(ResourceIds2.fragmentContainer, infoFragment)
            hide(marketFragment)
            optionFragment?.let { hide(it) }
            hide(infoFragment)
            show(homeFragment)
            // runOnCommit fires only after the transaction is applied. This guarantees the
            // fragments exist before any intent routing tries to show them.
            runOnCommit {
                postInitialJump()
            }
        }.commit()
    }

    fun provideViewModel() = viewModel

    /**
     * Sets the flag before opening system settings, so that onResume knows to re-check permission
     * when the user comes back.
     */
    private fun onPermissionRequested(activity: MainActivity) {
        activity.pendingPermissionCheck = true
        NotificationPermissionHelper.openNotificationSettings(activity)
    }

    private var pendingPermissionCheck = false

    /**
     * Reconciles push state for the foreground first, then reads PushManager. The dialog is
     * offered only when system notifications are off and the helper allows it. If the system
     * allows notifications but PushManager is disabled, nothing is shown.
     */
    private fun checkPermissionsOnStart() {
        val m1Manager = PushManager
        m1Manager.reconcile(AppEvent.Foreground)
        // Both the system permission and the app-level push switch must be on to count as enabled.
        val enabled = NotificationPermissionHelper.isNotificationEnabled() && m1Manager.isEnabled()
        if (!enabled) {
            val systemEnabled = NotificationPermissionHelper.isNotificationEnabled()
            if (!systemEnabled && NotificationPermissionHelper.shouldShowPushDialog()) {
                // The first lambda handles the user accepting and opens settings. The trailing
                // empty lambda ignores a dismissal.
                NotificationPermissionHelper.showPermissionDialog(this, {
                    onPermissionRequested(this)
                }) {}
            }
        }
    }

    /**
     * Returns the cached fragment if there is one. Otherwise it creates the fragment and commits
     * it hidden right away, so it already appears in fragmentManager.fragments when showFragment
     * runs next.
     */
    private fun getCalculatorFragment(): CalculatorMainFragment {
        calculatorFragment?.let { return it }
        return CalculatorMainFragment().also {
            calculatorFragment = it
            fragmentManager.beginTransaction()
                .add(ResourceIds2.fragmentContainer, it, MAIN_CALCULATOR_FRAGMENT_TAG)
                .hide(it)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Looks in three places in order: the cached field, a tagged fragment in the manager, then a
     * new instance committed hidden and at once. The lookup avoids adding a second option fragment
     * when one already exists.
     */
    private fun getOptionFragment(): OptionFragment {
        optionFragment?.let { return it }
        val existing = fragmentManager.findFragmentByTag(MAIN_OPTION_FRAGMENT_TAG) as? OptionFragment
        if (existing != null) {
            optionFragment = existing
            return existing
        }
        return OptionFragment().also {
            optionFragment = it
            fragmentManager.beginTransaction()
                .add(ResourceIds2.fragmentContainer, it, MAIN_OPTION_FRAGMENT_TAG)
                .hide(it)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Reached only from initFrag's commit callback, so it runs once per activity creation.
     */
    private fun postInitialJump() {
        // 等待底部tab view绘制完成后再跳转到对应路由
        requireBinding().root.post {
            handleInitialIntent()
        }
    }

    /**
     * Consumes the launch intent. A pending onNewIntent takes priority over the original launch
     * extras. After that, EventBus is registered, which also delivers any sticky notification map
     * waiting for onNotificationOpenByReceiver.
     */
    private fun handleInitialIntent() {
        if (!ensureSignedIn()) return
        // Must be set before handleNotificationExtras, which ignores its bundle while the activity
        // is not ready.
        isReady = true
        if (hasPendingIntent) {
            hasPendingIntent = false
            handleNewIntent(intent)
        } else {
            // Ad extras are read from the activity's current intent, while notification and push
            // routing use the passed intent. Here both are the same object.
            handleNotificationExtras(intent)
            if (!ensureSignedIn()) return
            handleAdIntent()
            handlePushIntent(intent)
        }
        // Registration is guarded so a second call cannot register twice. It is skipped entirely
        // when routing caused a login redirect.
        if (ensureSignedIn() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Returns true only for a live activity with a non-blank user id and token. On the first
     * failure it clears readiness, drops the notification bundle so it is not replayed, leaves the
     * activity unregistered from EventBus and opens login in a new task. Later calls simply return
     * false.
     */
    private fun ensureSignedIn(): Boolean {
        // Checked first, so a finishing, destroyed or already redirected activity never opens
        // login a second time.
        if (isRedirected || isFinishing || isDestroyed) return false
        if (SessionManager.getUserId().isNotBlank() &&
            SessionManager.getToken().isNotBlank()
        ) {
            return true
        }
        isRedirected = true
        isReady = false
        intent.removeExtra(KEY_NOTIFICATION_BUNDLE)
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
        try {
            eventBus.register(this)
        } finally {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this)
            }
        }
        PdfRouter.openLoginNewTask()
        return false
    }

    /**
     * Handles an intent delivered to the running activity: notification extras, then the news-tab
     * flag, the jump code and push routing. Everything after the first step stops if the session
     * has ended.
     */
    private fun handleNewIntent(intent: Intent) {
        handleNotificationExtras(intent)
        if (!ensureSignedIn()) return

        handleJumpToNews(intent)

        handleJumpCode()

        handlePushIntent(intent)
    }

    private fun handlePushIntent(intent: Intent) {
        pushHandler.route(intent)
    }

    /**
     * Routes a notification bundle at most once. If the activity is not ready, the bundle stays in
     * the intent so that handleInitialIntent can process it later. A blank extraParams value
     * routes nothing but still consumes the bundle.
     */
    private fun handleNotificationExtras(sourceIntent: Intent) {
        val bundle = sourceIntent.getBundleExtra(KEY_NOTIFICATION_BUNDLE) ?: return
        if (!isReady || !ensureSignedIn()) return

        try {
            val title = bundle.getString("title")
            val extraParams = bundle.getString("extraParams")
            if (!extraParams.isNullOrBlank()) {
                PushRouteHandler.handlePushRoute(this, title, extraParams, true)
            }
        } finally {
            // Removed in finally, so a failing route does not leave the bundle in place to be
            // retried on the next intent.
            sourceIntent.removeExtra(KEY_NOTIFICATION_BUNDLE)
        }
    }

    /**
     * Reads the jump code from the activity's current intent, not from a parameter. Onnewintent
     * therefore has to call setIntent first for this to see the new code.
     */
    private fun handleJumpCode() {
        if (intent.hasExtra("key_main_jump_code")) {
            needSignIn = true
            val data = intent.getStringExtra("key_main_jump_code")
            data?.let {
                try {
                    // A plain substring test picks the format. Only a value containing both "page"
                    // and "type" is parsed as JSON. Anything else, such as a bare key like "NCD",
                    // is sent to the grid navigator as it is. Malformed JSON is caught and only
                    // printed.
                    if (data.contains("page") && data.contains("type")) {
                        val json = JSONObject(data)
                        when (json.optString("type", "")) {
                            "native", "func" -> {
                                if (json.has("version")) {
                                    val version = json.get("version") ?: ""
                                    val currentVersionCode = AppUtils.getAppVersionName()
                                    // A positive result sends the user an upgrade toast instead of
                                    // the jump. A payload with no version field always jumps.
                                    if (AppUpdateUtil.compareVersions(version.toString(), currentVersionCode) > 0) {
                                        ToastHelper.showToast("请升级到最新版本")
                                    } else {
                                        handleJsonPage(json)
                                    }
                                } else {
                                    handleJsonPage(json)
                                }
                            }

                            "h5" -> {
                                if (json.has("version")) {
                                    val version = json.get("version") ?: ""
                                    val currentVersionCode = AppUtils.getAppVersionName()
                                    if (AppUpdateUtil.compareVersions(version.toString(), currentVersionCode) > 0) {
                                        ToastHelper.showToast("请升级到最新版本")
                                    } else {
                                        // Jump codes carry no title, so the opened page gets an
                                        // empty one.
                                        openNewsOrLink(json, "")
                                    }
                                } else {
                                    openNewsOrLink(json, "")
                                }
                            }
                        }
                    } else {
                        gridEventHandler.dispatch(
                            GridEventBean(data),
                            null
                        )
                        // Replacing the intent with an empty one stops the same jump code from
                        // being handled again. Keys in allowedJumpKeys keep their intent.
                        if (!allowedJumpKeys.contains(data))
                            setIntent(Intent())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Handles an ad payload in the "params_ad" bundle. Its JSON "type" chooses native/func page
     * routing or an h5 news/link page, with the same version check as jump codes. Unknown types do
     * nothing.
     */
    private fun handleAdIntent() {
        val bundle = intent.getBundleExtra("params_ad")
        bundle?.let {
            val data = it.getString("data")
            val title = it.getString("title")
            data?.let {
                // Invalid JSON returns from the whole function, so nothing is routed and the
                // intent is kept.
                val json = try { JSONObject(data) } catch (e: Exception) { e.printStackTrace(); return }
                when (json.optString("type", "")) {
                    "native", "func" -> {
                        if (json.has("version")) {
                            val version = json.get("version") ?: ""
                            val currentVersionCode = AppUtils.getAppVersionName()
                            if (AppUpdateUtil.compareVersions(version.toString(), currentVersionCode) > 0) {
                                ToastHelper.showToast("请升级到最新版本")
                            } else {
                                handleJsonPage(json)
                            }
                        } else {
                            handleJsonPage(json)
                        }
                    }

                    "h5" -> {
                        if (json.has("version")) {
                            val version = json.get("version") ?: ""
                            val currentVersionCode = AppUtils.getAppVersionName()
                            if (AppUpdateUtil.compareVersions(version.toString(), currentVersionCode) > 0) {
                                ToastHelper.showToast("请升级到最新版本")
                            } else {
                                openNewsOrLink(json, title)
                            }
                        } else {
                            openNewsOrLink(json, title)
                        }
                        // Only the h5 branch clears the intent here. The native and func paths
                        // rely on handleJsonPage, which clears it for keys outside
                        // allowedJumpKeys.
                        this@MainActivity.setIntent(Intent())
                    }
                }
            }
        }
    }

    private fun handleJumpToNews(intent: Intent) {
        if (intent.getBooleanExtra("jumpToNews", false)) {
            val viewId = requireBinding().bottomTab.tab4Layout.id
            switchTab(viewId, requireBinding().bottomTab)
        }
    }

    /**
     * Binds the five tab views to switchTab and marks home as selected with index 0. switchTab
     * itself ignores taps on the tab that is already current.
     */
    private fun initBottomTabs() {
        val bottomTab = requireBinding().bottomTab
        updateTabIcons(bottomTab, 0)
        bottomTab.tab3Layout.setOnClickListener {
            switchTab(it.id, bottomTab)
        }

        bottomTab.tab5Layout.setOnClickListener {
            switchTab(it.id, bottomTab)
        }

        bottomTab.tab4Layout.setOnClickListener {
            switchTab(it.id, bottomTab)
        }

        bottomTab.tab6Layout.setOnClickListener {
            switchTab(it.id, bottomTab)
        }

        bottomTab.tab1Layout.setOnClickListener {
            switchTab(it.id, bottomTab)
        }
    }

    /**
     * Resets all five icons and labels to their normal state, then highlights one. The index is 0
     * for home, 1 for market, 2 for info, 3 for option and 4 for calculator. Any other index
     * leaves every tab unhighlighted.
     */
    private fun updateTabIcons(bottomTab: LayoutBottomTabBinding, index: Int) {
        bottomTab.ivTab2Icon.setImageResource(ImageRes.homeNormal)
        bottomTab.tvTab2Label.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))

        bottomTab.ivTab4Icon.setImageResource(ImageRes.marketNormal)
        bottomTab.tvTab4Label.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))

        bottomTab.ivTab5Icon.setImageResource(ImageRes.optionNormal)
        bottomTab.tvTab5Label.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))

        bottomTab.ivTab3Icon.setImageResource(ImageRes.infoNormal)
        bottomTab.tvTab3Label.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))

        bottomTab.ivTab1Icon.setImageResource(ResourceIdsMain.calculatorNormal)
        bottomTab.tvTab1Label.setTextColor(resources.getColor(ColorIds.tabTextNormal, null))

        when (index) {
            0 -> {
                bottomTab.ivTab2Icon.setImageResource(ImageRes.homeSelected)
                bottomTab.tvTab2Label.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
            }

            1 -> {
                bottomTab.ivTab4Icon.setImageResource(ImageRes.marketSelected)
                bottomTab.tvTab4Label.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
            }

            2 -> {
                bottomTab.ivTab3Icon.setImageResource(ImageRes.infoSelected)
                bottomTab.tvTab3Label.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
            }

            3 -> {
                bottomTab.ivTab5Icon.setImageResource(ImageRes.optionSelected)
                bottomTab.tvTab5Label.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
            }

            4 -> {
                bottomTab.ivTab1Icon.setImageResource(ResourceIdsMain.calculatorSelected)
                bottomTab.tvTab1Label.setTextColor(resources.getColor(ColorIds.tabTextSelected, null))
            }
        }
    }

    /**
     * Does nothing when the tab is already current. Otherwise it records the new tab first, so
     * that updateMarketVisibility and syncPageActivation at the end read the new value.
     */
    private fun switchTab(tabId: Int, bottomTab: LayoutBottomTabBinding) {
        if (currentTabId == tabId)
            return
        else
            currentTabId = tabId

        when (tabId) {
            ResourceIds2.tabHome -> {
                showFragment(homeFragment)
                CommonUtils.setStatusBarColor(
                    this, ColorIds.statusBarHome
                )
                updateTabIcons(bottomTab, 0)
                trackEvent { EventTracker.track("910000000001") }
            }

            ResourceIds2.tabMarket -> {
                showFragment(marketFragment)
                CommonUtils.setStatusBarColor(
                    this, ColorIds.statusBarDefault
                )
                updateTabIcons(bottomTab, 1)
                trackEvent { EventTracker.track("920100000001") }
            }

            ResourceIds2.tabInfo -> {
                showFragment(infoFragment)
                CommonUtils.setStatusBarColor(
                    this, ColorIds.statusBarDefault
                )
                updateTabIcons(bottomTab, 2)
            }

            ResourceIds2.tabOption -> {
                // Option and calculator fragments are created on their first selection through
                // their getters.
                showFragment(getOptionFragment())
                updateTabIcons(bottomTab, 3)
                CommonUtils.setStatusBarColor(
                    this, ColorIds.statusBarDefault
                )
                trackEvent { EventTracker.track("930000000001") }
            }

            ResourceIds2.tabCalculator -> {
                showFragment(getCalculatorFragment())
                CommonUtils.setStatusBarColor(
                    this, ColorIds.statusBarDefault
                )
                updateTabIcons(bottomTab, 4)
            }
        }

        // Runs for every tab change, so the market fragment learns both when it is shown and when
        // it is hidden.
        updateMarketVisibility("switchTab:$tabId")
        syncPageActivation(ActivationReason.ROOT_TAB, "switchTab:$tabId")
    }


    private fun updateMarketVisibility(source: String) {
        // onCreate 阶段可能尚未初始化，直接跳过
        if (!::marketFragment.isInitialized) return
        // 根据当前选中的tab切换行情页面显示状态
        val visible = currentTabId == requireBinding().bottomTab.tab5Layout.id
        // Market counts as visible only when the current tab id equals tab5Layout's id.
        marketFragment.setVisible(visible, source)
    }

    /**
     * Sends each lazily created fragment a visibility flag with the reason for the change. A
     * fragment that has not been created yet is skipped, and gets no signal until the next sync
     * after it exists.
     */
    private fun syncPageActivation(
        source: ActivationReason,
        reason: String,
    ) {
        updateOptionActivation(
            visible = currentTabId == requireBinding().bottomTab.tab6Layout.id,
            source = source,
            reason = reason,
        )
        updateCalculatorActivation(
            visible = currentTabId == requireBinding().bottomTab.tab1Layout.id,
            source = source,
            reason = reason,
        )
    }

    private fun updateOptionActivation(
        visible: Boolean,
        source: ActivationReason,
        reason: String,
    ) {
        optionFragment?.onVisibilityChanged(
            visible,
            PageActivationSignal(source, reason),
        )
    }

    private fun updateCalculatorActivation(
        visible: Boolean,
        source: ActivationReason,
        reason: String,
    ) {
        calculatorFragment?.onVisibilityChanged(
            visible,
            PageActivationSignal(source, reason),
        )
    }

    /**
     * Hides every fragment the manager holds, including ones added elsewhere, then shows the
     * target. This keeps exactly one tab fragment visible without tracking which was shown before.
     */
    private fun showFragment(desFragment: Fragment) {
        val fragments = fragmentManager.fragments
        val transaction = fragmentManager.beginTransaction()
        fragments.forEach {
            transaction.hide(it)
        }
        transaction.show(desFragment)
        // Allowing state loss lets a tab switch that comes from a late callback still commit after
        // the state has been saved, instead of throwing.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Opens the info tab and asks the view model to jump to a view-point entry keyed as
     * "View_Point:" plus the id.
     */
    fun openViewPoint(isSystemNotification: Boolean, id: String) {
        if (!isSystemNotification) {
            // Unless the call comes from a system notification, every other activity is closed so
            // that the main screen is on top.
            ActivityUtils.finishOtherActivities(MainActivity::class.java, false)
        }

        val viewId = requireBinding().bottomTab.tab4Layout.id
        switchTab(viewId, requireBinding().bottomTab)

        provideViewModel().jumpToInfoTab("View_Point:$id")
    }

    /**
     * 打开产品详情
     */
    fun openProductDetail(
        code: String,
        key: String,
        name: String,
        listedMarket: String
    ) {
        BondDetailNavigation.open(
            this,
            code,
            key,
            name,
            listedMarket
        )
    }

    /**
     * Marks the activity not ready and stops the trading-hours loop before teardown. It leaves
     * EventBus afterwards if it is still registered.
     */
    override fun onDestroy() {
        isReady = false
        stopTimer(settings.onDestroyKey())
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * setIntent comes first so that handleJumpCode and handleAdIntent, which read the activity's
     * intent, see the new one. Before the ready point, the intent is only parked.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!ensureSignedIn()) return
        if (!isReady) {
            hasPendingIntent = true
            return
        }
        handleNewIntent(intent)
    }

    /**
     * Re-sends the visibility signals, because returning from another activity does not go through
     * switchTab.
     */
    override fun onResume() {
        super.onResume()
        updateMarketVisibility("activity_on_resume")
        syncPageActivation(ActivationReason.ACTIVITY_RETURN, "activity_on_resume")
        // Only after a trip to notification settings is push turned on, and only if the user
        // granted permission there. Reconciliation runs whether or not the permission was granted.
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false
            if (NotificationPermissionHelper.isNotificationEnabled()) {
                PushManager.setEnabled(true)
            }
            PushManager.reconcile(AppEvent.PermissionChanged)
        }
    }

    /**
     * Sticky, so a map posted before this activity registers is still delivered when
     * handleInitialIntent registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNotificationOpenByReceiver(mapParams: Map<String, String>) {
        // Other map events on the bus are ignored and keep their sticky state.
        if (mapParams["type"] != NOTIFICATION_TYPE) return

        try {
            if (isReady && ensureSignedIn()) {
                PushRouteHandler.handlePushRoute(
                    this@MainActivity,
                    mapParams["title"],
                    mapParams["extraParams"],
                    false,
                )
            }
        } finally {
            val eventBus = EventBus.getDefault()
            // Removes the sticky event only if it is still this exact map. A newer map posted in
            // the meantime stays for later delivery.
            if (eventBus.getStickyEvent(mapParams.javaClass) === mapParams) {
                eventBus.removeStickyEvent(mapParams)
            }
        }
    }

    /**
     * Body of the periodic loop. The tradingHourState observer in initObservable applies the
     * result.
     */
    private fun refreshTradingHours() {
        this.provideViewModel().isTradingHours()
    }

    /**
     * Must be declared before tradingHoursTimer, because property initializers run in order and
     * the timer's loop name is taken from it.
     */
    private val settings = LoopKeys.create(this)
    /**
     * 1800 × 1000 = 1,800,000 ms, which is 30 minutes for both the first delay and each interval.
     */
    private val tradingHoursTimer = PeriodicLoop(
        loopName = settings.loopKeyFor("tradingHours"),
        delayMs = 1800 * 1000L,
        intervalMs = 1800 * 1000L,
        logger = { },
        task = this::refreshTradingHours,
    )

    private fun startTimer(reason: String) {
        tradingHoursTimer.start(reason)
    }

    private fun stopTimer(reason: String) {
        tradingHoursTimer.stop(reason)
    }

    /**
     * Like openViewPoint without the view-model jump: it closes other activities unless the call
     * comes from a system notification, then shows the info tab.
     */
    fun openInfoTab(isSystemNotification: Boolean) {
        if (!isSystemNotification) {
            ActivityUtils.finishOtherActivities(MainActivity::class.java, false)
        }

        val viewId = requireBinding().bottomTab.tab4Layout.id
        switchTab(viewId, requireBinding().bottomTab)
    }

    /**
     * newsId takes precedence over linkUrl. An empty newsId shows an error toast and opens
     * nothing, a payload with neither key does nothing, and the title may be null.
     */
    private fun openNewsOrLink(jsonObject: JSONObject, title: String?) {
        if (jsonObject.has("newsId")) {
            val id = jsonObject.get("newsId") ?: ""
            if (id.toString().isEmpty()) {
                ToastHelper.showToast("参数有误")
                return
            }
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", AppUrls.News.detailUrl())
            bundle.putString("id", id.toString())
            bundle.putBoolean("showShare", true)
            bundle.putBoolean("showImg", true)
            WebViewActivity.start(this, bundle)
            return
        }
        if (jsonObject.has("linkUrl")) {
            val linkUrl = jsonObject.get("linkUrl") ?: ""
            val bundle = Intent(this, WebViewSampleActivity::class.java).apply {
                putExtra("url", linkUrl.toString())
                putExtra("title", title)
            }
            startActivity(bundle)
        }
    }

    /**
     * Dispatches the "page" value with the full JSON and a 2000 ms delay. Only "native" pages pass
     * their trimmed "params", where an empty string becomes null. "func" pages send the key alone.
     * A payload without "page" does nothing.
     */
    private fun handleJsonPage(jsonObject: JSONObject) {
        if (jsonObject.has("page")) {
            val rootCode = jsonObject.get("page") ?: ""
            if (jsonObject.optString("type") == "native") {
                gridEventHandler.dispatch(
                    GridEventBean(
                        rootCode.toString(),
                        params = jsonObject.optString("params").trim()
                            .ifEmpty { null }),
                    jsonObject,
                    2000L
                )
            } else {
                gridEventHandler.dispatch(
                    GridEventBean(rootCode.toString()),
                    jsonObject,
                    2000L
                )
            }
            // Keeps the intent only for keys in allowedJumpKeys. For all other keys it replaces
            // the intent with an empty one, so the same jump is not taken again.
            if (!allowedJumpKeys.contains(rootCode))
                setIntent(Intent())
        }
    }

    /**
     * Page keys whose jump intent is kept after dispatch. Both handleJumpCode and handleJsonPage
     * check against this list.
     */
    private val allowedJumpKeys =
        arrayListOf("Interest_Rate", "Finance_Bill", "bill", "NCD", "Credit", "Issue")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the zxing scanner are handled here. The tracking call at the end runs
        // for every such result, including a cancelled scan.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null) {
                // Null contents means the scan was cancelled, so nothing is parsed.
                if (result.contents != null) {
                    ToastHelper.logInfo("扫码返回: " + result.contents)
                    try {
                        //解析扫码返回的字符串
                        val content = result.contents
                        // "token=abc123" splits into ["token", "abc123"] and opens the result
                        // screen with "abc123". A value containing "token" but no "=" has no
                        // second element and gets the unsupported toast.
                        val arr = content.split("=")

                        // 页面跳转参数
                        if ((arr.contains("token") || arr[0].contains("token")) && arr.size > 1) {
                            val intent = Intent(this, ScanQrResultActivity::class.java)
                            intent.putExtra("key_qr_code", arr[1])
                            startActivity(intent)
                        } else {
                            ToastHelper.showToast("不支持该网址$content")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Runs outside the null checks, so it is tracked whether or not a code was read.
            trackEvent { EventTracker.track("910000000001") }
        }
    }

    /**
     * EventBus subscriber that only records a tracking event. The bean's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEventPos(bean: UserEventBean) {
        trackEvent { EventTracker.track("950400000001") }
    }

    /**
     * The tags let getOptionFragment and initFrag find fragments the manager already holds.
     * KEY_NOTIFICATION_BUNDLE is the intent extra that ensureSignedIn and handleNotificationExtras
     * remove.
     */
    private companion object {
        private const val MAIN_OPTION_FRAGMENT_TAG = "main_option_fragment"
        private const val MAIN_CALCULATOR_FRAGMENT_TAG = "main_calculator_fragment"
        private const val NOTIFICATION_TYPE = "notification"
        private const val KEY_NOTIFICATION_BUNDLE = "params_notification"
    }
}
