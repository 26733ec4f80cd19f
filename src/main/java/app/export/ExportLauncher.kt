/*
 * Runs an Excel export off the main thread and reports the outcome as a toast.
 */
package app.export

import android.content.Context
import app.live.util.ToastHelper
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 导出启动器：异步导出入口，通过 ToastHelper 反馈结果。
 */
object ExportLauncher {

    /**
     * Process-wide scope on the main dispatcher; SupervisorJob keeps one failed export from
     * cancelling the others.
     */
    private val exportScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    fun exportExcel(context: Context, detail: TenderDetailBean) {
        // Only the application context reaches the background work, so a passed-in Activity is not
        // held by it.
        val appContext = context.applicationContext
        exportScope.launch {
            try {
                // Rendering and saving run on IO; the toast below runs back on main.
                val result = withContext(Dispatchers.IO) {
                    ExcelExporter(appContext).exportExcel(detail)
                }
                ToastHelper.showToast(
                    (if (result.alreadyExists) "文件已保存，路径：" else "文件保存至") + result.displayPath
                )
            } catch (e: Throwable) {
                // Any failure shows its own message, or a generic failure text when the message is
                // null or blank.
                ToastHelper.showToast(
                    e.message.takeUnless { it.isNullOrBlank() } ?: "Excel导出失败"
                )
            }
        }
    }
}
