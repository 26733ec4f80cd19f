/*
 * Hosts the settings menu. Each row opens another screen, shows a confirmation dialog, or asks
 * SettingsViewModel to act, and two view model event streams become toasts or the update flow.
 * onAfterCreate reads an update flag from the launching intent, and initView uses that flag for
 * the update badge, so onAfterCreate has to run first. Every click handler returns early when
 * ThrottleGate.isWithinInterval() is true. The cache dialog is kept in a field so a second one is
 * not created while it shows, and so it can be dismissed when the binding is torn down.
 */
package com.melretra.qeubee.mobile.mine

import app.util.CommonUtils
import app.util.ThrottleGate
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.mobile.databinding.ActivitySettingsBinding
import com.melretra.qeubee.mobile.mine.viewmodel.SettingsViewModel
import com.melretra.qeubee.mobile.utils.AppUpdateUtil
import com.melretra.qeubee.mobile.web.WebViewSampleActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import ui.dialog.OptionDialog
import app.device.DeviceInfoProvider

class SettingsActivity : BaseVMVBActivity<ActivitySettingsBinding, SettingsViewModel>() {

    override val viewModel by lazy {
        obtainViewModel(SettingsViewModel::class.java)
    }

    /**
     * Holds at most one confirmation dialog at a time. showClearCacheDialog replaces it only when
     * the previous one is no longer showing.
     */
    private var cacheDialog: OptionDialog? = null
    private var hasVersionUpdate = false

    override fun inflateBinding(inflater: LayoutInflater): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(inflater)
    }

    override fun onAfterCreate() {
        intent?.let {
            // A missing extra or null intent leaves this false, which hides the badge.
            hasVersionUpdate = it.getBooleanExtra("key_has_version_update", false)
        }
    }

    override fun onBindingDestroy(binding: ActivitySettingsBinding) {
        // Dismissed before super tears the binding down, so the dialog does not outlive the
        // screen's views.
        cacheDialog?.dismiss()
        cacheDialog = null
        super.onBindingDestroy(binding)
    }

    override fun initObservable() {
        observeEvent(viewModel.updateResult) { result ->
            showUpdateResult(result)
        }
        observeEvent(viewModel.cacheCleared) { cleared ->
            showCacheCleared(cleared)
        }
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("设置")
        requireBinding().labelTwo.setText(AppUtils.getAppVersionName())
        requireBinding().itemEight.setOnClickListener {
            openReminderSettings(it)
        }
        requireBinding().itemSeven.setOnClickListener {
            openLiveSettings(it)
        }
        requireBinding().itemSix.setOnClickListener {
            openModifyPassword(it)
        }
        requireBinding().itemThree.setOnClickListener {
            openLogOff(it)
        }
        requireBinding().itemTwo.setOnClickListener {
            showClearCacheDialog(it)
        }
        requireBinding().itemNine.setOnClickListener {
            checkForUpdate(it)
        }
        requireBinding().itemFive.setOnClickListener {
            openUsageLicense(it)
        }
        requireBinding().itemFour.setOnClickListener {
            openPrivacyPolicy(it)
        }
        requireBinding().itemOne.setOnClickListener {
            openBeianWebsite(it)
        }
        // INVISIBLE rather than GONE keeps the icon's space in the row when there is no update.
        requireBinding().iconNine.setVisibility(if (hasVersionUpdate) View.VISIBLE else View.INVISIBLE)
    }

    private fun showUpdateResult(bean: AppUpdateInfoBean?) {
        // A null result produces the up-to-date toast. Any non-null bean is passed to
        // AppUpdateUtil.checkNewVersion.
        if (bean == null) {
            ToastUtils.showShort("您已是最新版本")
        } else {
            AppUpdateUtil.checkNewVersion(this, bean)
        }
    }

    private fun showCacheCleared(unit: Unit) {
        ToastUtils.showShort("缓存清除成功")
    }

    private fun openReminderSettings(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        startActivity(Intent(this, RemindSettingActivity::class.java))
    }

    private fun openLiveSettings(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        startActivity(Intent(this, QbLiveSettingActivity::class.java))
    }

    private fun openModifyPassword(view: View) {
        // The || short-circuits, so CommonUtils.showInstitutionOnlyToast() runs only when the
        // throttle lets the click through. A true result from it also blocks the password screen.
        if (ThrottleGate.isWithinInterval() || CommonUtils.showInstitutionOnlyToast()) return
        startActivity(Intent(this, ModifyPwdActivity::class.java))
    }

    private fun openLogOff(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        startActivity(Intent(this, LogOffActivity::class.java))
    }

    private fun showClearCacheDialog(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        if (cacheDialog?.isShowing == true) return
        cacheDialog = OptionDialog(
            this,
            content = "您正在清除APP使用过程中\n产生的图片/视频/音频等缓存信息，\n确定清除吗？",
            maskContent = false,
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    viewModel.clearCache()
                }

                override fun onCancel() = Unit
            }
        ).also {
            it.show()
        }
    }

    private fun checkForUpdate(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        // Sends the installed version name and the device brand. The answer comes back through
        // updateResult.
        viewModel.checkForUpdate(
            AppUtils.getAppVersionName(),
            DeviceInfoProvider.getDeviceInfo().brand
        )
    }

    private fun openUsageLicense(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        // WebViewSampleActivity receives the page address and the screen title through the url and
        // title extras.
        val intent = Intent(this, WebViewSampleActivity::class.java)
        intent.putExtra("url", "https://web.example/basehtml/mobile/app/usagelicense.html")
        intent.putExtra("title", "产品使用许可协议")
        startActivity(intent)
    }

    private fun openPrivacyPolicy(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        val intent = Intent(this, WebViewSampleActivity::class.java)
        intent.putExtra("url", "https://web.example/basehtml/mobile/app/privacypolicy.html")
        intent.putExtra("title", "隐私政策")
        startActivity(intent)
    }

    private fun openBeianWebsite(view: View) {
        if (ThrottleGate.isWithinInterval()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://beian.miit.gov.cn")
            // The activity starts only when some app resolves the VIEW intent. Otherwise the tap
            // does nothing, and any exception is printed rather than thrown.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
