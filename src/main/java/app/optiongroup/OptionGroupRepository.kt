package app.optiongroup

import app.network.NetworkClient
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.bean.BondListResponse
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.option.data.api.OptionApiService
import com.melretra.qeubee.mobile.option.data.api.req.DeleteStockGroupReq
import com.melretra.qeubee.mobile.option.data.api.req.MultipleBondGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.PelmevexFocusReq
import com.melretra.qeubee.mobile.option.data.api.req.ReplaceAllBondReq
import com.melretra.qeubee.mobile.option.data.api.req.ReplaceAllStockReq
import com.melretra.qeubee.mobile.option.data.api.req.SaveMultipleStockReq
import com.melretra.qeubee.mobile.option.data.api.req.UpdateStockGroupOrderReq
import com.melretra.qeubee.mobile.option.data.api.resp.TorteMexOptionQuoteResp
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.mobile.search.bean.StockGroupListBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * 期权分组仓库（封装数据访问）
 */
class OptionGroupRepository(private val apiService: OptionApiService? = null) {

    // 未传入 apiService 时，首次使用才创建默认服务
    private val lazyService: OptionApiService by lazy {
        // The injected service is used when one was passed; otherwise a service is built from
        // NetworkClient on first access. Kotlin's default lazy is synchronized, so concurrent
        // first calls still run this block once and share one instance.
        apiService ?: NetworkClient.createService(OptionApiService::class.java)
    }
    
    /**
     * Every request method below reaches the network through this accessor, so the service chosen
     * by the lazy block serves all calls for the lifetime of this repository.
     */
    fun getService(): OptionApiService {
        return lazyService
    }
    
    // ============================================
    // 股票分组管理
    // ============================================
    
    /**
     * 获取股票分组列表
     */
    suspend fun getStockGroupList(
        secCode: String? = null
    ): BaseResp<List<StockGroupListBean>> = getService().requestStockGroupList(secCode)
    
    /**
     * 获取分组内的股票列表
     */
    suspend fun getStockListByGroupId(
        groupId: Int
    ): BaseResp<List<StockListItemBean>> = getService().requestStockListByGroupId(groupId)
    
    /**
     * 创建正股分组
     */
    suspend fun addStockGroup(
        groupName: String,
        groupId: Int
    ): BaseResp<Boolean> = getService().requestAddStockGroup(groupName, groupId)
    
    /**
     * 重命名正股分组
     */
    suspend fun renameStockGroup(
        groupName: String,
        groupId: Int
    ): BaseResp<Boolean> = getService().requestRenameStockGroup(groupName, groupId)
    
    /**
     * 删除正股分组
     */
    suspend fun deleteStockGroup(
        groupIdList: List<Int>
    ): BaseResp<Boolean> = getService().requestDeleteStockGroup(
        DeleteStockGroupReq(groupIdList)
    )
    
