/*
 * Renders a tender detail into a single-sheet .xlsx on the given stream using fastexcel.
 * writeWorkbook fixes the layout: column sizes, a merged title in row 0, a header in row 1, one
 * row per price point from row 2, then a merged footer. fileNameFor gives both the download name
 * and, without extension, the title text.
 */
package app.export

import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderPriceBean
import org.dhatim.fastexcel.BorderStyle
import org.dhatim.fastexcel.Workbook
import org.dhatim.fastexcel.Worksheet
import java.io.OutputStream

/**
 * Excel 工作簿写入器：将 [TenderDetailBean] 渲染为 .xlsx 输出流。
 * 持有标题/价位/收益率的单元格样式配色与列/行布局规则。
 */
class WorkbookWriter {

    fun fileNameFor(bondId: String): String {
        // Empty or whitespace ids give 标书.xlsx; "210205" gives "210205 标书.xlsx" with a space.
        if (bondId.isBlank()) return "标书.xlsx"
        return "$bondId 标书.xlsx"
    }

    fun writeWorkbook(detail: TenderDetailBean, outputStream: OutputStream) {
        val workbook = Workbook(outputStream, "Bondview", "1.0")
        // Closing the workbook at the end of use completes the xlsx output on the stream.
        workbook.use {
            val sheet = workbook.newWorksheet("sheet1")
            val bondId = detail.tender?.bondId.orEmpty()
            // A null list becomes empty and null entries are dropped, so the footer position
            // counts only real price points.
            val bondDetails = (detail.details ?: emptyList<TenderPriceBean>()).filterNotNull()

            writeStyles(sheet)
            writeTitle(sheet, bondId)
            writeHeaderRow(sheet)
            writeDetailRows(sheet, bondDetails)
            // With 3 prices, data fills rows 2 to 4 and the footer lands on row 5; with none it
            // lands on row 2.
            writeFooter(sheet, bondDetails.size + 2)
        }
    }

    // 工作表尺寸与页面设置
    private fun writeStyles(sheet: Worksheet) {
        sheet.width(0, 14.0)
        sheet.width(1, 14.0)
        sheet.width(2, 9.0)
        sheet.rowHeight(0, 26.0)
        sheet.rowHeight(1, 22.0)
        sheet.setFitToPage(true)
        sheet.fitToWidth(1)
        sheet.fitToHeight(1)
    }

    private fun writeTitle(sheet: Worksheet, bondId: String) {
        sheet.value(0, 0, fileNameFor(bondId).removeSuffix(".xlsx"))
        // Merged across columns A to C, the same three columns the header and data rows use.
        sheet.range(0, 0, 0, 2)
            .style()
            .merge()
            .fontName("Verdana")
            .fontSize(20)
            .fontColor("FFFFEBC8")
            .fillColor("FF5C5C5C")
            .horizontalAlignment("center")
            .verticalAlignment("center")
            .set()
    }

    private fun writeHeaderRow(sheet: Worksheet) {
        sheet.value(1, 0, "投标价位（元）")
        sheet.value(1, 1, "参考收益率（%）")
        sheet.value(1, 2, "说明")
        sheet.range(1, 0, 1, 2)
            .style()
            .fontName("Helvetica")
            .fontSize(12)
            .fontColor("FF663333")
            .fillColor("FFDAE0ED")
            .borderStyle(BorderStyle.THIN)
            .borderColor("FF7E6A54")
            .horizontalAlignment("center")
            .verticalAlignment("center")
            .set()
    }

    private fun writeDetailRows(sheet: Worksheet, bondDetails: List<TenderPriceBean>) {
        var row = 2
        bondDetails.forEachIndexed { _, bondDetailBean ->
            val price = bondDetailBean.price.orEmpty()
            val rate = bondDetailBean.rate.orEmpty()
            // Price and rate go in as text, not numbers; a null field becomes an empty string.
            sheet.value(row, 0, price)
            sheet.value(row, 1, rate)
            sheet.value(row, 2, "价位点")
            sheet.range(row, 0, row, 2)
                .style()
                .fontName("Helvetica")
                .fontSize(12)
                .fontColor("FF333333")
                .fillColor("FFFFFFFF")
                .borderStyle(BorderStyle.THIN)
                .borderColor("FF7E6A54")
                .horizontalAlignment("center")
                .verticalAlignment("center")
                .set()
            row++
        }
    }

    private fun writeFooter(sheet: Worksheet, footerRow: Int) {
        sheet.value(footerRow, 0, "数据来源：BV利率招标室")
        // Only column A holds text; merging A to C spreads it across the table.
        sheet.range(footerRow, 0, footerRow, 2)
            .style()
            .merge()
            .fontName("Helvetica")
            .fontSize(10)
            .fontColor("FFFF3344")
            .fillColor("FFDAE0ED")
            .borderStyle(BorderStyle.THIN)
            .borderColor("FF7E6A54")
            .horizontalAlignment("left")
            .verticalAlignment("center")
            .set()
    }

    companion object
}
