/*
 * Lets a user choose a new password. Intent extras supply the user name shown on screen, the
 * userId sent with the request and a mobile value. Length flags from the two fields only restyle
 * the submit text, and a tap on it validates the input again. A valid submit sets submitting,
 * shows a loading dialog and calls resetPwd. The observed resetPwdBean result clears that state,
 * then either closes the screen after a delay or shows an error toast.
 */
package com.melretra.qeubee.mobile.login.page

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import com.melretra.qeubee.mobile.databinding.ActivityResetPwdBinding
import com.melretra.qeubee.mobile.login.viewmodel.LogiViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

import androidx.appcompat.content.res.AppCompatResources
import com.blankj.utilcode.util.KeyboardUtils.showSoftInput
import app.resources.ColorIds
import resources.DrawableIds
import app.resources.StringIds
import app.live.util.showToastAt
import app.live.util.showToast
import app.util.ThrottleGate
import app.log.EmailValidator

/**
 * 重置密码
 */
class ResetPwdActivity : BaseVMVBActivity<ActivityResetPwdBinding, LogiViewModel>() {

    /**
     * Each flag is true once its field holds more than 7 characters, and updateSubmitButton reads
     * both flags.
     */
    private var newPwdValid = false
    private var confirmPwdValid = false
    /**
     * This is true from the moment a reset request is sent until handleResetResult runs. While it
     * is true, onSubmitClick ignores taps, so only one request is in flight at a time.
     */
    private var submitting = false

    // 账户名，传入时显示在页面上
    private var userName: String? = null
    /**
     * This is an empty string when the key_user_id extra is absent, and that value is still passed
     * to resetPwd.
     */
    var userId: String = ""
    var mobile: String? = null

    override val viewModel: LogiViewModel by lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    override fun inflateBinding(inflater: LayoutInflater): ActivityResetPwdBinding {
        return ActivityResetPwdBinding.inflate(inflater)
    }
    private fun createViewModel(): LogiViewModel {
        return obtainViewModel(LogiViewModel::class.java)
    }

    override fun onAfterCreate() {
        userName = intent.getStringExtra("key_user_name")
        userId = intent.getStringExtra("key_user_id") ?: ""
        mobile = intent.getStringExtra("key_mobile")
    }

    override fun initView() {
        // 返回
        requireBinding().firstText.setOnClickListener { finishOnClick(it) }

        requireBinding().thirdText.text = "你的账户名为：" + userName

        val passwordInput = requireBinding().etNewPwd
        // After a 500 ms delay, this focuses the new-password field and opens the soft keyboard.
        passwordInput.postDelayed({
            focusAndShowKeyboard(passwordInput)
        }, 500)
        // Focus changes recolor the divider under this field. The confirm field does the same for
        // dividerBottom.
        requireBinding().etNewPwd.onEvent { hasFocus: Boolean ->
            setNewPwdFocusBackground(requireBinding(), hasFocus)
        }
        requireBinding().etNewPwd.addTextChangedWithBinding(onTextChanged = {
                text, start, before, count
            ->
            onNewPwdTextChanged(requireBinding(), text, start, before, count)
        })

        requireBinding().etPwdComfirm.onEvent { hasFocus: Boolean ->
            setConfirmPwdFocusBackground(requireBinding(), hasFocus)
        }
        requireBinding().etPwdComfirm.addTextChangedWithBinding(onTextChanged = {
                text, start, before, count
            ->
            onConfirmPwdTextChanged(requireBinding(), text, start, before, count)
        })

        requireBinding().secondText.setOnClickListener { onSubmitClick(it) }
    }

    override fun initObservable() {
        observeData(viewModel.resetPwdBean) { resp ->
            handleResetResult(resp)
        }
    }

    private fun focusAndShowKeyboard(text : EditText) {
        text.requestFocus()
        showSoftInput(text)
    }

