/*
 * Renders document rows of the issuance list and opens a document's file in PDFActivity when its
 * row is tapped. bind ignores every other item kind. It fills in the name, and shows the link
 * marker and enables the tap only when the document has a file path. The companion's
 * openAnnouncement packs the document into a MisaLorData bundle for the viewer.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.misalor.MisaLorData
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.tool.PDFActivity
import com.melretra.qeubee.mobile.tool.DocumentKind
import adapter.DelegatingListAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

internal class AnnouncementDelegate : DelegatingListAdapter.Delegate<IssuanceItem, QuickViewHolder> {

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(ResourceIdsLayout.issuanceDocument, parent)

    override fun bind(holder: QuickViewHolder, position: Int, item: IssuanceItem?) {
        if (item !is IssuanceItem.Document) return
        holder.setText(ResourceIds2.documentName, item.name)
        // The link marker and the click listener both depend on filePath, so a row without a file
        // shows no marker and does nothing when tapped.
        holder.getView<View>(ResourceIds2.documentLink).visibility = if (item.filePath != null) View.VISIBLE else View.GONE
        holder.getView<View>(ResourceIds2.documentDivider).visibility = if (item.isLast) View.GONE else View.VISIBLE
        IssuanceViewUtils.setBackground(holder.itemView, item.isLast)
        // Holders are recycled, so the listener from a previously bound document must be cleared
        // before the early return below; otherwise a row with no file would open the old file.
        holder.itemView.setOnClickListener(null)
        val filePath = item.filePath ?: return
        holder.itemView.setOnClickListener { view ->
            openAnnouncement(filePath, item, view)
        }
    }

    companion object {

        internal fun openAnnouncement(
            currentUrl: String,
            item: IssuanceItem.Document,
            view: View,
        ) {
            // Name, share title, title and file name all take the document name, and the viewer is
            // told to offer sharing and to show the PDF inline.
            PDFActivity.openActivity(
                view.context,
                MisaLorData(
                    url = currentUrl,
                    shareTitle = item.name,
                    title = item.name,
                    fileName = item.name,
                    showShare = true,
                    inlinePdf = true,
                    id = item.fileId.orEmpty(),
                    type = DocumentKind.ANNOUNCEMENT_PDF.value,
                    imageUrl = "",
                ).toBundle(),
            )
        }
    }
}
