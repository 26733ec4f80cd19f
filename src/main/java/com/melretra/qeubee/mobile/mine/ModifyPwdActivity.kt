/*
 * Collects a password change and hands it to ModifyPwdViewModel, which reports back through two
 * streams. Tapping labelText sends the three input texts to submit. Each message becomes a short
 * toast, and a true shouldShowSuccess shows the success toast and then calls acknowledgeSuccess.
 */
package com.melretra.qeubee.mobile.mine

import app.util.SessionManager
import app.util.ThrottleGate
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.melretra.qeubee.mobile.databinding.ActivityModifyPwdBinding
import com.melretra.qeubee.mobile.mine.viewmodel.ModifyPwdViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

class ModifyPwdActivity : BaseVMVBActivity<ActivityModifyPwdBinding, ModifyPwdViewModel>() {

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(ModifyPwdViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityModifyPwdBinding {
        return ActivityModifyPwdBinding.inflate(inflater)
    }

    override fun initObservable() {
        observeEvent(viewModel.messages) { message ->
            showToast(message)
        }
        // The success path ends with acknowledgeSuccess, so the view model is told only after the
        // toast has been shown.
        viewModel.shouldShowSuccess.collectTrue {
            onPasswordChanged()
        }
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("修改登录密码")
        requireBinding().hintText.setText("您的账户名为: ${SessionManager.getUsername()}")
        requireBinding().labelText.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    /**
     * The tap is dropped when ThrottleGate.isWithinInterval() is true. Arguments go by position:
     * confirmInput, then newPasswordInput, then passwordInput. Swapping them changes which text
     * the view model receives for each parameter.
     */
    private fun onSubmitClicked(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        viewModel.submit(
            requireBinding().confirmInput.text.toString(),
            requireBinding().newPasswordInput.text.toString(),
            requireBinding().passwordInput.text.toString()
        )
    }

    private fun showToast(message: String) {
        ToastUtils.showShort(message)
    }

    private fun onPasswordChanged() {
        ToastUtils.showShort("修改密码成功，请重新登录！")
        viewModel.acknowledgeSuccess()
    }
}
