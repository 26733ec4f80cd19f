package app.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import java.util.Locale

/** 判断 deep link 页面是否允许进入，并按路径跳转到对应页面。 */
object DeepLinkRouter {
    /**
     * Returns null when access is allowed, otherwise a user-facing reason; privacy consent is
     * checked before login, and a blank userId or token counts as logged out.
     */
    fun checkAccess(): String? {
        if (!PreferenceStore.getInstance().isPrivateDialogHidden()) {
            return "请先同意隐私协议后查看债券详情"
        }
        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        return if (userId.isBlank() || token.isBlank()) {
            "请先登录后查看债券详情"
        } else {
            null
        }
    }

    /**
     * Returns true when navigation must stop; the institution-only check runs only after access
     * has passed.
     */
    fun blockIfUnauthorized(): Boolean {
        val reason = checkAccess()
        if (reason != null) {
            ToastUtils.showShort(reason)
            return true
        }
        if (CommonUtils.showInstitutionOnlyToast()) {
            return true
        }
        return false
    }

    fun openDeepLink(context: Context, deepLink: String?, bundle: Bundle?) {
        if (deepLink == null || deepLink.isEmpty()) return
        try {
            val scheme = "qeubee://"
            if (deepLink.startsWith(scheme)) {
                val target = Intent()
                val path = deepLink
                // Matching is a case-insensitive substring test, so the broker branch wins when
                // both paths appear in one link.
                if (path.contains("page/market/broker", true)) {
                    if (CommonUtils.showInstitutionOnlyToast()) return
                    // An unresolved route aborts without any message.
                    val broker = RouteRegistry.INSTANCE.resolve("page/market/broker") ?: return
                    target.setClassName(context, broker)
                    target.putExtra("key_bundle", bundle)
                    context.startActivity(target)
                } else if (path.contains("page/market/bond", true)) {
                    if (blockIfUnauthorized()) return
                    // Normalization runs only for non-issuer bonds; issuer bonds and a null bundle
                    // go straight to the route.
                    if (bundle != null && !bundle.getBoolean("key_bond_detail_is_issuer", false)) {
                        val bondKey = bundle.getString("key_bond_detail_key")
                        if (bondKey == null || bondKey.isBlank()) {
                            ToastUtils.showShort("债券key不能为空")
                            return
                        }

                        var listedMarket = bundle.getString("key_bond_detail_listed_market")
                        if (listedMarket == null || listedMarket.isBlank()) {
                            ToastUtils.showShort("上市市场不能为空")
                            return
                        }

                        // Comma-separated markets are rejected with only a log entry.
                        if (listedMarket.contains(",")) {
                            LogUtils.w("listedMarket:" + listedMarket + " not support")
                            return
                        }

                        var bondCode = bundle.getString("key_bond_detail_code")
                        if (bondCode == null || bondCode.isBlank()) {
                            bondCode = ""
                        } else {
                            // A code without a dot gets a market suffix, e.g. "123456" with " sse
                            // " trims and uppercases to "SSE", giving "123456.SH"; unknown markets
                            // leave the code unchanged.
                            if (!bondCode.contains(".")) {
                                listedMarket =
                                    listedMarket.uppercase(Locale.ROOT).trim()
                                when (listedMarket) {
                                    "SSE" -> bondCode += ".SH"
                                    "SZE" -> bondCode += ".SZ"
                                    "BSE" -> bondCode += ".BJ"
                                    "CIB" -> bondCode += ".IB"
                                }
                            }
                        }

                        // Writes back into the caller's bundle, so a missing or blank code is
                        // stored as an empty string.
                        bundle.putString("key_bond_detail_code", bondCode)
                    }
                    val bond = RouteRegistry.INSTANCE.resolve("page/market/bond") ?: return
                    target.setClassName(context, bond)
                    target.putExtra("key_bundle", bundle)
                    context.startActivity(target)
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed startActivity, is only printed.
            e.printStackTrace()
        }
    }
}
