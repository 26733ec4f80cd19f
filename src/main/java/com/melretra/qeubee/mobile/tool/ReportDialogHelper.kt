/*
 * Shows a popup listing the names of the given report options and hands the chosen option to the
 * listener. Returns null and shows nothing when the list is empty.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import com.melretra.qeubee.mobile.qblive.bean.LiveReportVosBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

object ReportDialogHelper {
    fun showReportDialog(
        context: Context,
        reports: List<LiveReportVosBean>,
        listener: LiveReportCallback,
    ): BasePopupView? {
        if (reports.isEmpty()) return null
        // Entries without a name are dropped so that popup index i maps to named[i].
        val named = reports.filter { it.reportName != null }
        val actions = named.mapNotNull { it.reportName }
        val actionSheet =
            FileListPopup(
                context,
                actions,
                object : IntCallback {
                    override fun onValue(index: Int) {
                        // Ignores any index past the end of the named list.
                        if (index < named.size) {
                            listener.onReport(named[index])
                        }
                    }
                },
            )
        return XPopup.Builder(context)
            .destroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(actionSheet)
            .show()
    }
}
