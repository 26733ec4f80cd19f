/*
 * Builds the personal-center page. initView fills in what is known locally, such as the name or
 * visitor label and the app version, and wires up the rows. initData hands session and device
 * details to the view model, and initObservable replaces the header with the loaded profile,
 * member level, help flag and sales manager. Row taps open feedback, settings, the help PDF or the
 * dialer, and these actions read the latest values of the view model's flows instead of keeping
 * their own copies.
 */
package com.melretra.qeubee.mobile.mine

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.market.MarketApiClient
import app.device.DeviceInfoProvider
import app.misalor.PdfRouter
import app.util.SessionManager
import app.util.ThrottleGate
import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.mobile.databinding.ActivityMineBinding
import com.melretra.qeubee.mobile.market.api.req.UserLevelReq
import com.melretra.qeubee.mobile.mine.bean.UserProfileBean
import com.melretra.qeubee.mobile.mine.viewmodel.MineViewModel
import com.melretra.qeubee.mobile.utils.AppUpdateUtil
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import kotlinx.coroutines.launch

/**
 * 个人中心：用户信息与会员等级、帮助说明、客户经理电话、意见反馈与设置入口。
 */
class MineActivity : BaseVMVBActivity<ActivityMineBinding, MineViewModel>() {

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(MineViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityMineBinding =
        ActivityMineBinding.inflate(inflater)

    override fun initView() {
        val binding = requireBinding()
        binding.titleText.text = "我的"
        // This is a placeholder until userProfile emits and overwrites it with the profile name or
        // username.
        binding.nameText.text = if (SessionManager.isVisitorLogin()) "游客" else SessionManager.getUsername()
        binding.footerText.text = "当前版本 " + AppUtils.getAppVersionName()
        binding.messageIcon.visibility = View.GONE
        binding.qrIcon.visibility = View.GONE
        binding.helpIcon.visibility = View.GONE
        binding.arrowIcon.setOnClickListener { finish() }
        binding.settingsIcon.setOnClickListener { openSettings() }
        binding.rowLayout1.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            startActivity(Intent(this, FeedbackSubmitActivity::class.java))
        }
        binding.rowLayout2.setOnClickListener { openSettings() }
        binding.rowLayout3.setOnClickListener { openHelp() }
        binding.rowLayout4.setOnClickListener { dialSalesManager() }
    }

    override fun initObservable() {
        viewModel.userProfile.collectLatest { profile ->
            requireBinding().nameText.text = profile.name ?: profile.username.orEmpty()
            requireBinding().infoText.text = profile.companyFullName.orEmpty()
            showMemberLevel(profile)
        }
        viewModel.helpNote.collectLatest { note ->
            requireBinding().helpIcon.visibility = if (note.note == true) View.VISIBLE else View.GONE
        }
        viewModel.salesManager.collectLatest { manager ->
            requireBinding().valueText.text = listOfNotNull(manager.empName, manager.mobile).joinToString(" ")
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.initialize(
            SessionManager.isVisitorLogin(),
            SessionManager.getUsername(),
            AppUtils.getAppVersionName(),
            DeviceInfoProvider.getDeviceInfo().brand
        )
    }

    /** 会员等级（行情页按它区分试用会员）跟在机构名后 */
    private fun showMemberLevel(profile: UserProfileBean) = lifecycleScope.launch {
        // This is launched in lifecycleScope, so it is not cancelled when a newer profile arrives;
        // null ids are sent as empty strings.
        val level = runCatching {
            MarketApiClient().userLevel(UserLevelReq(profile.userId.orEmpty(), profile.username.orEmpty(), profile.companyId.orEmpty()))
        }.getOrNull()?.content ?: return@launch
        // For example, company A and level B give "A · B"; a null company leaves just the level.
        requireBinding().infoText.text = listOfNotNull(profile.companyFullName, level.memberDesc).joinToString(" · ")
    }

    private fun openSettings() {
        if (ThrottleGate.isWithinInterval()) return
        val latest = viewModel.appUpdate.value?.version.orEmpty()
        val intent = Intent(this, SettingsActivity::class.java)
        // This is true when compareVersions returns a negative value for the installed version
        // against latest; latest is empty when no update info has arrived.
        intent.putExtra("key_has_version_update", AppUpdateUtil.compareVersions(AppUtils.getAppVersionName(), latest) < 0)
        startActivity(intent)
    }

    private fun openHelp() {
        if (ThrottleGate.isWithinInterval()) return
        val url = viewModel.helpNote.value?.fileUrl
        if (url.isNullOrEmpty()) return
        // The note is marked read only when there is a URL to open, and this happens before the
        // PDF is shown.
        viewModel.markHelpRead()
        PdfRouter.openPdf(url, "帮助说明")
    }

    private fun dialSalesManager() {
        val mobile = viewModel.salesManager.value?.mobile
        // Because of the short-circuit, the throttle is checked only when a number exists.
        if (mobile.isNullOrEmpty() || ThrottleGate.isWithinInterval()) return
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")))
    }
}
