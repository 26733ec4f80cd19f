/*
 * Decides whether to show an app update prompt and acts on the user's answer. checkUpdate and
 * checkNewVersion compare the installed version name with the bean's remote version through
 * compareVersions. checkUpdate also limits how often the prompt appears, using the JSON record
 * stored under "show_version_update" together with the bean's term and unit. showUpdateDialog
 * rewrites that record and then shows the dialog. Its confirm button leads to openUpdateLink,
 * which opens either the app store or the download URL, depending on the device brand.
 */
package com.melretra.qeubee.mobile.utils

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import app.device.DeviceInfoProvider
import app.util.CommonUtils
import app.util.PreferenceStore
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import ui.dialog.OptionDialog
import java.util.Locale

object AppUpdateUtil {

    /**
     * Shows the dialog only when the remote version is newer and one of these holds: there is no
     * record, the record has no date key, its date is empty, or at least term units have passed
     * since that date. A null remote version becomes "", which compares as equal, so nothing
     * happens.
     */
    fun checkUpdate(context: Context, bean: AppUpdateInfoBean?){
        if (bean == null) return
        val curVersionName = AppUtils.getAppVersionName()
        val remoteVersion = bean.version ?: ""
        val compare = compareVersions(curVersionName, remoteVersion)
        val overdueVersion = compare < 0
        if (!overdueVersion) return
        // showUpdateDialog writes this value, so after the first prompt it is non-null and the
        // timing branch below applies. With no record, the final line shows the dialog at once.
        val showVersionUpdate = PreferenceStore.getInstance().getString("show_version_update")
        if (showVersionUpdate != null) {
            try {
                val gson = Gson()
                val data: Map<String, String> = gson.fromJson(
                    showVersionUpdate,
                    object : TypeToken<Map<String?, String?>?>() {}.type
                )

                if (data.containsKey("date")) {
                    if (data["date"].isNullOrEmpty()) {
                        showUpdateDialog(context, bean)
                        return
                    }

                    // With unit "S", the count comes from elapsedSince with "s". Otherwise it
                    // counts whole calendar days, because both timestamps are cut to yyyy-MM-dd
                    // before daysBetween.
                    val days = if (bean.unit == "S") {
                        CommonUtils.elapsedSince(
                            data["date"]!!,
                            "s"
                        ).toInt()
                    } else {
                        CommonUtils.daysBetween(
                            CommonUtils.reformatDateTime(
                                data["date"],
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd"
                            ),
                            CommonUtils.reformatDateTime(
                                CommonUtils.currentDateTime(),
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd"
                            )
                        )

                    }
                    // A missing term suppresses the dialog, and a non-numeric term throws in toInt
                    // and ends in the catch without showing anything. Example: with term "3", days
                    // 2 returns early, while days 3 or more shows the dialog.
                    if (bean.term.isNullOrEmpty()) return

                    val termDays = bean.term.toInt()
                    if (days < termDays) return
                    showUpdateDialog(context, bean)
                } else {
                    showUpdateDialog(context, bean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        showUpdateDialog(context, bean)
    }

    /**
     * Unlike checkUpdate, this ignores the stored record and term, so any newer remote version
     * prompts at once. The prompt still rewrites the record through showUpdateDialog.
     */
    fun checkNewVersion(context: Context, bean: AppUpdateInfoBean?){
        if (bean == null) return
        val curVersionName = AppUtils.getAppVersionName()
        val remoteVersion = bean.version ?: ""
        val compare = compareVersions(curVersionName, remoteVersion)
        val overdueVersion = compare < 0
        if (overdueVersion) showUpdateDialog(context, bean)
    }

    /**
     * Compares two version strings
     * @param version1 Current version (e.g. "1.0.0")
     * @param version2 Remote version (e.g. "1.1.0")
     * @return -1 if current < remote (needs update),
     *         0 if current == remote,
     *         1 if current > remote
     */
    fun compareVersions(version1: String, version2: String): Int {
        // Handle empty strings
        if (version1.isEmpty() || version2.isEmpty()) return 0

        // Empty input above counts as equal, so no update. Segments compare as numbers: "1.2" vs
        // "1.10" gives -1. A segment like "0-beta" in "1.0-beta" counts by its leading digits.
        val parts1 = version1.split(".").map { it.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val parts2 = version2.split(".").map { it.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }

        // Compare each segment
        val minLength = minOf(parts1.size, parts2.size)
        // Example: "2.3.1" against "2.4" stops at index 1 with 3 < 4 and returns -1 before the
        // lengths are checked.
        for (i in 0 until minLength) {
            when {
                parts1[i] < parts2[i] -> return -1  // current版本较旧，需要更新
                parts1[i] > parts2[i] -> return 1    // current版本较新
            }
        }

        // If all compared segments are equal, compare by length
        return when {
            parts1.size < parts2.size -> -1  // current版本更短（如1.0 vs 1.0.0）
            parts1.size > parts2.size -> 1    // current版本更长
            else -> 0                         // 完全相同
        }
    }

    // 打开应用商店
    fun openAppMarket(context: Context): Boolean {
        try {
            val marketUri = "market://details?id=com.melretra.qeubee.mobile".toUri()
            val intent = Intent(Intent.ACTION_VIEW, marketUri).apply {
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun openUpdateLink(context: Context, downLoadUrl: String?) {
        if (downLoadUrl.isNullOrEmpty()) return
        val deviceInfo = DeviceInfoProvider.getDeviceInfo()
        val brand = deviceInfo.brand.lowercase(Locale.ROOT)
        // Listed brands get the store page instead of downLoadUrl. Matching uses the lowercased
        // brand.
        when (brand) {
            "huawei", "oppo", "vivo", "xiaomi" -> {
                openAppMarket(context)
            }
            else -> {
                openInBrowser(context, downLoadUrl)
            }
        }
    }

    // 默认处理方式：交给可处理该链接的应用（如浏览器）打开
    private fun openInBrowser(context: Context, downLoadUrl: String) {
        try {
            // Because of the resolveActivity check below, a URL that no app can open is skipped
            // silently instead of raising an exception.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = downLoadUrl.toUri()
            }

            // 检查是否有应用可以处理这个链接
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 记录本次提示的版本和时间，并显示更新提示对话框
    private fun showUpdateDialog(context: Context, bean: AppUpdateInfoBean) {
        // The record is saved before the dialog appears, so the next checkUpdate measures the term
        // from this prompt whatever the user chooses.
        PreferenceStore.getInstance().putString(
            "show_version_update", Gson().toJson(
                mapOf(
                    "version" to bean.version,
                    "date" to CommonUtils.currentDateTime()
                )
            )
        )

        // A non-empty description is added on a new line after the fixed prompt text, and
        // UpdateDialogListener handles both buttons.
        OptionDialog(context, "温馨提示", if (bean.description.isNullOrEmpty()) "检测到新的版本，是否更新？"
            else "检测到新的版本，是否更新？" + "\n${bean.description}", "",
            "取消",
            "更新", false, UpdateDialogListener(context, bean)).show()

    }
}
