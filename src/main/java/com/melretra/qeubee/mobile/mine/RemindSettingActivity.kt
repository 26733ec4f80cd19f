/*
 * Shows a push-reminder switch and a per-item notification list, keeping the business push setting
 * in RemindSettingViewModel in line with the system notification permission. initData and onResume
 * hand the current permission state to the view model, then render its pushEnabled value.
 * Observers feed the list to NotificationAdapter and re-render the switch.
 */
package com.melretra.qeubee.mobile.mine

import app.live.util.NotificationPermissionHelper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.databinding.ActivityRemindSettingBinding
import com.melretra.qeubee.mobile.mine.viewmodel.RemindSettingViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.SwitchButtonView
import ui.NotificationAdapter

class RemindSettingActivity : BaseVMVBActivity<ActivityRemindSettingBinding, RemindSettingViewModel>() {

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(RemindSettingViewModel::class.java)
    }
    /**
     * Assigned in initView and read by the notifications observer, so initView must run before the
     * first list is delivered or the lateinit access throws.
     */
    private lateinit var notificationAdapter: NotificationAdapter
    override fun inflateBinding(inflater: LayoutInflater): ActivityRemindSettingBinding {
        return ActivityRemindSettingBinding.inflate(inflater)
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.initialize(NotificationPermissionHelper.isNotificationEnabled())
        renderPushEnabled(viewModel.pushEnabled.value)
    }

    override fun initObservable() {
        viewModel.notifications.observeState { notifications ->
            notificationAdapter.submitList(notifications, null)
        }
        viewModel.pushEnabled.observeState { enabled ->
            renderPushEnabled(enabled)
        }
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("提醒设置")
        requireBinding().recyclerView.setLayoutManager(LinearLayoutManager(this))
        // Row toggles in the adapter call updateNotificationStatus on the view model directly.
        notificationAdapter = NotificationAdapter(viewModel::updateNotificationStatus)
        requireBinding().recyclerView.setAdapter(notificationAdapter)
        // With no item animator, each submitList result is applied without change animations.
        requireBinding().recyclerView.setItemAnimator(null)
        requireBinding().switchButton.setOnSwitchChangeListener(object : SwitchButtonView.OnSwitchChangeListener {
            override fun onSwitchChanged(isOn: Boolean) {
                // Three outcomes: off always disables push; on with system permission enables it;
                // on without permission defers to the dialog below and leaves pushEnabled
                // unchanged until the user picks an option.
                if (!isOn) {
                    viewModel.setBusinessPushEnabled(false)
                    renderPushEnabled(false)
                    return
                }
                if (NotificationPermissionHelper.isNotificationEnabled()) {
                    viewModel.setBusinessPushEnabled(true)
                    renderPushEnabled(true)
                    return
                }
                // System notifications are off: ask the user to open the permission settings first.
                NotificationPermissionHelper.showPermissionDialog(
                    this@RemindSettingActivity,
                    {
                        // Both callbacks check isFinishing and isDestroyed first, so a choice made
                        // while the activity is closing touches neither the view model nor the
                        // views.
                        if (!this@RemindSettingActivity.isFinishing && !this@RemindSettingActivity.isDestroyed) {
                            viewModel.onPermissionSettingsOpened()
                            NotificationPermissionHelper.openNotificationSettings(this@RemindSettingActivity)
                        }
                    },
                    {
                        // Declining reverts the switch, which the user had already moved to on,
                        // and shows the description text again.
                        if (!this@RemindSettingActivity.isFinishing && !this@RemindSettingActivity.isDestroyed) {
                            viewModel.setBusinessPushEnabled(false)
                            renderPushEnabled(false)
                        }
                    }
                )
            }
        })
        onDestroy {
            clearAdapter()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return, including from the notification settings opened above, so a
        // permission granted or revoked there reaches the view model before the switch is redrawn
        // from pushEnabled.
        viewModel.onResume(NotificationPermissionHelper.isNotificationEnabled())
        renderPushEnabled(viewModel.pushEnabled.value)
    }

    private fun renderPushEnabled(isOn: Boolean) {
        requireBinding().switchButton.setSwitchState(isOn)
        requireBinding().descriptionText.setVisibility(if (isOn) View.GONE else View.VISIBLE)
        requireBinding().titleLabel.setText(if (isOn) "已开启" else "未开启")
    }

    private fun clearAdapter() {
        requireBinding().recyclerView.setAdapter(null)
    }
}
