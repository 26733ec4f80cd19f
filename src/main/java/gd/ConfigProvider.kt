/*
 * Builds a fresh report context on every call, so the next event picks up a login or logout
 * without the provider being registered again.
 */
package gd

import analytics.EventProvider
import analytics.EventReportContext
import android.os.Build
import app.util.SessionManager
import com.blankj.utilcode.util.AppUtils

/**
 * 埋点上下文：当前登录用户、应用版本与设备信息，每次上报时读取。
 */
class ConfigProvider : EventProvider {
    /**
     * Blank user id, name or mac from SessionManager become null rather than empty strings.
     */
    override fun provideContext(): EventReportContext = EventReportContext(
        productCode = PRODUCT_CODE,
        userId = SessionManager.getUserId().ifBlank { null },
        userName = SessionManager.getUsername().ifBlank { null },
        appVersion = AppUtils.getAppVersionName(),
        mac = SessionManager.getMac().ifBlank { null },
        brand = Build.BRAND,
        systemVersion = Build.VERSION.RELEASE
    )

    private companion object {
        const val PRODUCT_CODE = "qeubee"
    }
}
