/*
 * Helps ask for notification permission. It checks the current setting, opens the system settings
 * screen, decides when a push prompt is due and shows the consent dialog. shouldShowPushDialog
 * keeps the last prompt day as a yyyy/MM/dd string in PreferenceStore, so its answer depends on
 * earlier calls. showPermissionDialog only forwards its two buttons to the given callbacks,
 * leaving the follow-up to the caller.
 */
package app.live.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.format.DateFormat
import app.util.PreferenceStore
import com.blankj.utilcode.util.NotificationUtils
import java.util.Calendar
import java.util.Date
import ui.dialog.OptionDialog

object NotificationPermissionHelper {

    /**
     * 检查通知权限是否开启
     */
    fun isNotificationEnabled(): Boolean {
        return NotificationUtils.areNotificationsEnabled()
    }

    /**
     * 开启通知权限
     */
    fun openNotificationSettings(context: Context) {
        // First tries the per-app notification settings screen, passing the package and uid
        // extras. If startActivity throws, for example when no activity handles the action, it
        // falls back to the app details screen for this package.
        try {
            val intent = Intent()

            val action :String = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.action = action
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果上述方法失败，尝试跳转到应用详情页
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
    }

    /**
     * 判断是否需要展示推送弹框
     */
    fun shouldShowPushDialog(): Boolean {
        // The first call ever stores today's date and returns true. After that only the first day
        // of a month can return true, and only once that day, since a true result stores today. A
        // second call on that day finds the same string and returns false, and any exception also
        // gives false.
        try {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val nowDate = DateFormat.format("yyyy/MM/dd", Date()).toString()
            val lastDate =  PreferenceStore.getInstance().getString("emas_push_dialog_date")
            if (lastDate.isNullOrEmpty()) {
                PreferenceStore.getInstance().putString("emas_push_dialog_date", nowDate)
                return true
            }
            if (day == 1) {
                if (nowDate == lastDate ) {
                    return false
                } else {
                    PreferenceStore.getInstance().putString("emas_push_dialog_date", nowDate)
                    return true
                }
            } else {
                return false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 显示权限申请弹窗
     */
    fun showPermissionDialog(
        context: Context,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val dialog = OptionDialog(
            context,
            "权限申请提示",
            "是否打开通知权限，您可以第一时间获取Exampla提供的最新信息\n可以在个人中心-设置-提醒设置中,打开或者关闭该权限",
            "",
            "拒绝",
            "同意",
            false,
            object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    onConfirm.invoke()
                }

                override fun onCancel() {
                    onCancel.invoke()
                }
            }
        )
        dialog.show()
    }

}
