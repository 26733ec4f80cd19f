/*
 * Wraps the search, watch-list and ranking services and the local search-history table behind
 * suspend methods. Each backend client and the DAO is created lazily on first use. Search calls
 * either go through the search service or through the list mapper built on it, and the mapper also
 * reshapes the results. Group and follow writes reduce the server reply to a Boolean. They catch
 * exceptions, print them, and return false, or an empty list for history reads.
 */
package app.tortemex.search

import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.qeubee.mobile.base.BaseApplication
import com.melretra.qeubee.mobile.database.AppDatabase
import com.melretra.qeubee.mobile.database.HistorySearchDao
import com.melretra.qeubee.mobile.option.data.api.OptionApiService
import com.melretra.qeubee.mobile.option.data.api.req.AddBondToGroupReq
import com.melretra.qeubee.mobile.option.data.api.req.PelmevexFocusReq
import com.melretra.qeubee.mobile.option.data.api.req.SaveStockReq
import com.melretra.qeubee.mobile.search.api.ApiServiceSearch
import com.melretra.qeubee.mobile.search.bean.HistorySearchBean
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem
import com.melretra.qeubee.mobile.search.bean.getPelmevexAttentionUniCode
import com.melretra.qeubee.mobile.search.bean.matchesKeyword
import com.melretra.qeubee.mobile.search.bean.toSearchPelmevexItem
import app.market.MarketApiClient
import app.network.NetworkClient
import app.network.route.ServiceEndpoint
import app.util.SessionManager

class SearchRepository {

    private val searchApi by lazy {
        NetworkClient.createService(
            ApiServiceSearch::class.java,
            ServiceEndpoint.WEB_QA
        )
    }

    private val optionApi by lazy {
        NetworkClient.createService(
            OptionApiService::class.java
        )
    }

