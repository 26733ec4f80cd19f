/*
 * Verifies a phone number with an SMS code and then logs the user in, binds the phone, or opens
 * password reset, ending in most cases with binding the device. The intent extras read in
 * onAfterCreate choose the mode. The obtain button starts a 60-second countdown and requests a
 * code. The submit label sends either a binding check or a code login. The LiveData observers then
 * chain the next view-model call: code login leads to name/password login, which leads to reset or
 * bindMac; binding check leads to bindMobile, which leads to bindMac. The shared fields areaCode,
 * mobileValid, codeValid and inProgress tie the text watchers, click handlers and observers
 * together.
 */
package com.melretra.qeubee.mobile.login.page

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.melretra.qeubee.mobile.databinding.ActivityVerifyMobileBinding
import com.melretra.qeubee.mobile.login.viewmodel.LogiViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import app.countdown.CountdownConfig
import app.countdown.bindCountdown
import androidx.appcompat.content.res.AppCompatResources
import app.log.EmailValidator
import app.log.Logger
import app.resources.ColorIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.live.util.ToastHelper
import app.util.CryptoHelper
import app.util.PreferenceStore
import app.util.SessionManager
import app.util.ThrottleGate
import app.device.DeviceInfoProvider

class VerifyMobileActivity : BaseVMVBActivity<ActivityVerifyMobileBinding, LogiViewModel>() {

    private val logTag = this::class.java.simpleName
    /**
     * Read from the "key_binding_status" extra, defaulting to false. When true, submit calls
     * binMobileVerifyBean instead of verifyCodeLogin.
     */
    private var bindingStatus: Boolean? = null
    /**
     * Reserved number from the intent. Submit compares it with the full typed number, including
     * any "+<code>" prefix.
     */
    private var mobile: String? = null
    private var tip: String? = null
    /**
     * When true, a successful name/password login finishes this screen and opens ResetPwdActivity
     * instead of calling bindMac.
     */
    private var resetPwd: Boolean? = null
    /**
     * For "86" the bare digits are sent. Any other code is sent as "+<code><digits>", e.g. area
     * "852" with digits "91234567" gives "+85291234567". It is replaced only by a result from
     * areaCodeLauncher.
     */
    private var areaCode: String = "86"

    /**
     * Both flags are recomputed by the text watchers. Both must be true for the submit label to
     * look enabled and for its click to proceed.
     */
    private var mobileValid = false
    private var codeValid = false

    /** 当前输入的完整手机号是否与预留手机号相同 */
    private var sameMobile: Boolean = true

    /** 防止重复提交的标志 */
    private var inProgress = false

    /** 倒计时配置 - 使用 lazy 委托属性实现懒加载 */
    private val countdownConfig: CountdownConfig by lazy {
        // Being lazy, getString runs only on the first obtain tap, once the activity has its
        // resources, not during construction.
        createCountdownConfig()
    }

    /**
     * 创建倒计时配置
     */
    private fun createCountdownConfig(): CountdownConfig {
        // The countdown counts 60 seconds and, per its config flag, keeps running while the app is
        // in the background.
        return CountdownConfig(
            totalSeconds = 60,
            countingFormat = getString(StringIds.countdownActive),
            idleText = getString(StringIds.countdownInactive),
            keepRunningInBackground = true
        )
    }

