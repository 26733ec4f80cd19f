/*
 * Drives one-tap phone-number login through the JVerification SDK. initSdk requests an
 * asynchronous init whose success callback chains into preLogin. The two volatile flags record
 * whether pre-login is running and whether it reported success, and isPreLoginReady combines them
 * with the SDK's own init state. startLoginAuth registers a custom auth-page UI, then starts
 * loginAuth and routes the result to onToken or onFailure. checkboxChecked is written by
 * AuthPageListener and read when the login button is tapped, so an unchecked box shows
 * PrivacyDialog, whose agree action resumes the SDK login through LoginClickAdapter.
 */
package login

import app.util.ThrottleGate
import app.flags.WebPageLauncher
import appcontext.AppContext
import app.login2.PrivacyDialog
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.StringIds
import app.keyboard.ResourceUtils
import v6.DensityUtils
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyCollectControl
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import org.json.JSONObject

/**
 * 极光认证登录辅助类
 * 处理 SDK 初始化、一键登录流程及自定义 UI 的回调逻辑
 */
internal object JVerifyLoginHelper {

  // 隐私协议勾选状态
  @JvmField
  var checkboxChecked = false

  // 预登录状态
  @Volatile
  var preLoginSucceeded = false

  /**
   * Set just before pre-login starts. It is cleared by every outcome: the pre-login callback, a
   * failed init code, or preLogin finding the SDK not initialized.
   */
  @Volatile
  var preLoginInFlight = false

  // ==================== SDK 初始化 ====================

  /**
   * 初始化极光认证 SDK
   */
  fun initSdk() {
    // Without an application context nothing is initialized, so both flags stay false and no
    // pre-login starts.
    val appContext = AppContext.appContext ?: return

    JVerificationInterface.setDebugMode(true)

    // Init is asynchronous; its result arrives in handleInitResult, which is the only place
    // preLogin is started from here.
    JVerificationInterface.init(appContext) { code, msg ->
      handleInitResult(appContext, code, msg)
    }

    // 关闭 PI 信息收集
    val collectControl = JVerifyCollectControl.Builder().apply {
      // Collection of MAC, IMEI and IMSI is switched off on the builder before the control is
      // applied to the SDK.
      mac(false)
      imei(false)
      imsi(false)
    }.build()
    JVerificationInterface.setCollectControl(appContext, collectControl)
  }

  private fun handleInitResult(context: Context, code: Int, msg: String?) {
    // On init success pre-login is marked in flight here; preLoginSucceeded is set when pre-login reports back.
    // Any other code resets both flags and starts no pre-login.
    if (code == 8000) {
      preLoginInFlight = true
      // Uses the application context captured in initSdk, not an activity.
      preLogin(context)
    } else {
      preLoginSucceeded = false
      preLoginInFlight = false
    }
  }

  // ==================== 预登录 ====================

  fun preLogin(context: Context) {
    // If init has not succeeded, no callback will arrive to clear the in-flight flag, so it is
    // cleared here instead.
    if (JVerificationInterface.isInitSuccess()) {
      JVerificationInterface.preLogin(context, 8000) { code, msg, json ->
        handlePreLoginResult(code, msg, json)
      }
    } else {
      preLoginInFlight = false
    }
  }

  private fun handlePreLoginResult(code: Int, msg: String?, json: JSONObject?) {
    // Only code 7000 counts as success. Any other code overwrites an earlier success with false.
    preLoginSucceeded = code == 7000
    preLoginInFlight = false
  }

  fun isPreLoginReady(): Boolean {
    // Readiness needs both the flag set by the pre-login callback and the SDK's own init state.
    return preLoginSucceeded && JVerificationInterface.isInitSuccess()
  }

  // ==================== 一键登录认证 ====================