    /**
     * 保存多个股票到分组
     */
    suspend fun saveStocks(
        secCodeList: List<String>,
        groupIdList: List<Int>
    ): Boolean {
        // Any exception from the request is caught here and turned into false, so callers see a
        // plain boolean and never a thrown error.
        return try {
            // The same SaveMultipleStockReq shape, pairing a group-id list with a security-code
            // list, is also what removeStocks sends; only the endpoint differs.
            val response = getService().saveMultipleStock(
                SaveMultipleStockReq(
                    groupIdList = groupIdList,
                    secCodeList = secCodeList
                )
            )
            // Both conditions must hold. For example, success=true with content=null or
            // content=false still yields false, so a missing body counts as failure.
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 移除多个股票
     */
    suspend fun removeStocks(
        secCodeList: List<String>,
        groupIdList: List<Int>
    ): Boolean {
        // Failures are handled as in saveStocks: an exception is printed and reported as false.
        return try {
            val response = getService().removeMultipleStock(
                SaveMultipleStockReq(
                    groupIdList = groupIdList,
                    secCodeList = secCodeList
                )
            )
            // Returns true only when the server both reports success and returns content exactly
            // true.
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
        groupId: Int,
        secCodeList: List<String>
    ): Boolean {
        return try {
            // The list is sent as the complete new contents of the group, in the order given, so
            // callers must pass every code they want to keep.
            val response = getService().requestReorderStockList(
                ReplaceAllStockReq(
                    groupId = groupId,
                    secCodeList = secCodeList
                )
            )
            // A null or false content counts as failure even when the success flag is set.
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
        groupIdList: List<Int>
    ): BaseResp<Boolean> = getService().requestReorderStockGroup(
        UpdateStockGroupOrderReq(groupIdList)
    )
    
    /**
     * 检查是否在交易时间
     */
    suspend fun isTradingHours(): BaseResp<Boolean> = getService().isTradingHours()
    
    // ============================================
    // 期权分组管理
    // ============================================
    
    /**
     * 获取期权分组列表
     */
    suspend fun getOptionGroupList(
        userId: String?
    ): BaseResp<List<OptionGroupListBean>> = getService().requestGetOptionGroupList(userId)
    
    /**
     * 创建期权分组
     */
    suspend fun addGroup(
        userId: String?,
        groupName: String
    ): BaseResp<Int> = getService().requestAddGroup(userId, groupName)
    
    /**
     * 重命名期权分组
     */
    suspend fun renameGroup(
        groupKey: String,
        userId: String?,
        groupName: String
    ): BaseResp<Boolean> = getService().requestRenameGroup(groupKey, userId, groupKey, groupName)
    
    /**
     * 删除期权分组
     */
    suspend fun deleteGroup(
        groupKey: String,
        userId: String?
    ): BaseResp<Boolean> = getService().requestDeleteGroup(groupKey, userId)
    
    /**
     * 调整分组顺序
     */
    suspend fun updateGroupOrder(
        userId: String?,
        moveGroupKey: String,
        fixedGroupKey: String
    ): BaseResp<Boolean> = getService().requestUpdateGroupOrder(userId, moveGroupKey, fixedGroupKey)
    
    // ============================================
    // 债券分组管理
    // ============================================
    
    /**
     * 获取分组内的债券列表
     */
    suspend fun getBondListByGroupKey(
        groupKey: String
    ): BaseResp<BondListResponse> = getService().requestBondListByGroupKey(groupKey)
    
    /**
     * 全量替换分组内的债券
     */
    suspend fun reorderBondList(
        groupKey: String,
        bondList: List<BondItemResp>
    ): Boolean {
        return try {
            // A null bondKey or listedMarket is sent as an empty string instead of being dropped.
            // map keeps the input order, and that order becomes the group's new bond order.
            val bondReqList = bondList.map { ReplaceAllBondReq.BondReq(it.bondKey ?: "", it.listedMarket ?: "") }
            val response = getService().requestReorderBondList(
                ReplaceAllBondReq(groupKey, bondReqList)
            )
            // Only the success flag is checked and any content is ignored, unlike the stock
            // methods above.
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
        targetGroupList: List<String>
    ): Boolean {
        return try {
            // The request body comes from buildBondGroupsReq, so every source bond is applied to
            // every target group key in one call.
            val response = getService().requestSaveMultipleBondsToGroups(
                buildBondGroupsReq(sourceBondList, targetGroupList)
            )
            // Success here depends on the flag alone; the response content is not read.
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
        targetGroupList: List<String>
    ): Boolean {
        return try {
            // This uses the same request body as saveBondsToGroups; only the endpoint decides
            // whether bonds are added or deleted.
            val response = getService().requestBatchDeleteBondsFromGroups(
                buildBondGroupsReq(sourceBondList, targetGroupList)
            )
            // An exception or a false success flag both come back as false.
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
        groupKey: String,
        bondKey: String,
        userId: String?,
        listedMarket: String
    ): BaseResp<Boolean> = getService().requestDeleteBondFromGroup(groupKey, bondKey, userId, listedMarket)
    
    /**
     * 获取海外债券报价
     */
    suspend fun getTorteMexQuotes(
        isinList: List<String?>
    ): BaseResp<List<TorteMexOptionQuoteResp>> {
        // There is no try/catch here, so network or parsing exceptions propagate to the caller,
        // unlike the boolean-returning methods.
        val resp = getService().requestTorteMexQuotes(isinList)
        // A null list from the server is passed on as an empty list.
        return resp.mapContent { it ?: emptyList() }
    }

    /**
     * Both batch bond methods build their request here, and it is a plain function with no network
     * call. Null bondKey, listedMarket or bondCode become empty strings. An empty bondList yields
     * an empty bondList in the request rather than an error.
     */
    fun buildBondGroupsReq(
        bondList: List<BondItemResp>,
        targetGroupList: List<String>
    ): MultipleBondGroupsReq {
        return MultipleBondGroupsReq(
            bondList = bondList.map {
                MultipleBondGroupsReq.BondReq(
                    bondKey = it.bondKey.orEmpty(),
                    listedMarket = it.listedMarket.orEmpty(),
                    bondCode = it.bondCode.orEmpty()
                )
            },
            groupKeyList = targetGroupList
        )
    }

    // ============================================
    // PELMEVEX 关注
    // ============================================

    /**
     * 删除 PELMEVEX 关注
     */
    suspend fun removePelmevexAttention(pelmevexCodeList: List<String>): Boolean {
        // Blank codes are dropped before sending. For example, ["A", " ", ""] sends only ["A"].
        val filteredList = pelmevexCodeList.filter { it.isNotBlank() }
        // An empty or all-blank input returns false without contacting the server.
        if (filteredList.isEmpty()) return false

        return try {
            val response = getService().removePelmevexAttention(PelmevexFocusReq(filteredList))
            // As with the stock calls, content must be exactly true for the removal to count as
            // done.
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
     * The single id is wrapped in a list, so a blank id returns false with no request.
     */
    suspend fun removePelmevexAttentionById(id: String): Boolean = removePelmevexAttention(listOf(id))

    /**
     * 全量替换 PELMEVEX 关注；列表中有空白代码时不提交
     */
    suspend fun replacePelmevexAttention(pelmevexCodeList: List<String>): Boolean {
        val filteredList = pelmevexCodeList.filter { it.isNotBlank() }
        // Any blank entry rejects the whole replacement. For example, ["A", ""] filters to a size
        // of 1, which is not 2, so the method returns false. An empty input is also rejected, so
        // this method cannot clear every followed code.
        if (filteredList.isEmpty() || filteredList.size != pelmevexCodeList.size) return false

        return try {
            // The filtered list equals the input here, so codes are sent unchanged and in their
            // original order.
            val response = getService().replacePelmevexAttention(PelmevexFocusReq(filteredList))
            // Returns true only when the success flag is set and the content is true.
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