    private fun setNewPwdFocusBackground(binding : ActivityResetPwdBinding, hasFocus: Boolean) {
        if (hasFocus) {
            binding.dividerTop.setBackgroundColor(getColor(ColorIds.lineFocused))
        } else {
            binding.dividerTop.setBackgroundColor(getColor(ColorIds.lineNormal))
        }
    }

    private fun onNewPwdTextChanged(binding : ActivityResetPwdBinding, text: CharSequence?, start: Int, before: Int, count: Int) {
        // Only the length is checked here. For example, 7 characters leaves the flag false and 8
        // sets it true; content rules are left to onSubmitClick.
        val pwd = text?.length!!
        newPwdValid = pwd > 7
        updateSubmitButton()
    }

    private fun setConfirmPwdFocusBackground(binding : ActivityResetPwdBinding, hasFocus: Boolean) {
        if (hasFocus) {
            binding.dividerBottom.setBackgroundColor(getColor(ColorIds.lineFocused))
        } else {
            binding.dividerBottom.setBackgroundColor(getColor(ColorIds.lineNormal))
        }
    }

    private fun onConfirmPwdTextChanged(binding : ActivityResetPwdBinding, text: CharSequence?, start: Int, before: Int, count: Int) {
        val pwd = text?.length!!
        confirmPwdValid = pwd > 7
        updateSubmitButton()

    }

    /**
     * This changes only the color and background. The click listener stays active, so
     * onSubmitClick must validate on its own.
     */
    private fun updateSubmitButton() {
        if (newPwdValid && confirmPwdValid) {
            requireBinding().secondText.setTextColor(getColor(ColorIds.textEnabled))
            requireBinding().secondText.background = AppCompatResources.getDrawable(this, DrawableIds.bgButtonEnabled)
        } else {
            requireBinding().secondText.setTextColor(getColor(ColorIds.textDisabled))
            requireBinding().secondText.background = AppCompatResources.getDrawable(this, DrawableIds.bgButtonDisabled)
        }
    }

    // 点击事件方法
    private fun finishOnClick(v : View) {
        finish()
    }

    /**
     * Returns early on a pending request or a throttled tap, before the fields are read.
     */
    private fun onSubmitClick(v : View) {
        if (submitting) return
        if (ThrottleGate.isWithinInterval()) return
        val pw1 = requireBinding().etNewPwd.text.toString()
        val pw2 = requireBinding().etPwdComfirm.text.toString()
        val pw1Valid = EmailValidator.isValidPassword(pw1)
        val pw2Valid = EmailValidator.isValidPassword(pw2)

        // Format is checked first for both fields. Two different passwords that are both invalid
        // therefore get the format toast, not the mismatch toast.
        when {
            !pw1Valid || !pw2Valid -> {
                showToastAt("8-20位英文数字组合", Gravity.CENTER)
                return
            }
            pw1 != pw2 -> {
                showToastAt("两次新密码不匹配", Gravity.CENTER)
                return
            }
        }

        submitting = true
        showDialogOnUi()
        viewModel.resetPwd(userId, pw1)
    }

    private fun handleResetResult(resp: BaseResp<Boolean>?) {
        // This is cleared for every outcome, including a null response, so the user can submit
        // again after a failure.
        submitting = false
        dismissLoadingDialogSafely()

        if (resp == null) {
            val msg = getString(StringIds.requestFailed)
            showToastAt(msg,Gravity.CENTER)
            return
        }

        // Only status 200 counts as success. Any other status shows the server's displayMessage,
        // or the generic failure text when that message is empty.
        if (resp.status == 200) {
            val okMsg = "修改密码成功，请重新登录！"
            showToastAt(okMsg,Gravity.CENTER)
            // 返回登录
            requireBinding().firstText.postDelayed(::finishAfterDelay, 800)
        } else {
            val msg = resp.displayMessage.ifEmpty { getString(StringIds.requestFailed) }
            showToast(msg)
        }
    }

    private fun finishAfterDelay() {
        finish()
    }
}