  /**
   * 启动极光一键登录认证页面
   * @param context 上下文
   * @param onAuthPage 认证页面事件回调
   * @param onAuthPageBuilt 切换号码点击回调
   * @param onFailure 认证失败回调
   * @param onToken 认证成功回调，参数为 Token
   */
  fun startLoginAuth(
    context: Context,
    onAuthPage: (() -> Unit)?,
    onAuthPageBuilt: (() -> Unit)?,
    onFailure: ((Int, String) -> Unit)?,
    onToken: (String) -> Unit
  ) {
    // The custom UI config is built and registered first, so it is already set when loginAuth
    // opens the page.
    buildAuthPage(context, onAuthPageBuilt)

    val loginSettings = LoginSettings().apply {
      // The page is not closed automatically when a result arrives, and nothing in this object
      // closes it.
      isAutoFinish = false
      // 1000 * 15 evaluates to 15000.
      timeout = 1000 * 15
      // A new listener is created for each login, so it carries this call's onAuthPage callback.
      authPageEventListener = AuthPageListener(onAuthPage)
    }

    JVerificationInterface.loginAuth(context, loginSettings) { code, token, extra, json ->
      handleLoginResult(onToken, onFailure, code, token, extra, json)
    }
  }

  private fun handleLoginResult(
    onToken: (String) -> Unit,
    onFailure: ((Int, String) -> Unit)?,
    code: Int,
    token: String?,
    extra: String,
    json: JSONObject?
  ) {
    // Success needs both code 6000 and a non-empty token. Any other code, or 6000 with an empty
    // token, goes to onFailure with the code and the token text.
    if (code == 6000 && token!!.isNotEmpty()) {
      onToken(token)
    } else {
      onFailure?.invoke(code, token!!)
    }
  }

  // ==================== 隐私协议弹窗 ====================

  fun showPrivacyDialog(
    context: Context?,
    activity: Activity?,
    privacyList: List<PrivacyBean>?,
    callback: JVerifyLoginBtClickCallback
  ) {
    // When the box is already checked this method does nothing. Only an unchecked box with a
    // non-empty list shows the dialog.
    if (!checkboxChecked) {
      if (privacyList!!.isNotEmpty()) {
        // Only the first entry of the list the SDK passes in is shown in the dialog.
        val bean = privacyList[0]
        // Agreeing in the dialog calls callback.login() through LoginClickAdapter; disagreeing
        // does nothing.
        PrivacyDialog(activity!!, bean, LoginClickAdapter(callback)).show()
      }
    }
  }

  fun setCheckboxChecked(checked: Boolean) {
    // Called from AuthPageListener on cmd 6. The event message text decides the value.
    checkboxChecked = checked
  }

  // ==================== UI 构建 ====================

  private fun buildAuthPage(
    context: Context,
    onAuthPageBuilt: (() -> Unit)?
  ) {
    val privacyList = createPrivacyConfig()
    val layoutConfig = createLayoutConfig()

    // 创建自定义视图
    val otherLoginText = context.getString(StringIds.otherLogin)

    // The separator gets a generated id because the other two labels are positioned relative to
    // it. It is centered horizontally, so switch-number sits at its start side and other-login at
    // its end side.
    val menuLeft = createLabel(context, "｜").apply {
      id = View.generateViewId()
      layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        topMargin = layoutConfig.menuNav
      }
    }

