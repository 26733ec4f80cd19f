package com.melretra.qeubee.mobile.tool

import android.net.Uri
import app.config.NetworkEnvironment
import app.util.AppEnvConfig

/**
 * H5 page addresses (news, research, announcements, bond and issuer reports, sharing). The pages
 * are served by the current environment's server (NetworkEnvironment, a setting); the tree names
 * no H5 path, so the paths under "h5/" are plain ones chosen here. A page that stands for many
 * items (news, announcements) reads the item's id from the app through the QbBridge "required" call.
 */
object AppUrls {

    private fun page(path: String, vararg query: Pair<String, Any?>): String {
        val builder = Uri.parse(NetworkEnvironment.baseUrl(AppEnvConfig.getCurrentEnv()) + "h5/" + path).buildUpon()
        query.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value.toString()) }
        return builder.build().toString()
    }

    /** The news detail page, shared as a link. */
    fun shareUrl(): String = News.detailUrl()

    fun getShareUrl(): String = shareUrl()

    object News {
        fun detailUrl(): String = page("news/detail")
    }

    object WebPage {
        fun detailUrl(): String = News.detailUrl()
    }

    object NewResearch {
        fun url(): String = News.detailUrl()
    }

    object MarketHotUrls {
        fun hotUrl(): String = page("news/hot")
    }

    object Web {
        fun spBlogResearchUrl(): String = page("research-report/detail")
    }

    object Links {
        val instance: Links get() = this
        val current: Links get() = this
        val news: String get() = News.detailUrl()
        val research: String get() = Web.spBlogResearchUrl()

        fun detailUrl(): String = News.detailUrl()
    }

    object Urls {
        fun announcementUrl(): String = page("announcement/detail")
    }

    object DetailUrls {
        val instance: DetailUrls get() = this

        fun announcementUrl(): String = Urls.announcementUrl()

        fun url(): String = News.detailUrl()
    }

    object PdfUrlBuilder {
        fun buildUrl(fileId: String?): String = page("file/download", "fileId" to fileId)
    }

    object ShareUrlFormatter {
        fun buildShareUrl(infoId: String?, source: String?, title: String?): String =
            page("share/news", "id" to infoId, "source" to source, "title" to title)

        fun buildShareUrl(fileName: String?, imageDomain: String?, reportId: String?, id: String?): String =
            page("share/report", "fileName" to fileName, "imageDomain" to imageDomain, "reportId" to reportId, "id" to id)
    }

    object ReportUrlBuilder {
        enum class UrlType(val path: String) { GOVERNMENT("government"), LOCAL("local"), CREDIT("credit") }

        /** The new-issue prediction page of a bond of that kind. */
        fun buildUrl(type: UrlType, bondKey: String?): String = page("bond/predict/${type.path}", "bondKey" to bondKey)

        /** The local-bond issuance page of a day (yyyy-MM-dd), else the H5 page of a stock code. */
        fun buildUrl(value: String): String =
            if (Regex("\\d{4}-\\d{2}-\\d{2}").matches(value)) page("bond/predict/local", "date" to value)
            else page("stock/detail", "code" to value)

        /** The forfeiting market page. */
        fun build(): String = page("forfeiting")

        /** The issue statistics report of a bond kind. */
        fun buildReportUrl(type: UrlType): String = page("issue/report/${type.path}")

        fun profileUrl(bondKey: String?, listedMarket: String?, bondCode: String?): String =
            page("bond/profile", "bondKey" to bondKey, "listedMarket" to listedMarket, "bondCode" to bondCode)

        fun valuationUrl(bondKey: String?, listedMarket: String?): String =
            page("bond/valuation", "bondKey" to bondKey, "listedMarket" to listedMarket)

        fun announcementUrl(bondKey: String?, bondCode: String?, issuerCode: String?): String =
            page("bond/announcement", "bondKey" to bondKey, "bondCode" to bondCode, "issuerCode" to issuerCode)

        fun issuerUrl(issuerCode: String?): String = page("issuer/profile", "issuerCode" to issuerCode)

        fun opinionUrl(issuerCode: String?): String = page("issuer/opinion", "issuerCode" to issuerCode)

        fun litigationUrl(issuerCode: String?): String = page("issuer/litigation", "issuerCode" to issuerCode)

        fun financialUrl(issuerCode: String?): String = page("issuer/financial", "issuerCode" to issuerCode)

        fun issuerAnnouncementUrl(issuerCode: String?): String = page("issuer/announcement", "issuerCode" to issuerCode)

        fun cityInvestUrl(issuerCode: String?): String = page("issuer/city-invest", "issuerCode" to issuerCode)

        fun bondStructureUrl(isin: String?): String = page("overseas/structure", "isin" to isin)
    }
}
