/*
 * Reads the three trimmed inputs on a throttled tap and passes them to the view model's submit. It
 * then reacts to the view model's state: it toasts its messages, shows a loading dialog while
 * submitting, toasts success, and closes the page when asked.
 */
package com.melretra.qeubee.mobile.mine

import android.view.LayoutInflater
import app.live.util.showToast
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.ActivityFeedbackSubmitBinding
import com.melretra.qeubee.mobile.mine.viewmodel.FeedbackSubmitViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity

/**
 * 意见反馈：填写反馈内容、邮箱和电话后提交。
 */
class FeedbackSubmitActivity : BaseVMVBActivity<ActivityFeedbackSubmitBinding, FeedbackSubmitViewModel>() {

    /**
     * NONE skips locking; here the property is only read from the setup methods and click
     * callbacks.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(FeedbackSubmitViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityFeedbackSubmitBinding =
        ActivityFeedbackSubmitBinding.inflate(inflater)

    override fun initView() {
        val binding = requireBinding()
        binding.titleBar.setTitle("意见反馈")
        binding.submitText.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            // The inputs go in the order second, first, third; keep this matched to submit's
            // parameter order.
            viewModel.submit(
                binding.secondInput.text.trim().toString(),
                binding.firstInput.text.trim().toString(),
                binding.thirdInput.text.trim().toString()
            )
        }
    }

    override fun initObservable() {
        observeEvent(viewModel.messages) { showToast(it) }
        viewModel.isSubmitting.observeState { submitting ->
            if (submitting) showDialogOnUi() else dismissLoadingDialogSafely()
        }
        viewModel.shouldShowSuccess.collectTrue {
            showToast("提交成功，感谢您的反馈")
            viewModel.acknowledgeSuccess()
        }
        viewModel.shouldFinish.collectTrue {
            // This is acknowledged before finish(), while the activity is still alive.
            viewModel.acknowledgeFinish()
            finish()
        }
    }
}