    /**
     * Uses synchronized lazy mode, so concurrent first calls from different coroutines build only
     * one client.
     */
    private val dataClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MarketApiClient()
    }

    private val listMapper by lazy {
        TorteMexSearchRepository(searchApi)
    }

    private val historyDao: HistorySearchDao by lazy {
        AppDatabase.getInstance(BaseApplication.instance.applicationContext).historySearchDao()
    }

    /**
     * Entries whose code is blank are dropped, and a null content list yields an empty result
     * rather than an error.
     */
    suspend fun getRankedPelmevexCodes(): List<String> {
        val response = dataClient.sectionComponentList(PelmevexRankListReq(true))
        return response.content.orEmpty().mapNotNull { it.pelmevexCode.takeUnless { c -> c.isBlank() } }
    }

    suspend fun getOptionGroupList(group: String?) = optionApi.requestGetOptionGroupList(group)

    suspend fun getOptionAllBonds(group: String) = optionApi.requestOptionAllBondList(group)

    suspend fun getOptionAllStocks() = optionApi.requestOptionAllStockList()

    suspend fun getStockGroupList(group: String?) = optionApi.requestStockGroupList(group)

    /**
     * The return type is Any? because the overseas-bond branch returns the mapper's result while
     * the other paths return the raw or copied search4 response.
     */
    suspend fun searchKeyword(keyword: String, name: String?, subCategory: String?): Any? {
        // Overseas bonds skip search4 entirely and are searched through the mapper.
        if (name == "OVERSEAS_BOND") {
            return listMapper.searchOverseasBonds(keyword, isFoldedOrFirstPage = false)
        }
        val response = searchApi.search4(keyword, name)
        // Only the unfiltered search (name == null) with a successful reply has its categories
        // passed through the mapper; a failed reply or a named category comes back unchanged.
        if (name == null && response.success) {
            val mapped = listMapper.filterTorteMexCategories(response.content, isFoldedOrFirstPage = true)
            return response.copy(content = mapped)
        }
        return response
    }

    suspend fun searchPelmevexRank(keyword: String): List<Search2PelmevexItem> {
        // A blank keyword returns at once without fetching the rank list.
        if (keyword.isBlank()) return emptyList()

        // The whole rank list is fetched and the keyword match happens locally, so each call
        // downloads the full list.
        val response = dataClient.sectionComponentList(PelmevexRankListReq())
        return response.content.orEmpty().map { it.toSearchPelmevexItem() }
            .filter { it.matchesKeyword(keyword) }
    }

    suspend fun fetchHotPanels() = searchApi.getHotPanels()

    suspend fun addGroup(groupName: String) =
        optionApi.requestAddGroup(SessionManager.getUserId(), groupName)
            .let { it.success }

    suspend fun addStockGroup(groupName: String, pelmevexFlag: Int) =
        optionApi.requestAddStockGroup(groupName, pelmevexFlag)

    /**
     * Success needs both the reply's success flag and content equal to true; a null or false
     * content counts as failure.
     */
    suspend fun addBondToGroup(bondCode: String, bondSubGroup: String, groupKey: String): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            val req = AddBondToGroupReq(userId, groupKey)
            val response = optionApi.requestAddBondToGroup(bondCode, bondSubGroup, req, userId, groupKey)
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun addBondsToGroups(bondCodes: List<String>, groupName: String, groupKey: String): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            var allSuccess = true
            // Codes are sent one at a time. A failed reply marks the result false but the loop
            // goes on. An exception ends the loop and returns false, even though earlier codes may
            // already have been added. An empty list returns true.
            for (bondCode in bondCodes) {
                val req = AddBondToGroupReq(userId, groupKey)
                val response = optionApi.requestAddBondToGroup(bondCode, groupName, req, userId, groupKey)
                if (!response.success || response.content != true) {
                    allSuccess = false
                }
            }
            allSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun removeBondsFromGroups(bondCodes: List<String>, groupName: String, groupKey: String): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            var allSuccess = true
            for (bondCode in bondCodes) {
                // Unlike the add path, only the success flag is checked here; content is not
                // examined.
                val response = optionApi.requestDeleteBondFromGroup(bondCode, groupName, userId, groupKey)
                if (!response.success) {
                    allSuccess = false
                }
            }
            allSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun followPelmevex(item: Search2PelmevexItem): Boolean {
        try {
            // A blank attention code returns false without any request being made.
            val pelmevexUniCode = item.getPelmevexAttentionUniCode()
            if (pelmevexUniCode.isBlank()) {
                return false
            }

            val response = optionApi.savePelmevexAttention(
                PelmevexFocusReq(listOf(pelmevexUniCode))
            )

            return response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    suspend fun unfollowPelmevex(item: Search2PelmevexItem): Boolean {
        try {
            // As in followPelmevex, a blank code fails locally before the remove request is sent.
            val pelmevexUniCode = item.getPelmevexAttentionUniCode()
            if (pelmevexUniCode.isBlank()) {
                return false
            }

            val response = optionApi.removePelmevexAttention(
                PelmevexFocusReq(listOf(pelmevexUniCode))
            )

            return response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    suspend fun addStockToGroups(groupName: String?, stockCodes: List<Int>?): Boolean {
        return try {
            // Null group name or stock codes are passed into the request unchanged.
            val response = optionApi.saveStockToGroups(
                SaveStockReq(stockCodes, groupName)
            )
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun saveHistory(entity: HistorySearchBean): Boolean {
        return try {
            // True means only that no exception was thrown; whether a duplicate entry is skipped
            // is left to the DAO's insertIfNotExists.
            historyDao.insertIfNotExists(entity)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun getHistory(): List<HistorySearchBean> {
        // A failed read returns an empty list, so callers cannot tell an error from having no
        // history.
        return try {
            historyDao.getAll()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    suspend fun clearHistory(): Boolean {
        return try {
            historyDao.deleteAll()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The map key is the category code, and a lower value sorts earlier.
     */
    private companion object {

        // Display order of the search result categories
        private val CATEGORY_ORDER = mapOf(
            "BOND" to 0,
            "OVERSEAS_BOND" to 1,
            "STOCK" to 2,
            "PELMEVEX" to 3,
            "NEWS" to 4,
            "LIVE" to 5,
            "INSTITUTION" to 6,
            "FUTURES" to 7
        )
    }

    /**
     * Codes missing from CATEGORY_ORDER get a null key, and compareBy puts nulls before any
     * number, so unknown categories come first. sortedWith is stable, so items with equal keys
     * keep their input order. For example, [NEWS, BOND, OTHER] becomes [OTHER, BOND, NEWS]. A null
     * list returns null.
     */
    fun sortByCategory(list: List<Search2CategoryData>?): List<Search2CategoryData>? {
        return list?.sortedWith(
            compareBy { CATEGORY_ORDER[it.categoryCode] }
        )
    }
}
