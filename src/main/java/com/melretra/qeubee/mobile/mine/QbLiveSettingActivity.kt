/*
 * Binds four switches to QbLiveSettingViewModel state in both directions. Each observer in
 * initObservable pushes a stored value onto its switch, and each listener in initView writes the
 * user's toggle back through the matching setter. initView seeds every switch from the current
 * value before attaching its listener. onResume re-applies only the background-playback value.
 */
package com.melretra.qeubee.mobile.mine

import android.view.LayoutInflater
import com.blankj.utilcode.util.ToastUtils
import com.melretra.qeubee.mobile.databinding.ActivityQbLiveSettingBinding
import com.melretra.qeubee.mobile.mine.viewmodel.QbLiveSettingViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.SwitchButtonView

class QbLiveSettingActivity : BaseVMVBActivity<ActivityQbLiveSettingBinding, QbLiveSettingViewModel>() {

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(QbLiveSettingViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityQbLiveSettingBinding {
        return ActivityQbLiveSettingBinding.inflate(inflater)
    }

    override fun initObservable() {
        // The switch names do not follow the state order: autoPlay drives secondSwitch, fullscreen
        // firstSwitch, gesture fourthSwitch and backgroundPlaybackEnabled thirdSwitch. Keep this
        // mapping in step with initView and the apply methods.
        viewModel.autoPlay.observeState { applyAutoPlay(it) }
        viewModel.fullscreen.observeState { applyFullscreen(it) }
        viewModel.gesture.observeState { applyGesture(it) }
        viewModel.backgroundPlaybackEnabled.observeState { applyBackgroundPlayback(it) }
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("qeubee live 播放设置")
        requireBinding().secondSwitch
            .setSwitchState(viewModel.autoPlay.value)
            .setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
                override fun onSwitchChanged(isOn: Boolean) {
                    viewModel.setAutoPlay(isOn)
                }
            })
        requireBinding().firstSwitch
            .setSwitchState(viewModel.fullscreen.value)
            .setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
                override fun onSwitchChanged(isOn: Boolean) {
                    viewModel.setFullscreen(isOn)
                }
            })
        requireBinding().thirdSwitch
            .setSwitchState(viewModel.backgroundPlaybackEnabled.value)
            .setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
                // Only this switch confirms the change with a toast, one text for on and another
                // for off, shown after the setter has run.
                override fun onSwitchChanged(isOn: Boolean) {
                    viewModel.setBackgroundPlaybackEnabled(isOn)
                    ToastUtils.showShort(if (isOn) "后台播放已开启" else "后台播放已关闭")
                }
            })
        requireBinding().fourthSwitch
            .setSwitchState(viewModel.gesture.value)
            .setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
                override fun onSwitchChanged(isOn: Boolean) {
                    viewModel.setGesture(isOn)
                }
            })
    }

    /**
     * Re-reads backgroundPlaybackEnabled each time the screen resumes, so thirdSwitch matches the
     * stored value on every return, independent of the observer.
     */
    override fun onResume() {
        super.onResume()
        requireBinding().thirdSwitch.setSwitchState(viewModel.backgroundPlaybackEnabled.value)
    }

    private fun applyAutoPlay(enabled: Boolean) {
        requireBinding().secondSwitch.setSwitchState(enabled)
    }

    private fun applyFullscreen(enabled: Boolean) {
        requireBinding().firstSwitch.setSwitchState(enabled)
    }

    private fun applyGesture(enabled: Boolean) {
        requireBinding().fourthSwitch.setSwitchState(enabled)
    }

    private fun applyBackgroundPlayback(enabled: Boolean) {
        requireBinding().thirdSwitch.setSwitchState(enabled)
    }
}