    val menuRight = createLabel(context, "切换号码").apply {
      layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        addRule(RelativeLayout.START_OF, menuLeft.id)
        topMargin = layoutConfig.menuNav
        marginEnd = layoutConfig.menuMargin
      }
    }

    val menuLog = createLabel(context, otherLoginText).apply {
      layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        addRule(RelativeLayout.END_OF, menuLeft.id)
        topMargin = layoutConfig.menuNav
        marginStart = layoutConfig.menuMargin
      }
    }

    val serviceTelNumber = "400-555-0100"
    val noLoginText = "随便看看"

    val serviceTelPrefix = "联系我们: "
    val serviceTelString = "$serviceTelPrefix$serviceTelNumber"

    // Span offsets are computed from string lengths. The 6-character prefix and 12-character
    // number give the dial span the range 6 to 18.
    val builder = SpannableStringBuilder(serviceTelString).apply {
      setSpan(
        DialSpan(context),
        serviceTelPrefix.length,
        serviceTelPrefix.length + serviceTelNumber.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      // Colors only the number; the prefix keeps the TextView's own text color.
      setSpan(
        ForegroundColorSpan(context.getColor(ColorIds.loginText)),
        serviceTelPrefix.length,
        serviceTelPrefix.length + serviceTelNumber.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      append("    ")
      append("|")
      append("    ")
      append(noLoginText)
      // The spans are computed from the builder's new end after the appends. The nine separator
      // characters bring the length to 27, and the 4-character text then spans 27 to 31.
      setSpan(
        UnLoginSpan(context),
        length - noLoginText.length,
        length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      setSpan(
        ForegroundColorSpan(context.getColor(ColorIds.loginText)),
        length - noLoginText.length,
        length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }

    // LinkMovementMethod is what lets the two ClickableSpans receive taps; without it the spans
    // would render but not react.
    val serviceTel = TextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
      setTextColor(resources.getColor(ColorIds.loginText, null))
      gravity = Gravity.CENTER_HORIZONTAL
      movementMethod = LinkMovementMethod.getInstance()
      highlightColor = context.getColor(ColorIds.highlight)
      text = builder
      layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        // Pinned to the bottom of the custom area and inset by the left/right padding and bottom
        // margin from LayoutConfig.
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        setMargins(
          layoutConfig.paddingLeft,
          0,
          layoutConfig.paddingRight,
          layoutConfig.serviceTelMarginBottom
        )
      }
    }

    val jVerifyUIConfig = JVerifyUIConfig.Builder().apply {
      // 标题栏
      dimensionUnit = 1
      setAuthBGImgPath("bg_j_verification")
      setNavColor(context.getColor(ColorIds.navBar))
      setStatusBarColorWithNav(true)
      setNavText("")
      setNavReturnBtnHidden(true)

      // LOGO
      setLogoImgPath("icon_j_verification_logo")
      setLogoWidth(layoutConfig.logoWidth)
      setLogoHeight(layoutConfig.logoHeight)
      setLogoOffsetY(layoutConfig.logoOffsetY)

      // 号码
      setNumberColor(context.getColor(ColorIds.numberText))
      setNumberSize(28)
      setNumberTextBold(true)
      setNumFieldOffsetY(layoutConfig.numFieldOffsetY)

      // 推广语
      setSloganTextColor(context.getColor(ColorIds.loginText))
      setSloganTextSize(10)
      setSloganOffsetY(layoutConfig.sloganOffsetY)

      // 隐私条
      setPrivacyTopOffsetY(layoutConfig.privacyTopOffsetY)
      setAppPrivacyColor(context.getColor(ColorIds.loginText), context.getColor(ColorIds.privacyLink))
      setUncheckedImgPath("icon_j_checkbox_off")
      setCheckedImgPath("icon_j_checkbox_on")
      setPrivacyCheckboxSize(12)
      setPrivacyText("登录即同意", "")
      setPrivacyNameAndUrlBeanList(privacyList)
      setPrivacyMarginL(32)
      setPrivacyMarginR(32)
      setPrivacyTextSize(12)

      // 按钮
      setLogBtnText("本机号码一键登录")
      setLogBtnTextColor(context.getColor(ColorIds.numberText))
      setLogBtnTextSize(16)
      setLogBtnWidth(layoutConfig.logBtnWidth)
      setLogBtnHeight(layoutConfig.logBtnHeight)
      setLogBtnImgPath("bg_j_log_btn")
      setLogBtnOffsetY(layoutConfig.logBtnOffsetY)
      // The lambda's context and privacyList shadow the outer ones; they are whatever the SDK
      // passes when the login button is tapped.
      setLoginActionListener { context, activity, privacyList, callback ->
        showPrivacyDialog(context, activity, privacyList, callback)
      }

      // 自定义视图
      addCustomView(menuRight, true) { clickContext, v ->
        runCallback(onAuthPageBuilt, clickContext, v)
      }
      // The separator and contact handlers are empty. Taps on the contact row act only through its
      // own dial and browse spans.
      addCustomView(menuLeft, false) { clickContext, v ->
        onSeparatorClick(clickContext, v)
      }
      // Passes the outer context from startLoginAuth to WebPageLauncher, not the click context.
      addCustomView(menuLog, true) { clickContext, v ->
        onOtherLoginClick(context, clickContext, v)
      }
      addCustomView(serviceTel, false) { clickContext, v ->
        onContactClick(clickContext, v)
      }
    }.build()

    // Each startLoginAuth call builds and sets a new config that carries that call's
    // onAuthPageBuilt.
    JVerificationInterface.setCustomUIWithConfig(jVerifyUIConfig)
  }

  private fun createPrivacyConfig(): List<PrivacyBean> {
    // Order matters because showPrivacyDialog passes only the first entry of the list it receives
    // to PrivacyDialog.
    return listOf(
      PrivacyBean(
        "、产品使用许可协议",
        "https://legal.example/basehtml/mobile/app/usagelicense.html",
        ""
      ),
      PrivacyBean(
        "隐私政策",
        "https://legal.example/basehtml/mobile/app/privacypolicy.html",
        " 及 "
      )
    )
  }

  private fun createLayoutConfig(): LayoutConfig {
    // Most values are dimension resources converted to pixels and truncated by toInt(). The
    // margins and paddings are dp values converted by DensityUtils, while logBtnHeight is a raw 40
    // with no conversion.
    return LayoutConfig(
      logoWidth = ResourceUtils.dimenToPx(DrawableIds.logoWidth).toInt(),
      logoHeight = ResourceUtils.dimenToPx(DrawableIds.logoHeight).toInt(),
      logoOffsetY = ResourceUtils.dimenToPx(DrawableIds.logoOffsetY).toInt(),
      numFieldOffsetY = ResourceUtils.dimenToPx(DrawableIds.numFieldOffsetY).toInt(),
      sloganOffsetY = ResourceUtils.dimenToPx(DrawableIds.sloganOffsetY).toInt(),
      privacyTopOffsetY = ResourceUtils.dimenToPx(DrawableIds.privacyTopOffsetY).toInt(),
      logBtnWidth = ResourceUtils.dimenToPx(DrawableIds.logBtnWidth).toInt(),
      logBtnOffsetY = ResourceUtils.dimenToPx(DrawableIds.logBtnOffsetY).toInt(),
      menuNav = ResourceUtils.dimenToPx(DrawableIds.menuTopMargin).toInt(),
      serviceTelMarginBottom = DensityUtils.dpToPxInt(30f),
      menuMargin = DensityUtils.dpToPxInt(8f),
      logBtnHeight = 40,
      paddingLeft = DensityUtils.dpToPxInt(36f),
      paddingRight = DensityUtils.dpToPxInt(36f)
    )
  }

  /**
   * Shared style for the three menu labels: 14dp text in the login text color, 10dp top and bottom
   * padding, and centered gravity.
   */
  private fun createLabel(context: Context, text: CharSequence): TextView {
    return TextView(context).apply {
      this.text = text
      setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
      setTextColor(context.getColor(ColorIds.loginText))
      setPadding(
        0,
        DensityUtils.dpToPxInt(10f),
        0,
        DensityUtils.dpToPxInt(10f)
      )
      gravity = Gravity.CENTER
    }
  }

  /**
   * Adapts a no-argument callback to the SDK's (context, view) click signature. Both arguments are
   * ignored, and a null callback does nothing.
   */
  private fun runCallback(callback: (() -> Unit)?, context: Context, v: View) {
    callback?.invoke()
  }

  /**
   * 其他登录方式分割线点击事件
   */
  private fun onSeparatorClick(context: Context, v: View) {
  }

  /**
   * 其他登录方式点击事件
   */
  private fun onOtherLoginClick(activityContext: Context, context: Context, v: View) {
    // Repeated taps within the throttle interval are dropped before the web page opens.
    if (ThrottleGate.instance.isWithinInterval()) return
    WebPageLauncher.openWebPage(activityContext)
  }

  /**
   * 联系我们点击事件
   */
  private fun onContactClick(context: Context, v: View) {
  }

  /**
   * 布局配置数据类
   */
  private data class LayoutConfig(
    val logoWidth: Int,
    val logoHeight: Int,
    val logoOffsetY: Int,
    val numFieldOffsetY: Int,
    val sloganOffsetY: Int,
    val privacyTopOffsetY: Int,
    val logBtnWidth: Int,
    val logBtnHeight: Int,
    val logBtnOffsetY: Int,
    val menuNav: Int,
    val serviceTelMarginBottom: Int,
    val menuMargin: Int,
    val paddingLeft: Int,
    val paddingRight: Int,
  )
}
