/*
 * Runs an overseas bond search and filters it locally: searchOverseasBonds queries under the
 * KONGFU category, then applyFilterAndLimit keeps entries with a display name and a non-blank ISIN
 * and caps them. filterTorteMexCategories applies the same step to a category list.
 */
package app.tortemex.search

import com.melretra.qeubee.mobile.search.api.ApiServiceSearch
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2TorteMexItem
import com.melretra.qeubee.mobile.search.bean.Search2TorteMexPayload
import com.melretra.qeubee.mobile.search.bean.torteMexItems
import com.melretra.qeubee.mobile.search.bean.resolveIsin
import com.melretra.qeubee.network.response.BaseResp

/**
 * 境外债搜索：请求后在本地过滤并截断境外债类别，结果放进 [BaseResp.content] 返回。
 */
class TorteMexSearchRepository(
    private val apiServiceSearch: ApiServiceSearch,
) {
    private companion object {
        private const val MAX_ITEMS = 200
        private const val MAX_ITEMS_TRIMMED = 5

        /** 搜索类别字符串 */
        private const val categoryKongfu = "KONGFU"
        private const val categoryOverseas = "OVERSEAS_BOND"
    }

    /** 境外债类别判定：`KONGFU` 与 `OVERSEAS_BOND` 都认 */
    private fun Search2CategoryData.isTorteMexCategory(): Boolean =
        categoryCode == categoryKongfu || categoryCode == categoryOverseas

    /** 简称或中文名至少一个非空白 */
    private fun hasDisplayName(item: Search2TorteMexItem): Boolean =
        !item.spShortName.isNullOrBlank() || !item.chineseName.isNullOrBlank()

    /** 有名称且能取到非空白 ISIN 的条目才保留 */
    private fun isSelectable(item: Search2TorteMexItem): Boolean =
        hasDisplayName(item) && item.resolveIsin().isNotBlank()

    /**
     * 检索入口。[isFoldedOrFirstPage] 为 true 时过滤后截前 5 条；
     * 为 false 时过滤后最多 200 条。请求失败时原样返回响应。
     */
    suspend fun searchOverseasBonds(keyword: String, isFoldedOrFirstPage: Boolean): BaseResp<*> {
        val resp = apiServiceSearch.search4(keyword, categoryKongfu)
        // A failed response goes back untouched, with no filtering.
        if (!resp.success) return resp
        // Only the first matching category is used; null or empty content, or no matching
        // category, yields the empty default.
        val filtered = resp.content.orEmpty()
            .firstOrNull { it.isTorteMexCategory() }
            ?.let { applyFilterAndLimit(it, isFoldedOrFirstPage) }
            ?: defaultTorteMexCategory()
        // The returned content holds exactly one category, so any other categories in the response
        // are dropped.
        return resp.copy(content = listOf(filtered))
    }

    /** 对列表中的境外债类别做过滤 + 截断，其它类别原样保留 */
    fun filterTorteMexCategories(
        categories: List<Search2CategoryData>?,
        isFoldedOrFirstPage: Boolean,
    ): List<Search2CategoryData> =
        categories.orEmpty().map {
            // Unlike searchOverseasBonds, every matching category is processed, non-matching ones
            // keep their place, and null input gives an empty list.
            if (it.isTorteMexCategory()) applyFilterAndLimit(it, isFoldedOrFirstPage) else it
        }

    /** 默认境外债类别：无条目，showNum 为 0 */
    private fun defaultTorteMexCategory(): Search2CategoryData =
        Search2CategoryData(
            categoryOverseas,
            Search2TorteMexPayload(emptyList()),
            0,
        )

    /**
     * 单类别过滤 + 截断。
     * - 过滤：`spShortName` 或 `chineseName` 必须非空，且必须能取到 ISIN
     * - [isFoldedOrFirstPage] 为 true：最多前 5 条
     * - 否则：最多前 200 条
     * showNum 取原值与过滤后条数中的较大者。
     */
    private fun applyFilterAndLimit(
        category: Search2CategoryData,
        isFoldedOrFirstPage: Boolean,
    ): Search2CategoryData {
        val items = category.torteMexItems()
            .filter { isSelectable(it) }
        // The 200 cap applies first, then the folded case keeps 5 of those.
        val source = items.take(MAX_ITEMS)
        val shownItems = if (isFoldedOrFirstPage) source.take(MAX_ITEMS_TRIMMED) else source
        // showNum counts filtered items before any cap: with 250 selectable items and an original
        // showNum of 120, 5 or 200 are shown but showNum becomes 250; a null original counts as 0.
        val showNum = maxOf(category.showNum ?: 0, items.size)
        // The copy gets categoryOverseas as its first argument whatever code the input had.
        return category.copy(
            categoryOverseas,
            Search2TorteMexPayload(shownItems),
            showNum,
        )
    }
}
