/*
 * Runs a login screen with two modes that share one button: account and password, or mobile number
 * and code. A password login sends an MD5 hash to the view model, and the response goes to
 * onPasswordLogin. If the mobile number or the device is not yet bound, it stores the session and
 * opens VerifyMobileActivity, whose success result calls loginWithPassword again. A code login
 * goes to onMobileVerified, which either offers the formal account or sends a second visitor login
 * handled by onVisitorLogin. Each request sets inProgress and shows the loading dialog, and each
 * response handler clears them.
 */
package com.melretra.qeubee.mobile.login.page

import android.content.Intent
import com.melretra.qeubee.mobile.MainActivity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.countdown.CountdownConfig
import app.countdown.bindCountdown
import app.live.util.ToastHelper
import app.login2.PrivacyDialog
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.util.CryptoHelper
import app.util.PreferenceStore
import app.util.SessionManager
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityLogiBinding
import com.melretra.qeubee.mobile.login.bean.LoginBean
import com.melretra.qeubee.mobile.login.bean.LoginMobileVerifyBean
import com.melretra.qeubee.mobile.login.bean.LoginTempNamePwdBean
import com.melretra.qeubee.mobile.login.viewmodel.LogiViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import login.JVerifyLoginHelper
import ui.dialog.OptionDialog

/**
 * 登录页（ARouter /mine/user_login）：账号密码登录正式账号，手机验证码登录游客账号；
 * 预登录成功时先拉起本机号码一键登录页。
 */
