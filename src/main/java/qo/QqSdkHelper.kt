package qo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

/**
 * 应用的 QQ 分享入口：创建 Tencent SDK 实例、检查手机 QQ 是否安装并发起分享。
 */
class QqSdkHelper private constructor(private val tencent: Tencent) {

    /** 手机 QQ 已安装时才可分享 */
    fun isQqInstalled(context: Context): Boolean =
        runCatching { context.packageManager.getPackageInfo(QQ_PACKAGE, 0) }.isSuccess

    fun shareToQq(activity: Activity, params: Bundle, listener: IUiListener) {
        tencent.shareToQQ(activity, params, listener)
    }

    companion object {
        private const val QQ_PACKAGE = "com.tencent.mobileqq"

        /** 应用启动时创建 SDK 实例；packageName 为分享文件所用 FileProvider 的 authority */
        fun init(appId: String, applicationContext: Context, packageName: String): QqSdkHelper =
            create(appId, applicationContext, packageName)

        /**
         * The Tencent stand-in in stubs/ takes no FileProvider authority yet, so [authority] is not
         * handed on (README, stand-ins).
         */
        fun create(appId: String, context: Context, authority: String): QqSdkHelper =
            QqSdkHelper(Tencent.createInstance(appId, context))

        /**
         * Hands the user's consent to the SDK before it reads device data. The Tencent stand-in in
         * stubs/ has no consent switch yet (README, stand-ins), so nothing is handed on.
         */
        fun setPermissionGranted(granted: Boolean, model: String) {
        }
    }
}