    /**
     * ViewModel - 使用 lazy 委托属性实现懒加载
     */
    override val viewModel: LogiViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips locking, so the first access must not race across threads. It is read from
        // lifecycle and UI callbacks.
        createViewModel()
    }

    /**
     * 创建 ViewModel
     */
    private fun createViewModel(): LogiViewModel {
        return obtainViewModel(LogiViewModel::class.java)
    }

    /**
     * Registered as a field because the Activity Result API requires registration before the
     * activity is started. A cancelled result or a missing "key_area_code_selected" extra keeps
     * the current areaCode.
     */
    private val areaCodeLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            result.data?.getStringExtra("key_area_code_selected")?.let { selected ->
                areaCode = selected
                requireBinding().titleText.text = "+$areaCode"
            }
        }
    }

    private fun navigateToResetPwd() {
        // An empty session username is turned into null, so the extra is null rather than "".
        val username = SessionManager.getUsername().takeIf { it.isNotEmpty() }
        val userId = SessionManager.getUserId()
        val mobile = SessionManager.getMobile()

        val intent = Intent(this@VerifyMobileActivity, ResetPwdActivity::class.java)
        intent.putExtra("key_user_name", username)
        intent.putExtra("key_user_id", userId)
        intent.putExtra("key_mobile", mobile)
        startActivity(intent)
    }

    private fun showBindError(message: String) {
        // A blank server message falls back to the generic bind-failed string; showLoginError does
        // the same with the login string.
        val finalMessage = message.ifEmpty { getString(StringIds.bindFailed) }
        ToastHelper.showToast(finalMessage)
    }

    private fun showLoginError(message: String) {
        val finalMessage = message.ifEmpty { getString(StringIds.loginFailed) }
        ToastHelper.showToast(finalMessage)
    }

    /**
     * Only restyles the submit label (codeLabel). The click handler repeats the
     * mobileValid/codeValid check itself.
     */
    private fun updateSubmitButton() {
        if (codeValid && mobileValid) {
            requireBinding().codeLabel.setTextColor(getColor(ColorIds.submitTextEnabled))
            requireBinding().codeLabel.background = AppCompatResources.getDrawable(this, ResourceIdsMain.submitBgEnabled)
        } else {
            requireBinding().codeLabel.setTextColor(getColor(ColorIds.submitTextDisabled))
            requireBinding().codeLabel.background = AppCompatResources.getDrawable(this, ResourceIdsMain.submitBgDisabled)
        }
    }

    /**
     * Missing boolean extras become false and missing strings become null. initView later shows
     * tip as is, and submit compares against mobile.
     */
    override fun onAfterCreate() {
        bindingStatus = intent.getBooleanExtra("key_binding_status", false)
        mobile = intent.getStringExtra("key_mobile")
        tip = intent.getStringExtra("key_tip")
        resetPwd = intent.getBooleanExtra("key_reset_pwd", false)
        Logger.logInfo(logTag, "bindStatus:$bindingStatus...resetPwd:$resetPwd")
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityVerifyMobileBinding {
        return ActivityVerifyMobileBinding.inflate(inflater)
    }

    override fun initObservable() {
        // The dialog is dismissed before the null check, so a null response still closes it.
        // Success needs both success and content == true.
        observeData(viewModel.loginMobileCodeBean) { baseResp ->
            dismissLoadingDialogSafely()
            if (baseResp == null) return@observeData
            if (baseResp.success && baseResp.content == true) {
                val msg = getString(StringIds.codeSent)
                ToastHelper.showToast(msg)
            } else {
                ToastHelper.showToast("手机验证码失败，请重试")
            }
        }

        // Ends the submit started in initView: clears inProgress and dismisses the dialog before
        // any branch, and writes "Status" false even on a null response.
        observeData(viewModel.verifyCodeLoginBean) { baseResp ->
            inProgress = false
            dismissLoadingDialogSafely()
            PreferenceStore.getInstance().putBoolean("Status", false)

            if (baseResp == null) {
                val msg = getString(StringIds.requestFailed)
                ToastHelper.showToast(msg)
                return@observeData
            }

            // On 200 the returned username and password feed a second login via loginWithNamePwd.
            // Its result arrives in the loginNamePwdBean observer below. A missing username or
            // password only shows a toast.
            if (baseResp.status == 200) {
                PreferenceStore.getInstance().putString("mobile", baseResp.content?.mobile ?: "")
                PreferenceStore.getInstance().putString("username", baseResp.content?.username ?: "")
                if (baseResp.content?.username != null) {
                    if (baseResp.content?.password != null) {
                        viewModel.loginWithNamePwd(baseResp.content?.username!!, baseResp.content?.password!!, baseResp.content!!.retrievePwd)
                    } else {
                        ToastHelper.showToast("未找到关联用户信息！")
                    }
                } else {
                    ToastHelper.showToast("未找到关联用户信息！")
                }
            } else {
                showLoginError(baseResp.displayMessage)
            }
        }

        // Unlike the observers above, this one does not dismiss the loading dialog or touch
        // inProgress.
        observeData(viewModel.loginNamePwdBean) { baseResp ->
            if (baseResp == null) {
                val msg = getString(StringIds.requestFailed)
                ToastHelper.showToast(msg)
                return@observeData
            }

            if (baseResp.status == 200) {
                // A 200 response carrying either of these two messages, or with no userId, is
                // treated as "number not bound to an account" and stops here.
                if (baseResp.message == "验证失败" || baseResp.message == "手机号未绑定用户") {
                    ToastHelper.showToast("该手机号未绑定Nimbo账户，请联系客服进行密码变更")
                    return@observeData
                }

                if (baseResp.content!!.userId == null) {
                    ToastHelper.showToast("该手机号未绑定Nimbo账户，请联系客服进行密码变更")
                    return@observeData
                }

                val id = baseResp.content?.userId ?: ""

                // Stores username, userId and mobile before branching, so both the reset path and
                // the bindMac path see them.
                PreferenceStore.getInstance().putString("username", baseResp.content?.username ?: "")
                PreferenceStore.getInstance().putString("userId", id)
                PreferenceStore.getInstance().putString("mobile", baseResp.content?.mobile ?: "")

                // The screen is finished first. Navigation is then posted 200 ms later through the
                // hintText view.
                if (resetPwd == true) {
                    Logger.logInfo("前往修改密码")
                    finish()
                    requireBinding().hintText.postDelayed({ navigateToResetPwd() }, 200L)
                } else {
                    viewModel.bindMac(id)
                }
            } else {
                showBindError(baseResp.displayMessage)
            }
        }

        // Handles the binding-mode submit. Only status 200 together with the exact success message
        // proceeds. Anything else, including wrong codes, shows a code-error toast, while a null
        // response is ignored silently.
        observeData(viewModel.binMobileVerifyBean) { baseResp ->
            inProgress = false
            dismissLoadingDialogSafely()
            if (baseResp == null) return@observeData

            if (baseResp.status == 200 && baseResp.message == "验证成功") {
                val id = SessionManager.getUserId()
                // Rebuilds the full number with the same trim and prefix rules as submit, so
                // bindMobile receives the number that was verified.
                val fullMobile = if (areaCode == "86") {
                    requireBinding().etMobile.text.trim().toString()
                } else {
                    "+$areaCode${requireBinding().etMobile.text.trim()}"
                }
                viewModel.bindMobile(fullMobile, id)
            } else {
                ToastHelper.showToast("验证码错误")
            }
        }

        observeData(viewModel.bindMobileBean) { baseResp ->
            if (baseResp == null) {
                val msg = getString(StringIds.bindMobileFailed)
                ToastHelper.showToast(msg)
                return@observeData
            }

            // content 0 means a new binding, so the device is bound next with the session user id.
            // content 1 with the "already bound" message only shows success, with no bindMac call
            // and no screen result.
            if (baseResp.content == 0) {
                val id = SessionManager.getUserId()
                viewModel.bindMac(id)
            } else if (baseResp.content == 1 && baseResp.message.contains("用户已绑定手机")) {
                ToastHelper.showToast("绑定成功")
            } else {
                val msg = baseResp.displayMessage.ifEmpty { getString(StringIds.bindMobileFailed) }
                ToastHelper.showToast(msg)
            }
        }

        observeData(viewModel.loginBinMacBean) { baseResp ->
            if (baseResp == null) {
                val msg = getString(StringIds.bindDeviceFailed)
                ToastHelper.showToast(msg)
                return@observeData
            }

            // On success the lowercase MD5 of the Android ID is stored as "mac", the login flags
            // are set, and RESULT_OK with the success extra is returned after 800 ms.
            if (baseResp.status == 200) {
                ToastHelper.showToast("绑定设备成功")
                PreferenceStore.getInstance().putString("mac", CryptoHelper.encryptMd5Lowercase(DeviceInfoProvider.readAndroidId()))
                PreferenceStore.getInstance().putBoolean("ISLOGIN", true)
                PreferenceStore.getInstance().putBoolean("visitor_login", false)
                requireBinding().hintText.postDelayed({
                    val intent = Intent().putExtra("key_verify_mobile_bind_mac_success", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }, 800L)
            } else if (baseResp.message == "重复绑定") {
                PreferenceStore.getInstance().putBoolean("visitor_login", false)
                ToastHelper.showToast("绑定设备成功")
                requireBinding().hintText.postDelayed({
                    val intent = Intent().putExtra("key_verify_mobile_bind_mac_success", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }, 800L)
            } else {
                val msg = getString(StringIds.bindDeviceFailed)
                ToastHelper.showToast(msg)
            }
        }
    }

    override fun initView() {
        requireBinding().hintText.setOnClickListener {
            finish()
        }

        // tip comes straight from the intent and may be null, which leaves the text empty.
        requireBinding().actionText.text = tip

        requireBinding().titleText.text = "+$areaCode"
        // Passes the current code so the picker can show it. The choice comes back through
        // areaCodeLauncher.
        requireBinding().rowOne.setOnClickListener {
            val intent = Intent(this@VerifyMobileActivity, SelectAreaCodeActivity::class.java)
            intent.putExtra("key_area_code", areaCode)
            areaCodeLauncher.launch(intent)
        }

        // Focus only changes the divider colour; it has no effect on validation.
        requireBinding().etMobile.onEvent { focus ->
            if (focus) {
                requireBinding().dividerTop.setBackgroundColor(getColor(ColorIds.focused))
            } else {
                requireBinding().dividerTop.setBackgroundColor(getColor(ColorIds.dividerNormal))
            }
        }

        requireBinding().etMobile.addTextChangedWithBinding(
            onTextChanged = { s, _, _, _ ->
                mobileValid = if ("86" == areaCode) {
                    s?.length!! > 10 && EmailValidator.isPhoneNumber(s.toString())
                } else {
                    s?.length!! > 6
                }
                val tvObtain = requireBinding().tvObtain
                if (mobileValid && tvObtain.isEnabled) {
                    tvObtain.setTextColor(getColor(ColorIds.obtainTextEnabled))
                    tvObtain.background = AppCompatResources.getDrawable(
                        this@VerifyMobileActivity,
                        ResourceIdsMain.obtainBgEnabled
                    )
                } else {
                    tvObtain.setTextColor(getColor(ColorIds.obtainTextDisabled))
                    tvObtain.background = AppCompatResources.getDrawable(
                        this@VerifyMobileActivity,
                        ResourceIdsMain.obtainBgDisabled
                    )
                }
                updateSubmitButton()
            }
        )

        requireBinding().etCode.onEvent { focus ->
            if (focus) {
                requireBinding().phoneLabel.setTextColor(resources.getColor(ColorIds.focused, null))
                requireBinding().dividerBottom.setBackgroundColor(getColor(ColorIds.focused))
            } else {
                requireBinding().phoneLabel.setTextColor(resources.getColor(ColorIds.labelNormal, null))
                requireBinding().dividerBottom.setBackgroundColor(getColor(ColorIds.dividerNormal))
            }
        }

        requireBinding().etCode.addTextChangedWithBinding(
            onTextChanged = { s, _, _, _ ->
                codeValid = s?.length!! > 1
                updateSubmitButton()
            }
        )

        requireBinding().tvObtain.setOnClickListener {
            // ThrottleGate drops rapid repeat taps before any validation or network call.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener

            if (!mobileValid) {
                ToastHelper.showToast("请输入正确的手机号")
                return@setOnClickListener
            }

            // Unlike submit, this number is not trimmed before the prefix is added.
            val fullMobileNumber = if (areaCode == "86") {
                requireBinding().etMobile.text.toString()
            } else {
                "+$areaCode" + requireBinding().etMobile.text
            }

            // onStart focuses the code field, shows the dialog and requests the SMS. The response
            // is handled by the loginMobileCodeBean observer. onFinish restores the disabled look
            // only if the number became invalid during the countdown.
            requireBinding().tvObtain.bindCountdown(
                scope = lifecycleScope,
                config = countdownConfig,
                onStart = {
                    requireBinding().etCode.requestFocus()
                    showDialogOnUi()
                    viewModel.verifyMobileNumber(fullMobileNumber)
                },
                onFinish = {
                    if (!mobileValid) {
                        requireBinding().tvObtain.setTextColor(getColor(ColorIds.obtainTextDisabled))
                        requireBinding().tvObtain.background = AppCompatResources.getDrawable(this, ResourceIdsMain.obtainBgDisabled)
                    }
                }
            )
        }

        requireBinding().codeLabel.setOnClickListener click@{
            // Guards run in order: a submit in flight, then the throttle, then both validity
            // flags. Any failure returns silently.
            if (inProgress) return@click
            if (ThrottleGate.isWithinInterval()) return@click
            if (!mobileValid || !codeValid) return@click

            val fullMobile = if (areaCode == "86") {
                requireBinding().etMobile.text.trim().toString()
            } else {
                "+$areaCode${requireBinding().etMobile.text.trim()}"
            }
            val pinCode = requireBinding().etCode.text.trim().toString()

            if (fullMobile.isEmpty()) {
                ToastHelper.showToast("手机号不能为空")
                inProgress = false
                return@click
            }

            // The mismatch rule applies only when neither reset nor binding mode is on. E.g.
            // reserved "13800000000" with typed "13900000000" shows the footer warning and stops;
            // a match clears the footer.
            sameMobile = fullMobile == mobile
            if (resetPwd == false && bindingStatus == false && !sameMobile) {
                requireBinding().footerText.text = "当前手机号与预留手机不一致"
                return@click
            } else {
                requireBinding().footerText.text = ""
            }

            if (pinCode.isEmpty()) {
                ToastHelper.showToast("验证码不能为空")
                inProgress = false
                return@click
            }
            // inProgress is set only after every check passes. The verifyCodeLogin and
            // binMobileVerify observers clear it, which re-enables submit.
            inProgress = true

            showDialogOnUi()
            // Binding mode verifies the code for binding; otherwise the code itself logs in, with
            // the extra flag set to true.
            if (bindingStatus == true) {
                viewModel.binMobileVerifyBean(fullMobile, pinCode)
            } else {
                viewModel.verifyCodeLogin(fullMobile, pinCode, true)
            }
        }
    }
}
