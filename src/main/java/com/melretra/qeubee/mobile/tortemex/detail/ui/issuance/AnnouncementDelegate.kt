package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.misalor.MisaLorBuilder
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.tool.PDFActivity
import com.melretra.qeubee.mobile.tool.PdfQueryType

internal class AnnouncementDelegate : w7.a_2.b_2<IssuanceItem, a8.a_2> {

    override fun a(context: Context, parent: ViewGroup, viewType: Int): a8.a_2 =
        a8.a_2(ResourceIdsLayout.issuanceDocument, parent)

    override fun h(holder: a8.a_2, position: Int, item: IssuanceItem?) {
        // Items of other types leave the holder unchanged.
        if (item !is IssuanceItem.DocumentItem) return
        holder.e(ResourceIds2.documentName, item.name)
        holder.b(ResourceIds2.documentLink).visibility = if (item.filePath != null) View.VISIBLE else View.GONE
        holder.b(ResourceIds2.documentDivider).visibility = if (item.isLast) View.GONE else View.VISIBLE
        IssuanceViewUtils.setBackground(holder.itemView, item.isLast)
        // Cleared first, so a recycled row does not keep opening the previous item's file.
        holder.itemView.setOnClickListener(null)
        // Without a file path the link is hidden and the row is not clickable.
        val filePath = item.filePath ?: return
        holder.itemView.setOnClickListener { view ->
            openAnnouncement(filePath, item, view)
        }
    }

    companion object {

        internal fun openAnnouncement(
            currentUrl: String,
            item: IssuanceItem.DocumentItem,
            view: View,
        ) {
            // filePath is passed as qrBigUrl. The item name serves as share URL, title and file
            // name.
            PDFActivity.openActivity(
                view.context,
                MisaLorBuilder.buildRoute(
                    qrBigUrl = currentUrl,
                    shareUrl = item.name,
                    title = item.name,
                    fileName = item.name,
                    licenseFileId = item.fileId,
                    queryType = PdfQueryType.ANNOUNCEMENT_PDF.type,
                ),
            )
        }
    }
}
