/*
 * Exports one tender detail as an .xlsx file into the public Downloads collection. WorkbookWriter
 * renders the sheet into memory, then DocumentStore saves those bytes and its SaveResult is
 * returned to the caller.
 */
package app.export

import android.content.Context
import app.util.SaveResult
import java.io.ByteArrayOutputStream
import util.DocumentStore
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean

/**
 * Excel 导出编排器：组装 [WorkbookWriter] 渲染输出流，
 * 通过 [DocumentStore] 落盘并返回保存结果。
 */
class ExcelExporter(
    private val context: Context,
    private val exporter: WorkbookWriter = WorkbookWriter()
) {

    /**
     * Built on first export only, with no locking around creation.
     */
    private val client by lazy(LazyThreadSafetyMode.NONE) {
        DocumentStore(context, DocumentStore.MediaCollection.DOWNLOADS, DocumentStore.PublicDirectory.DOWNLOADS)
    }

    fun exportExcel(detail: TenderDetailBean): SaveResult {
        // A missing tender or bondId yields an empty id and so the plain 标书.xlsx name.
        val bondId = detail.tender?.bondId.orEmpty()
        val fileName = exporter.fileNameFor(bondId)
        // The whole workbook is buffered first, so writing has finished before save reads the
        // bytes.
        val workbook = ByteArrayOutputStream().also { outputStream -> exporter.writeWorkbook(detail, outputStream) }
        return client.save(
            fileName,
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            workbook.toByteArray().inputStream()
        )
    }

    companion object
}
