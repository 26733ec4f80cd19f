package app.optiongroup

import app.favorite.TorteMexOptionMapper
import app.network.NetworkClient
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.data.api.OptionApiService
import com.melretra.qeubee.mobile.option.data.api.req.DeleteStockGroupReq
import com.melretra.qeubee.mobile.option.data.api.req.MultipleBondGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.PelmevexFocusReq
import com.melretra.qeubee.mobile.option.data.api.req.ReplaceAllBondReq
import com.melretra.qeubee.mobile.option.data.api.req.ReplaceAllStockReq
import com.melretra.qeubee.mobile.option.data.api.req.SaveMultipleStockReq
import com.melretra.qeubee.mobile.option.data.api.req.UpdateStockGroupOrderReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * 期权分组仓库（封装数据访问）
 */
class OptionGroupRepository(private val apiService: OptionApiService? = null) {

    // 未传入 apiService 时，首次使用才创建默认服务
    private val service: OptionApiService by lazy {
        // An injected service takes precedence; the default one is created only on first access,
        // and later calls reuse the same instance.
        apiService ?: NetworkClient.createService(OptionApiService::class.java)
    }
    
    /**
     * Every call in this class goes through here, so the first call is the one that triggers the
     * lazy creation.
     */
    fun getService(): OptionApiService {
        return service
    }
    
    // ============================================
    // 股票分组管理
    // ============================================
    
    /**
     * 获取股票分组列表
     */
    suspend fun getStockGroupList(
        stockGroupKey: String? = null
    ): BaseResp<StockGroupListResp> = getService().requestStockGroupList(stockGroupKey)
    
    /**
     * 获取分组内的股票列表
     */
    suspend fun getStockListByGroupId(
        siteGroupId: Int
    ): BaseResp<StockListByGroupIdResp> = getService().requestStockListByGroupId(siteGroupId)
    
    /**
     * 创建正股分组
     */
    suspend fun addStockGroup(
        siteGroupName: String,
        stockGroupKey: Int
    ): BaseResp<Int> = getService().requestAddStockGroup(siteGroupName, stockGroupKey)
    
    /**
     * 重命名正股分组
     */
    suspend fun renameStockGroup(
        siteGroupName: String,
        siteGroupId: Int
    ): BaseResp<Any> = getService().requestRenameStockGroup(siteGroupName, siteGroupId)
    
    /**
     * 删除正股分组
     */
    suspend fun deleteStockGroup(
        siteGroupIdList: List<Int>
    ): BaseResp<Boolean> = getService().requestDeleteStockGroup(
        DeleteStockGroupReq(siteGroupIdList)
    )
    
