package app.export

import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderPriceBean
import gt.b2_2
import gt.g_2
import gt.p1_2
import java.io.OutputStream

/**
 * Excel 工作簿写入器：将 [TenderDetailBean] 渲染为 .xlsx 输出流。
 * 持有标题/价位/收益率的单元格样式配色与列/行布局规则。
 */
class WorkbookWriter {

    fun fileNameFor(bondId: String): String {
        // A blank id gives just "标书.xlsx". Otherwise the id, a space, then the suffix.
        if (bondId.isBlank()) return "标书.xlsx"
        return "$bondId 标书.xlsx"
    }

    fun writeWorkbook(detail: TenderDetailBean, outputStream: OutputStream) {
        val workbook = p1_2(outputStream, "Bondview", "1.0")
        // use closes the workbook even when one of the writers throws.
        workbook.use {
            val sheet = workbook.y("sheet1")
            // A missing tender or missing details yields an empty id and no detail rows. The
            // title, header and footer are still written.
            val bondId = detail.tender?.bondId.orEmpty()
            val bondDetails = (detail.details ?: emptyList<TenderPriceBean>()).toList()

            writeStyles(sheet)
            writeTitle(sheet, bondId)
            writeHeaderRow(sheet)
            writeDetailRows(sheet, bondDetails)
            // Row 0 is the title, row 1 the header and details start at row 2. For example, 3
            // details fill rows 2–4 and the footer goes at row 5.
            writeFooter(sheet, bondDetails.size + 2)
        }
    }

    // 工作表尺寸与页面设置
    private fun writeStyles(sheet: b2_2) {
        sheet.b0(0, 14.0)
        sheet.b0(1, 14.0)
        sheet.b0(2, 9.0)
        sheet.I(0, 26.0)
        sheet.I(1, 22.0)
        sheet.O(true)
        sheet.m(1)
        sheet.k(1)
    }

    private fun writeTitle(sheet: b2_2, bondId: String) {
        // The title is the file name without its extension, so an empty id shows "标书".
        sheet.a0(0, 0, fileNameFor(bondId).removeSuffix(".xlsx"))
        sheet.E(0, 0, 0, 2)
            .l()
            .r()
            .j("Verdana")
            .k(20)
            .i("FFFFEBC8")
            .h("FF5C5C5C")
            .n("center")
            .p("center")
            .s()
    }

    private fun writeHeaderRow(sheet: b2_2) {
        sheet.a0(1, 0, "投标价位（元）")
        sheet.a0(1, 1, "参考收益率（%）")
        sheet.a0(1, 2, "说明")
        sheet.E(1, 0, 1, 2)
            .l()
            .j("Helvetica")
            .k(12)
            .i("FF663333")
            .h("FFDAE0ED")
            .f(g_2.THIN)
            .d("FF7E6A54")
            .n("center")
            .p("center")
            .s()
    }

    private fun writeDetailRows(sheet: b2_2, bondDetails: List<TenderPriceBean>) {
        // This must stay in step with the footer row computed in writeWorkbook.
        var row = 2
        bondDetails.forEachIndexed { _, bondDetailBean ->
            val price = bondDetailBean.price.orEmpty()
            val rate = bondDetailBean.rate.orEmpty()
            sheet.a0(row, 0, price)
            sheet.a0(row, 1, rate)
            sheet.a0(row, 2, "价位点")
            sheet.E(row, 0, row, 2)
                .l()
                .j("Helvetica")
                .k(12)
                .i("FF333333")
                .h("FFFFFFFF")
                .f(g_2.THIN)
                .d("FF7E6A54")
                .n("center")
                .p("center")
                .s()
            row++
        }
    }

    private fun writeFooter(sheet: b2_2, footerRow: Int) {
        sheet.a0(footerRow, 0, "数据来源：BV利率招标室")
        sheet.E(footerRow, 0, footerRow, 2)
            .l()
            .r()
            .j("Helvetica")
            .k(10)
            .i("FFFF3344")
            .h("FFDAE0ED")
            .f(g_2.THIN)
            .d("FF7E6A54")
            .n("left")
            .p("center")
            .s()
    }

    companion object
}
