/*
 * Backend stand-in (see Backend.kt): the H5 pages that AppUrls names (under h5/), written plainly from the store, and
 * the documents and pictures no server here holds — a small PDF of each report, announcement, news and bond file and
 * of the help note, and a one-colour picture of each live, news or banner (a news page's picture, a live's share page,
 * the home banner). A page for many items (news, research, announcements) asks the app for its item's id through the
 * QbBridge "required" call, as AppUrls says, then loads the item; its links call the page's bridge (QbBridge in
 * WebViewActivity, qbJSCallBack in WebViewSampleActivity).
 */
package backend

import backend.Envelope.SUCCESS_RESULT
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

object PageRoutes : Module {
    /** The bond files each bond has: the file id's suffix and its name. */
    private val BOND_FILES = listOf("prospectus" to "募集说明书", "notice" to "发行公告")
    private val ISSUER_PAGES = mapOf("profile" to "主体概况", "opinion" to "舆情", "litigation" to "诉讼", "financial" to "财务",
        "announcement" to "主体公告", "city-invest" to "城投")

    override fun register(backend: Backend) = with(backend) {
        // the pages of many items: the item comes from the app's answer to the page's "required" call
        for (path in listOf("news/detail", "news/hot", "research-report/detail", "announcement/detail")) get("h5/$path", SUCCESS_RESULT) {
            page("资讯", """<div id="a">加载中…</div>""", """
                function announceRequired(p) { fetch('/h5/article?id=' + encodeURIComponent(p.id)).then(function (r) { return r.text() })
                  .then(function (h) { document.getElementById('a').innerHTML = h }) }
                if (window.QbBridge) QbBridge.postMessage(JSON.stringify({method: 'required', params: {type: 'announce'}}))""")
        }
        get("h5/article", SUCCESS_RESULT) { Backend.page(article(arg("id"))) }
        get("h5/share/news", SUCCESS_RESULT) { page(arg("title") ?: "资讯", article(arg("id"))) }
        get("h5/share/report", SUCCESS_RESULT) { page("研报", article(arg("reportId") ?: arg("id"))) }
        get("h5/live/share", SUCCESS_RESULT) {
            val live = store.find("lives", "id", arg("id")) ?: refuse("直播不存在", 404)
            page(live["title"].toString(), "<p>${esc(live["sponsor"])} · ${esc(live["dateTime"])}</p><p>${esc(live["content"])}</p>" +
                """<img src="/media/cover/${esc(live["id"])}.png" width="100%">""")
        }

        // a bond's pages, its kind's predictions and issue report, an issuer's pages
        get("h5/bond/{page}", SUCCESS_RESULT) {
            val bond = store.find("bonds", "bondKey", arg("bondKey")) ?: refuse("债券不存在", 404)
            when (arg("page")) {
                "valuation" -> page("估值", facts(bond, "cdcValuation" to "中债估值(%)", "preClose" to "前收盘(%)", "couponRate" to "票面利率(%)", "maturityDate" to "到期日"))
                "announcement" -> page("公告", BOND_FILES.joinToString("") { (kind, name) ->
                    link("${bond["shortName"]}$name", fileUrl(this, "${bond["bondKey"]}-$kind"))
                })
                else -> page("债券概况", facts(bond, "fullName" to "全称", "secCodePar" to "代码", "bondTypeJunior" to "类型", "issuerName" to "发行人",
                    "bondRating" to "债项评级", "couponRate" to "票面利率(%)", "issueAmount" to "发行量(亿)", "issueDate" to "发行日", "maturityDate" to "到期日"))
            }
        }
        get("h5/issuer/{page}", SUCCESS_RESULT) {
            val issuer = store.find("issuers", "institutionCode", arg("issuerCode")) ?: refuse("主体不存在", 404)
            page(ISSUER_PAGES[arg("page")] ?: "主体", "<p>${esc(issuer["compname"])}（${esc(issuer["kind"])}）</p>" +
                store.list("bonds").filter { it["issuerCode"] == issuer["institutionCode"] }.joinToString("") { bondLink(it) })
        }
        get("h5/stock/detail", SUCCESS_RESULT) {
            val stock = store.find("stocks", "secCode", arg("code")) ?: refuse("股票不存在", 404)
            page(stock["secShortNameCn"].toString(), facts(stock, "secCodePar" to "代码"))
        }
        get("h5/overseas/structure", SUCCESS_RESULT) {
            val bond = store.find("overseasBonds", "isin", arg("isin")) ?: refuse("债券不存在", 404)
            page("发行结构", facts(bond, "chineseName" to "名称", "shortName" to "简称", "isin" to "ISIN"))
        }

        // a bond's files (the bond files dialog), and each document as a small PDF
        get("node/api/k8s/qbmobile-api/api/common/v1/file", SUCCESS_RESULT) {
            // a new issue's files are its own (issues.json), a bond's the two written here
            val bond = store.find("bonds", "bondKey", arg("bondKey")) ?: return@get (store.find("issues", "bondKey", arg("bondKey"))?.get("files") as? List<*>)
                .orEmpty().map { f -> (f as List<*>).map { it.toString() }.let { (id, name, type, date) -> mapOf("fileId" to id, "fileName" to name, "fileType" to type, "publishDate" to date) } }
            BOND_FILES.map { (kind, name) -> mapOf("fileId" to "${bond["bondKey"]}-$kind", "fileName" to "${bond["shortName"]}$name.pdf", "fileType" to "pdf", "publishDate" to bond["issueDate"]) }
        }
        documents(backend, "h5/file/download", SUCCESS_RESULT) { document(arg("fileId")) }
        // the help note's file, which AccountRoutes' note names (notes.json: its title and lines)
        documents(backend, "h5/help/{name}", SUCCESS_RESULT) {
            store.find("notes", "fileUrl", "h5/help/${arg("name")}")?.let { Triple(it["title"].toString(), (it["lines"] as List<*>).map(Any?::toString), 1) }
        }
        get("media/cover/{name}", SUCCESS_RESULT) {
            val image = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
            val graphics = image.createGraphics()
            graphics.color = java.awt.Color.getHSBColor((arg("name").hashCode() and 0xff) / 255f, 0.45f, 0.75f)
            graphics.fillRect(0, 0, 320, 180)
            graphics.dispose()
            val png = java.io.ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray()))
        }
    }

    /**
     * A path of documents: a GET answers the PDF of the [document] that the request names, a HEAD its type, which the
     * viewer asks first, as of any server.
     */
    fun documents(backend: Backend, path: String, envelope: Envelope, document: Call.() -> Triple<String, List<String>, Int>?) {
        backend.get(path, envelope) {
            val (title, lines, pages) = document() ?: refuse("文件不存在", 404)
            MockResponse().setHeader("Content-Type", "application/pdf").setBody(Buffer().write(pdf(title, lines, pages)))
        }
        backend.route("HEAD", path, envelope) {
            document() ?: refuse("文件不存在", 404)
            MockResponse().setHeader("Content-Type", "application/pdf")
        }
    }

    /** A news, report or announcement as a page's article: its words, then its picture, bond and file links. */
    private fun Call.article(id: String?): String {
        store.find("news", "id", id)?.let { news ->
            val bond = store.list("bonds").firstOrNull { b -> news["content"].toString().contains(b["shortName"].toString()) }
            return "<h3>${esc(news["title"])}</h3><p>${esc(news["source"])} · ${InfoRoutes.text((news["time"] as Number).toLong())}</p><p>${esc(news["content"])}</p>" +
                action("查看图片", """{"method":"jumpImg","params":{"screenshot":false,"imgList":["${LiveRoutes.base(this)}media/cover/${esc(id)}.png"]}}""", null) +
                (bond?.let { bondLink(it, "相关债券：${it["shortName"]}") } ?: "") + link("${news["title"]}.pdf", fileUrl(this, id!!)) + share(news["content"])
        }
        val report = store.find("reports", "id", id) ?: store.find("announcements", "id", id) ?: refuse("内容不存在", 404)
        return "<h3>${esc(report["title"])}</h3><p>${esc(report["time"] ?: report["date"])}</p><p>${esc(report["content"] ?: "")}</p>" +
            link("${report["title"]}.pdf", fileUrl(this, id!!)) + share(report["content"] ?: report["title"])
    }

    /** The article's share: QbBridge's qbNewsShare with its summary, the opening of its text. */
    private fun share(text: Any?) = action("分享", """{"method":"qbNewsShare","params":{"screenshot":false,"summary":"${esc(text.toString().take(60))}"}}""", null)

    /** A document's title, lines and page count, by its file id (a report, announcement or news id, or a bond file's). */
    private fun Call.document(id: String?): Triple<String, List<String>, Int>? {
        store.find("reports", "id", id)?.let { return Triple(it["title"].toString(), listOf(it["time"].toString(), it["content"].toString()), (it["pages"] as Number).toInt()) }
        store.find("announcements", "id", id)?.let { return Triple(it["title"].toString(), listOf(it["date"].toString()), 1) }
        store.find("news", "id", id)?.let { return Triple(it["title"].toString(), listOf(it["source"].toString(), it["content"].toString()), 1) }
        val bond = store.find("bonds", "bondKey", id?.substringBeforeLast('-')) ?: return null
        val name = BOND_FILES.firstOrNull { it.first == id!!.substringAfterLast('-') }?.second ?: return null
        return Triple("${bond["fullName"]}$name", listOf("发行人：${bond["issuerName"]}", "发行规模：${bond["issueAmount"]}亿元，票面利率：${bond["couponRate"]}%",
            "起息日：${bond["interestStartDate"]}，到期日：${bond["maturityDate"]}"), 2)
    }

    private fun Call.page(title: String, body: String, script: String = ""): MockResponse = Backend.page("""<!DOCTYPE html><html><head><meta charset="utf-8">
        <meta name="viewport" content="width=device-width, initial-scale=1"><title>${esc(title)}</title></head><body><h2>${esc(title)}</h2>$body<script>
        function act(q, h) { if (window.QbBridge && q) QbBridge.postMessage(JSON.stringify(q)); else if (window.qbJSCallBack && h) qbJSCallBack.h5JsCall(JSON.stringify(h)) }
        $script</script></body></html>""")

    /** A link that calls the page's bridge with [qb] (QbBridge's message) or [h5] (qbJSCallBack's). */
    private fun action(text: String, qb: String?, h5: String?) = """<p><a href="javascript:void(0)" onclick='act($qb, $h5)'>${esc(text)}</a></p>"""

    /** A file link: the PDF for the QbBridge page, the pdf type for the other. */
    private fun link(text: String, url: String) = action(text, """{"method":"jumpPage","params":{"screenshot":false,"type":"web","title":"${esc(text)}","sourceUrl":"$url"}}""",
        """{"type":"pdf","params":{"url":"$url","title":"${esc(text)}"}}""")

    /** A document's address: the trailing slash marks it as a file download for the QbBridge page's jumpPage. */
    private fun fileUrl(call: Call, id: String) = LiveRoutes.base(call) + "h5/file/download/?fileId=$id"

    private fun Call.bondLink(bond: Record, text: String = bond["shortName"].toString()) = action(text,
        """{"method":"jumpBond","params":{"screenshot":false,"bondName":"${esc(bond["shortName"])}","bondKey":"${bond["bondKey"]}","bondCode":"${bond["bondCode"]}","listedMarket":"${bond["listedMarket"]}"}}""",
        """{"type":"h5","params":{"url":"${LiveRoutes.base(this)}h5/bond/profile?bondKey=${bond["bondKey"]}","title":"${esc(bond["shortName"])}"}}""")

    private fun facts(record: Record, vararg fields: Pair<String, String>) =
        "<table>" + fields.joinToString("") { (k, name) -> "<tr><td>${esc(name)}</td><td>${esc(record[k])}</td></tr>" } + "</table>"

    private fun esc(value: Any?) = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;")

    /**
     * A plain PDF of [pages] pages: the title and page number atop each, then the lines. Chinese text is set in the
     * reader's own Adobe-GB1 font (STSong-Light, UniGB-UCS2-H), which PDFs may name without embedding it.
     */
    fun pdf(title: String, lines: List<String>, pages: Int): ByteArray {
        val hex = { s: String -> "<" + s.toByteArray(Charsets.UTF_16BE).joinToString("") { "%02X".format(it) } + ">" }
        // lines of at most 38 full-width characters (a Latin letter is half one)
        val wrapped = lines.flatMap { line ->
            line.fold(mutableListOf("")) { out, c -> out.apply { if ((last() + c).sumOf { if (it.code < 128) 0.5 else 1.0 } > 38) add("$c") else set(lastIndex, last() + c) } }
        }
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${(0 until pages).joinToString(" ") { "${6 + 2 * it} 0 R" }}] /Count $pages >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>",
            // Adobe-GB1's CIDs 1 to 95 are its half-width Latin letters
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /W [1 95 500] " +
                "/FontDescriptor << /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >> >>",
        )
        for (page in 1..pages) {
            val text = "BT /F2 16 Tf 50 780 Td ${hex(title.take(30))} Tj ET BT /F1 10 Tf 50 756 Td (Page $page / $pages) Tj ET " +
                "BT /F2 11 Tf 50 726 Td 18 TL " + wrapped.joinToString(" ") { "${hex(it)} Tj T*" } + " ET"
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents ${7 + 2 * (page - 1)} 0 R >>"
            objects += "<< /Length ${text.length} >>\nstream\n$text\nendstream"
        }
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