    /**
     * 保存多个股票到分组
     */
    suspend fun saveStocks(
        groupStockListReqList: List<GroupStockListReq>,
        ungroupStockListReqList: List<GroupStockListReq>
    ): Boolean {
        return try {
            val response = getService().saveMultipleStock(
                SaveMultipleStockReq(
                    ungroupStockListReqList = ungroupStockListReqList,
                    groupStockListReqList = groupStockListReqList
                )
            )
            // Both the success flag and content exactly true are required; null content counts as
            // failure.
            response.success && response.content == true
        } catch (e: Exception) {
            // Every exception, network errors included, collapses into false, so callers cannot
            // tell a failed call from a rejected one.
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 移除多个股票
     */
    suspend fun removeStocks(
        groupStockListReqList: List<GroupStockListReq>,
        ungroupStockListReqList: List<GroupStockListReq>
    ): Boolean {
        return try {
            val response = getService().removeMultipleStock(
                SaveMultipleStockReq(
                    ungroupStockListReqList = ungroupStockListReqList,
                    groupStockListReqList = groupStockListReqList
                )
            )
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 全量替换股票分组
     */
    suspend fun reorderStockList(
        siteGroupId: Int,
        groupStockListReqList: List<GroupStockListReq>
    ): Boolean {
        return try {
            val response = getService().requestReorderStockList(
                ReplaceAllStockReq(
                    siteGroupId = siteGroupId,
                    groupStockList = groupStockListReqList
                )
            )
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 全量更新正股分组顺序
     */
    suspend fun reorderStockGroup(
        stockGroupList: List<StockGroupOrderReq>
    ): BaseResp<Boolean> = getService().requestReorderStockGroup(
        UpdateStockGroupOrderReq(stockGroupList)
    )
    
    /**
     * 检查是否在交易时间
     */
    suspend fun isTradingHours2(): BaseResp<WmBondDynamicBean> = getService().isTradingHours()
    
    // ============================================
    // 期权分组管理
    // ============================================
    
    /**
     * 获取期权分组列表
     */
    suspend fun getOptionGroupList(
        stockGroupKey: String
    ): BaseResp<OptionGroupListResp> = getService().requestGetOptionGroupList(stockGroupKey)
    
    /**
     * 创建期权分组
     */
    suspend fun addGroup(
        stockGroupKey: String,
        siteGroupName: String
    ): BaseResp<Int> = getService().requestAddGroup(stockGroupKey, siteGroupName)
    
    /**
     * 重命名期权分组
     */
    suspend fun renameGroup(
        stockGroupKey: String,
        oldSiteGroupName: String,
        newSiteGroupName: String
    ): BaseResp<Int> = getService().requestRenameGroup(stockGroupKey, oldSiteGroupName, stockGroupKey, newSiteGroupName)
    
    /**
     * 删除期权分组
     */
    suspend fun deleteGroup(
        stockGroupKey: String,
        siteGroupName: String
    ): BaseResp<Boolean> = getService().requestDeleteGroup(stockGroupKey, siteGroupName)
    
    /**
     * 调整分组顺序
     */
    suspend fun updateGroupOrder(
        stockGroupKey: String,
        newSiteGroupName: String,
        existSiteGroupName: String
    ): BaseResp<Boolean> = getService().requestUpdateGroupOrder(stockGroupKey, newSiteGroupName, existSiteGroupName)
    
    // ============================================
    // 债券分组管理
    // ============================================
    
    /**
     * 获取分组内的债券列表
     */
    suspend fun getBondListByGroupKey(
        stockGroupKey: String
    ): BaseResp<TorteMex30YearAttentionRsp> = getService().requestBondListByGroupKey(stockGroupKey)
    
    /**
     * 全量替换分组内的债券
     */
    suspend fun reorderBondList(
        stockGroupKey: String,
        bondList: List<BondItemResp>
    ): Boolean {
        return try {
            // Null bondKey or listedMarket is sent as an empty string; items are never dropped, so
            // the list keeps its length and order.
            val bondReqList = bondList.map { ReplaceAllBondReq.BondReq(it.bondKey ?: "", it.listedMarket ?: "") }
            val response = getService().requestReorderBondList(
                ReplaceAllBondReq(stockGroupKey, bondReqList)
            )
            // Only the success flag decides the result here; content is not checked, unlike the
            // stock calls.
            response.success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 批量保存债券到分组
     */
    suspend fun saveBondsToGroups(
        sourceBondList: List<BondItemResp>,
        targetGroupList: List<StockGroupOrderReq>
    ): Boolean {
        return try {
            // Request building happens inside the try, so a failure there is also reported as
            // false.
            val response = getService().requestSaveMultipleBondsToGroups(
                buildBondGroupsReq(sourceBondList, targetGroupList)
            )
            response.success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 批量从分组删除债券
     */
    suspend fun deleteBondsFromGroups(
        sourceBondList: List<BondItemResp>,
        targetGroupList: List<StockGroupOrderReq>
    ): Boolean {
        return try {
            val response = getService().requestBatchDeleteBondsFromGroups(
                buildBondGroupsReq(sourceBondList, targetGroupList)
            )
            response.success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 从分组移除债券
     */
    suspend fun deleteBondFromGroup(
        stockGroupKey: String,
        siteGroupName: String,
        bondKey: String,
        listedMarket: String
    ): BaseResp<Boolean> = getService().requestDeleteBondFromGroup(stockGroupKey, siteGroupName, bondKey, listedMarket)
    
    /**
     * 获取海外债券报价
     */
    suspend fun getTorteMexQuotes(
        bondList: List<BondItem>
    ): BaseResp<List<BondOptionQuote>> {
        val resp = getService().requestTorteMexQuotes(bondList)
        // The content list is passed through nonNullList before it reaches callers.
        return resp.mapContent { nonNullList(it) }
    }

    private fun nonNullList(list: List<BondOptionQuote>?): List<BondOptionQuote> {
        // A null list from the server is mapped as an empty list, so the mapper never receives
        // null.
        return TorteMexOptionMapper.toBondOptionQuotes(list ?: emptyList())
    }

    /**
     * Shared by batch save and batch delete, so both send the same request shape. Null fields
     * become empty strings, bond order is preserved, and targetGroupList is passed through
     * unchanged.
     */
    fun buildBondGroupsReq(
        bondList: List<BondItemResp>,
        targetGroupList: List<StockGroupOrderReq>
    ): MultipleBondGroupsReq {
        return MultipleBondGroupsReq(
            bondList = bondList.map {
                MultipleBondGroupsReq.BondReq(
                    bondKey = it.bondKey.orEmpty(),
                    listedMarket = it.listedMarket.orEmpty(),
                    bondCode = it.bondCode.orEmpty()
                )
            },
            targetGroupList = targetGroupList
        )
    }

    // ============================================
    // PELMEVEX 关注
    // ============================================

    /**
     * 删除 PELMEVEX 关注
     */
    suspend fun removePelmevexAttention(pelmevexCodeList: List<String>): Boolean {
        // Blank codes are dropped silently and the remaining codes are still sent.
        val filteredList = pelmevexCodeList.filter { it.isNotBlank() }
        // If nothing is left after filtering, false is returned and no request is made.
        if (filteredList.isEmpty()) return false

        return try {
            val response = getService().removePelmevexAttention(PelmevexFocusReq(filteredList))
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Same behaviour as removePelmevexAttention, including the blank-code filtering.
     */
    suspend fun removePelmevex(pelmevexCodeList: List<String>): Boolean = removePelmevexAttention(pelmevexCodeList)

    /**
     * A single id is wrapped in a list, so a blank id returns false without a request.
     */
    suspend fun removePelmevexAttentionById(id: String): Boolean = removePelmevexAttention(listOf(id))

    /**
     * 全量替换 PELMEVEX 关注；列表中有空白代码时不提交
     */
    suspend fun replacePelmevexAttention(pelmevexCodeList: List<String>): Boolean {
        val filteredList = pelmevexCodeList.filter { it.isNotBlank() }
        // Unlike removal, any blank code rejects the whole replacement rather than being dropped,
        // so a partial list never overwrites the stored set. For example, ["A", "", " "] filters
        // to one code, 1 != 3, and the method returns false without a request. An empty list also
        // returns false, so this cannot clear every entry.
        if (filteredList.isEmpty() || filteredList.size != pelmevexCodeList.size) return false

        return try {
            val response = getService().replacePelmevexAttention(PelmevexFocusReq(filteredList))
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