class LoginActivity : BaseVMVBActivity<ActivityLogiBinding, LogiViewModel>() {

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(LogiViewModel::class.java)
    }

    /** true 为验证码登录，false 为账号密码登录 */
    private var codeMode = false
    /**
     * Login is refused until this is true. It changes only through the checkbox and when a
     * one-click token arrives.
     */
    private var agreed = false
    private var passwordVisible = false
    /**
     * Blocks repeated login taps while a request is pending. Every response handler resets it
     * before anything else.
     */
    private var inProgress = false
    /** 游客登录所用的密码，保存到会话中，供下次启动时自动登录 */
    private var visitorPassword = ""

    /** 设备或手机号验证通过后，用同一账号重新登录 */
    private val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK &&
            result.data?.getBooleanExtra("key_verify_mobile_bind_mac_success", false) == true
        ) {
            // The account and password fields still hold what was sent, so the same credentials
            // are sent again.
            loginWithPassword()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityLogiBinding =
        ActivityLogiBinding.inflate(inflater)

    fun loginBinding(): ActivityLogiBinding = requireBinding()

    override fun initView() {
        val binding = requireBinding()
        binding.agreementText.text = buildAgreementText()
        // The link movement method lets the clickable spans in the text receive taps.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        binding.contactText.text = buildContactText()
        binding.contactText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreementCheckBox.setOnClickListener {
            agreed = !agreed
            // The image is set from the flag, so the two stay in step.
            binding.agreementCheckBox.setImageResource(
                if (agreed) ResourceIdsMain.checkboxChecked else ResourceIdsMain.checkboxUnchecked
            )
        }
        binding.passwordToggle.setOnClickListener {
            passwordVisible = !passwordVisible
            binding.passwordInput.transformationMethod = if (passwordVisible)
                HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Moves the cursor back to the end after the transformation change.
            binding.passwordInput.setSelection(binding.passwordInput.text.length)
        }
        binding.switchModeText.setOnClickListener {
            switchLoginMode(!codeMode)
            // The mode decides which fields refreshLoginState checks, so the button look is
            // recomputed.
            refreshLoginState()
        }
        binding.forgotPwdText.setOnClickListener {
            // Ignores taps that come within the shared throttle interval.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            val intent = Intent(this, VerifyMobileActivity::class.java)
            intent.putExtra("key_reset_pwd", true)
            intent.putExtra("key_tip", "请输入账号绑定的手机号，验证后重置密码")
            startActivity(intent)
        }
        binding.getCodeText.setOnClickListener { sendCode() }
        binding.loginButton.setOnClickListener { onLoginClick() }
        // Each edit to any of the four inputs recomputes the button look.
        binding.accountInput.addTextChangedWithBinding(onTextChanged = { _, _, _, _ -> refreshLoginState() })
        binding.passwordInput.addTextChangedWithBinding(onTextChanged = { _, _, _, _ -> refreshLoginState() })
        binding.mobileInput.addTextChangedWithBinding(onTextChanged = { _, _, _, _ -> refreshLoginState() })
        binding.codeInput.addTextChangedWithBinding(onTextChanged = { _, _, _, _ -> refreshLoginState() })
        // Password mode and the button look are set before one-click login, which may switch to
        // code mode.
        switchLoginMode(false)
        refreshLoginState()
        startOneClickLogin()
    }

    override fun initObservable() {
        observeData(viewModel.loginNamePwdBean) { onPasswordLogin(it) }
        observeData(viewModel.verifyCodeBean) { baseResp ->
            if (baseResp == null) return@observeData ToastHelper.showToast(getString(StringIds.requestFailed))
            // The code counts as sent only when the response reports success and its content is
            // true.
            if (baseResp.success && baseResp.content == true) {
                ToastHelper.showToast(getString(StringIds.codeSent))
            } else {
                ToastHelper.showToast(baseResp.displayMessage.ifEmpty { "验证码发送失败，请重试" })
            }
        }
        observeData(viewModel.loginMobileBean) { onMobileVerified(it) }
        observeData(viewModel.loginTempNameMd5PwdBean) { onVisitorLogin(it) }
    }

    /** @param codeMode true 切换到验证码登录，false 切换到账号密码登录 */
    fun switchLoginMode(codeMode: Boolean) {
        this.codeMode = codeMode
        val binding = requireBinding()
        binding.passwordPanel.visibility = if (codeMode) View.GONE else View.VISIBLE
        binding.codePanel.visibility = if (codeMode) View.VISIBLE else View.GONE
        // INVISIBLE keeps the link's space, so the layout does not shift between modes.
        binding.forgotPwdText.visibility = if (codeMode) View.INVISIBLE else View.VISIBLE
        binding.switchModeText.text = if (codeMode) "账号密码登录" else "验证码登录"
    }

    /** 输入齐全时登录按钮显示为可用 */
    fun refreshLoginState() {
        val binding = requireBinding()
        val ready = if (codeMode) {
            binding.mobileInput.text.isNotBlank() && binding.codeInput.text.isNotBlank()
        } else {
            // A password made only of spaces counts as present, as in onLoginClick. Only the
            // colours change; taps still reach onLoginClick, which validates the fields.
            binding.accountInput.text.isNotBlank() && binding.passwordInput.text.isNotEmpty()
        }
        binding.loginButton.setTextColor(getColor(if (ready) ColorIds.submitTextEnabled else ColorIds.submitTextDisabled))
        binding.loginButton.setBackgroundResource(if (ready) ResourceIdsMain.submitBgEnabled else ResourceIdsMain.submitBgDisabled)
    }

    private fun onLoginClick() {
        if (inProgress || ThrottleGate.isWithinInterval()) return
        val binding = requireBinding()
        // Reports the first missing field only; e.g. with both mobile and code empty, only the
        // mobile message shows.
        val message = if (codeMode) {
            when {
                binding.mobileInput.text.isBlank() -> "手机号不能为空"
                binding.codeInput.text.isBlank() -> "验证码不能为空"
                else -> null
            }
        } else {
            when {
                binding.accountInput.text.isBlank() -> "账号不能为空"
                binding.passwordInput.text.isEmpty() -> "密码不能为空"
                else -> null
            }
        }
        if (message != null) return ToastHelper.showToast(message)
        // 未勾选协议时先弹隐私提示，同意后由 DialogActionListener 勾选并再次点击登录
        if (!agreed) return PrivacyDialog(this, null, DialogActionListener(this)).show()
        if (codeMode) {
            // In password mode inProgress is set inside loginWithPassword, because verifyLauncher
            // calls it too.
            inProgress = true
            showDialogOnUi()
            viewModel.loginWithMobileVerify(binding.mobileInput.text.trim().toString(), binding.codeInput.text.trim().toString())
        } else {
            loginWithPassword()
        }
    }

    private fun loginWithPassword() {
        val binding = requireBinding()
        inProgress = true
        showDialogOnUi()
        viewModel.loginWithNamePwd(
            binding.accountInput.text.trim().toString(),
            CryptoHelper.encryptMd5Lowercase(binding.passwordInput.text.toString())
        )
    }

    private fun sendCode() {
        if (ThrottleGate.isWithinInterval()) return
        val binding = requireBinding()
        val mobile = binding.mobileInput.text.trim().toString()
        // Only the length is checked: any 11 characters after trimming pass.
        if (mobile.length != 11) return ToastHelper.showToast("请输入正确的手机号")
        // The code request is sent from onStart, together with moving focus to the code field.
        binding.getCodeText.bindCountdown(
            scope = lifecycleScope,
            config = CountdownConfig(
                totalSeconds = 60,
                countingFormat = getString(StringIds.countdownActive),
                idleText = getString(StringIds.countdownInactive),
                keepRunningInBackground = true
            ),
            onStart = {
                binding.codeInput.requestFocus()
                viewModel.sendVerificationCode(mobile)
            },
            onFinish = null
        )
    }

    private fun onPasswordLogin(baseResp: BaseResp<LoginBean>?) {
        // Clearing the state first leaves the screen usable on every return path below.
        inProgress = false
        dismissLoadingDialogSafely()
        if (baseResp == null) return ToastHelper.showToast(getString(StringIds.requestFailed))
        val content = baseResp.content
        // Anything other than status 200 with content shows the server's message, or a generic
        // failure text when that is empty.
        if (baseResp.status != 200 || content == null) {
            return ToastHelper.showToast(baseResp.displayMessage.ifEmpty { getString(StringIds.loginFailed) })
        }
        // 1 为已绑定：手机号未绑定时先绑定手机，新设备登录时先验证预留手机号
        if (content.mobileStatus != 1 || content.macStatus != 1) {
            // The session is stored before verification, and the verify screen's result then
            // triggers a full login.
            SessionManager.login(
                username = content.username.orEmpty(),
                userId = content.userId.orEmpty(),
                passWord = content.md5Pwd.orEmpty(),
                gatewayToken = content.gatewayToken.orEmpty(),
                mac = content.mac.orEmpty(),
                visitorLogin = false,
                mobile = content.mobile,
                source = "login_verify"
            )
            val intent = Intent(this, VerifyMobileActivity::class.java)
            intent.putExtra("key_mobile", content.mobile)
            // True when the mobile number must be bound, false when only the new device needs
            // checking.
            intent.putExtra("key_binding_status", content.mobileStatus != 1)
            intent.putExtra(
                "key_tip",
                if (content.mobileStatus != 1) "为了您的账号安全，请绑定手机号" else "当前设备首次登录，请验证预留手机号"
            )
            verifyLauncher.launch(intent)
            return
        }
        val ok = SessionManager.login(
            username = content.username.orEmpty(),
            userId = content.userId.orEmpty(),
            passWord = content.md5Pwd.orEmpty(),
            gatewayToken = content.gatewayToken.orEmpty(),
            mac = content.mac.orEmpty(),
            visitorLogin = false,
            mobile = content.mobile,
            source = "login_formal"
        )
        // A refused session stays on this screen. On success the login flag and the protocol
        // consent are saved before opening main.
        if (!ok) return ToastHelper.showToast(getString(StringIds.loginFailed))
        PreferenceStore.getInstance().putBoolean("ISLOGIN", true)
        viewModel.loginSaveProtocol("true")
        openMain()
    }

    private fun onMobileVerified(baseResp: BaseResp<out LoginMobileVerifyBean?>?) {
        inProgress = false
        dismissLoadingDialogSafely()
        if (baseResp == null) return ToastHelper.showToast(getString(StringIds.requestFailed))
        val content = baseResp.content
        if (baseResp.status != 200 || content == null) {
            return ToastHelper.showToast(baseResp.displayMessage.ifEmpty { getString(StringIds.visitorLoginFailed) })
        }
        // Only "0" or "false" in any case counts as wrong. A null or any other value lets the flow
        // continue.
        if (content.isCodeVerified.isNo()) return ToastHelper.showToast("验证码错误")
        val account = content.accountNm
        // By the same rule, a null flag counts as a formal account, so the dialog shows whenever
        // an account name is present.
        if (!content.isOfficialAccount.isNo() && !account.isNullOrEmpty()) {
            // 该手机号已开通正式账号：确认后切到账号密码登录并填入账号
            OptionDialog(
                this,
                content = account,
                subtitle = "该手机号已开通正式账号，是否使用账号密码登录？",
                listener = MessageDialogCallback(this, account)
            ).show()
            return
        }
        // The second request reopens the progress state that was just cleared.
        inProgress = true
        showDialogOnUi()
        // Kept so onVisitorLogin can store it in the session, because that response's fields are
        // not used for the password.
        visitorPassword = content.password.orEmpty()
        viewModel.loginTempWithNameMd5Pwd(content.accountId.orEmpty(), visitorPassword)
    }

    private fun onVisitorLogin(baseResp: BaseResp<LoginTempNamePwdBean>?) {
        inProgress = false
        dismissLoadingDialogSafely()
        if (baseResp == null) return ToastHelper.showToast(getString(StringIds.loginError))
        val content = baseResp.content
        if (baseResp.status != 200 || content == null) {
            return ToastHelper.showToast(baseResp.displayMessage.ifEmpty { getString(StringIds.visitorLoginFailed) })
        }
        // Unlike the password path, this sets no login flag and saves no protocol consent.
        val ok = SessionManager.login(
            username = content.username.orEmpty(),
            userId = content.userId.orEmpty(),
            passWord = visitorPassword,
            gatewayToken = content.gatewayToken.orEmpty(),
            mac = content.mac.orEmpty(),
            visitorLogin = true,
            source = "login_visitor"
        )
        if (!ok) return ToastHelper.showToast(getString(StringIds.loginFailed))
        openMain()
    }

    /** 本机号码一键登录：切换号码时改用验证码登录，失败时留在本页 */
    private fun startOneClickLogin() {
        // Does nothing unless pre-login has already succeeded.
        if (!JVerifyLoginHelper.isPreLoginReady()) return
        JVerifyLoginHelper.startLoginAuth(
            this,
            onAuthPage = null,
            onAuthPageBuilt = { switchLoginMode(true) },
            onFailure = null,
            onToken = { token ->
                agreed = true
                showDialogOnUi()
                viewModel.oneClickLogin(token)
            }
        )
    }

    private fun openMain() {
        // MainActivity 按类名启动
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen, so Back from main does not return here.
        finish()
    }

    private fun buildAgreementText(): CharSequence = SpannableStringBuilder("我已阅读并同意").apply {
        appendSpan("《产品使用许可协议》", UserAgreementSpan())
        append("及")
        appendSpan("《隐私政策》", PrivacyPolicySpan())
    }

    private fun buildContactText(): CharSequence = SpannableStringBuilder("联系我们: ").apply {
        appendSpan(getString(StringIds.servicePhone), DialPhoneSpan())
        append("    |    ")
        appendSpan("随便看看", LogoutSpan())
    }

    private fun SpannableStringBuilder.appendSpan(text: String, span: Any) {
        // Exclusive bounds keep later appended text, such as the joining words, outside the span.
        append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** 接口以字符串给出是否，"0"/"false" 为否 */
    private fun String?.isNo(): Boolean = this == "0" || this.equals("false", ignoreCase = true)
}
