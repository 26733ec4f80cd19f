/*
 * Shows either an apply-for-deletion form or a withdraw-request form, depending on the view
 * model's canApply, which stays null until the query succeeds. initData triggers that query. The
 * confirm button sends the same throttled submit call in both modes, while a loading dialog and
 * toasts follow the view model's submitting flag and messages.
 */
package com.melretra.qeubee.mobile.mine

import android.view.LayoutInflater
import app.live.util.showToast
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityLogOffBinding
import com.melretra.qeubee.mobile.mine.viewmodel.LogOffViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

/**
 * 注销账号：可申请时提交注销申请，已申请时可撤销申请。
 */
class LogOffActivity : BaseVMVBActivity<ActivityLogOffBinding, LogOffViewModel>() {

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(LogOffViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityLogOffBinding =
        ActivityLogOffBinding.inflate(inflater)

    override fun initView() {
        val binding = requireBinding()
        binding.titleBar.setTitle("注销账号")
        binding.hintText.text = "如有疑问，请联系客服"
        binding.cancelText.text = "取消"
        binding.cancelText.setOnClickListener { finish() }
        binding.confirmText.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            viewModel.submit()
        }
        // The page starts in the unknown state so that the confirm button stays disabled until
        // canApply arrives.
        showState(null)
    }

    override fun initObservable() {
        viewModel.canApply.observeState { showState(it) }
        viewModel.isSubmitting.observeState { submitting ->
            if (submitting) showDialogOnUi() else dismissLoadingDialogSafely()
        }
        observeEvent(viewModel.messages) { showToast(it) }
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.initialize()
    }

    /** null 为查询未完成或失败，此时不能提交 */
    private fun showState(canApply: Boolean?) {
        val binding = requireBinding()
        // Only false selects the withdraw texts; true and null both show the apply texts, and the
        // button is enabled for both true and false.
        binding.logOffTitleText.text = if (canApply == false) "注销申请已提交" else "申请注销账号"
        binding.logOffDescText.text = if (canApply == false) {
            "您已提交注销申请，审核通过后账号将被注销。如需继续使用，可撤销申请。"
        } else {
            "注销后账号将无法登录，账号信息及使用记录将被清除且无法恢复。"
        }
        binding.confirmText.text = if (canApply == false) "撤销申请" else "申请注销"
        binding.confirmText.isEnabled = canApply != null
    }
}
