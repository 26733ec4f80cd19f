/*
 * Declares the Retrofit HTTP endpoints behind the option and watchlist features. They cover push
 * subscription for an option group, a trading-hours flag, and group and bond management under the
 * qbmobile option route. They also cover stock attention groups, the pelmevex focus calls, generic
 * user-data favorite groups, quotes by ISIN and a broker BBO subscription. Every method is a
 * suspend function returning a BaseResp around the decoded payload, so it must be called from a
 * coroutine, and each call is one independent request. The interface holds no state and imposes no
 * call order; Retrofit generates the implementation from the annotations alone.
 */
package com.melretra.qeubee.mobile.option.data.api

import com.melretra.qeubee.mobile.option.bean.BondListResponse
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.option.data.api.req.AddBondToGroupReq
import com.melretra.qeubee.mobile.option.data.api.req.BrokerBboBestSubscribeReq
import com.melretra.qeubee.mobile.option.data.api.req.DeleteStockGroupReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteAddItemsToGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteDeleteGroupCategoryReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteDeleteGroupItemsReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteDeleteItemByGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupCreateReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupDeleteReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupItemOrderReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupItemsQueryReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupQueryReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupUpdateReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteItemBelongReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteItemMultiBelongReq
import com.melretra.qeubee.mobile.option.data.api.req.MultipleBondGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.PelmevexFocusReq
import com.melretra.qeubee.mobile.option.data.api.req.ReplaceAllBondReq
import com.melretra.qeubee.mobile.option.data.api.req.ReplaceAllStockReq
import com.melretra.qeubee.mobile.option.data.api.req.SaveMultipleStockReq
import com.melretra.qeubee.mobile.option.data.api.req.SaveStockReq
import com.melretra.qeubee.mobile.option.data.api.req.UpdateStockGroupOrderReq
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteDefaultGroupItemsResp
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteGroupItemResp
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteGroupResp
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteItemBelongResp
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteItemMultiBelongResp
import com.melretra.qeubee.mobile.option.data.api.resp.TorteMexOptionQuoteResp
import com.melretra.qeubee.mobile.search.bean.OptionBondListBean
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.mobile.search.bean.StockGroupListBean
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import com.melretra.qeubee.network.response.ResponseConverter
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths carry no leading slash, so Retrofit appends them to the base URL's own path instead of
 * replacing it; the slash shown in some doc comments is not what is sent. The DirectResponse
 * format follows the backend family: STATUS_CONTENT for every qbmobile option route, RET_CODE_DATA
 * for the three fund-market routes, and META_DATA for the stock, user-data, usd-bond and
 * bondMarket routes. Only isTradingHours adds a ResponseConverter. Some request types are shared
 * by opposite operations: MultipleBondGroupsReq for bond save and delete, SaveMultipleStockReq for
 * stock save and remove. With a shared type, only the path decides whether items are added or
 * removed.
 */
interface OptionApiService {

    @POST("node/api/k8s/qbmobile/node/api/mobile/option/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun optionBondSubscribe(
        @Query("userId") userId: String?,
        @Query("mac") mac: String?,
        @Query("token") token: String?,
        @Query("groupKey") groupKey: String?,
    ): BaseResp<Boolean>

    /**
     * Takes the same four nullable query keys as optionBondSubscribe and follows the same
     * null-omission rule, so a null groupKey sends no group key at all. Nothing in this interface
     * records which groups are currently subscribed. Matching an unsubscribe to an earlier
     * subscribe for the same groupKey, and with the same identity values, is therefore left to
     * whoever calls both.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/unsubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun optionBondUnsubscribe(
        @Query("userId") userId: String?,
        @Query("mac") mac: String?,
        @Query("token") token: String?,
        @Query("groupKey") groupKey: String?,
    ): BaseResp<Boolean>


    /**
     * 获取交易时间标志
     *
     * @return 返回是否为交易时间的标志，true代表交易时间，false代表非交易时间
     */

    @GET("node/api/k8s/stock/mobile/isTradingHours")
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    suspend fun isTradingHours(): BaseResp<Boolean>

    /**
     * Fetches the option groups for one user through a single userId query, which is dropped from
     * the URL when null. Groups on this qbmobile route are addressed by a String groupKey, placed
     * in the URL path for rename, delete and the bond calls. The stock attention methods instead
     * identify groups by an Int groupId query. Reordering also differs between the two families.
     * requestUpdateGroupOrder sends only the moved key and the fixed key as lowercase query names,
     * while requestReorderStockGroup posts an UpdateStockGroupOrderReq body.
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/option/list")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestGetOptionGroupList(
        @Query("userId") userId: String?
    ): BaseResp<List<OptionGroupListBean>>

    /**
     * 新增期权分组
     * @param userId 当前用户ID
     * @param groupName 要添加的分组名称
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/group/add")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestAddGroup(
        @Query("userId") userId: String?,
        @Query("groupName") groupName: String?
    ): BaseResp<Int>

    /**
     * 更新分组名称
     * @param pathGroupKey 要更新的分组Key（会出现在URL底层和参数中两次）
     * @param userId 当前用户ID
     * @param queryGroupKey 要更新的分组Key，和上面的pathGroupKey一致即可
     * @param groupName 要更新的分组名称
     */
    @PUT("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestRenameGroup(
        @Path("groupKey") pathGroupKey: String,
        @Query("userId") userId: String?,
        @Query("groupKey") queryGroupKey: String,
        @Query("groupName") groupName: String?
    ): BaseResp<Boolean>

    /**
     * 删除分组
     * @param groupKey 底层URL路径参数，要删除的分组Key
     * @param userId 当前用户ID
     */
    @DELETE("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestDeleteGroup(
        @Path("groupKey") groupKey: String,
        @Query("userId") userId: String?
    ): BaseResp<Boolean>

    /**
     * 更新分组顺序
     * @param userId 当前用户ID
     * @param moveGroupKey 要移动的分组Key
     * @param fixedGroupKey 移动后位置固定分组Key
     */
    @PUT("node/api/k8s/qbmobile/node/api/mobile/option/list")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestUpdateGroupOrder(
        @Query("userId") userId: String?,
        @Query("movegroupkey") moveGroupKey: String?,
        @Query("fixedgroupkey") fixedGroupKey: String?
    ): BaseResp<Boolean>

    /**
     * 添加债券
     * @param groupKey 底层URL路径参数，要添加到的分组Key
     * @param bondKey 底层URL路径参数，要添加的债券bondKey
     * @param request 添加债券的请求体
     * @param userId 当前用户ID
     * @param listedMarket 债券的上市市场
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}/{bondKey}")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestAddBondToGroup(
        @Path("groupKey") groupKey: String,
        @Path("bondKey") bondKey: String,
        @Body request: AddBondToGroupReq,
        @Query("userId") userId: String?,
        @Query("listedMarket") listedMarket: String
    ): BaseResp<Boolean>

    /**
     * 移除债券
     * @param groupKey 底层URL路径参数，要删除的分组Key
     * @param bondKey 底层URL路径参数，要删除的债券bondKey
     * @param userId 当前用户ID
     * @param listedMarket 债券的上市市场
     */
    @DELETE("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}/{bondKey}")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestDeleteBondFromGroup(
        @Path("groupKey") groupKey: String,
        @Path("bondKey") bondKey: String,
        @Query("userId") userId: String?,
        @Query("listedMarket") listedMarket: String,
    ): BaseResp<Boolean>

    /**
     * 根据groupKey获取债券列表
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/option/{groupKey}/bondList/quoteDeal")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestBondListByGroupKey(
        @Path("groupKey") groupKey: String,
    ): BaseResp<BondListResponse>

    /**
     * 重新排序债券列表（期权界面拖拽）
     * 底层API地址：node/api/k8s/qbmobile/node/api/mobile/option/replaceAllBond
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/replaceAllBond")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestReorderBondList(
        @Body request: ReplaceAllBondReq
    ): BaseResp<Boolean>

    /**
     * 批量移除多只债券于多个分组
     * 说明：一次性从多个分组中移除多只债券
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/delMultipleBond")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestBatchDeleteBondsFromGroups(
        @Body request: MultipleBondGroupsReq
    ): BaseResp<Boolean>

    /**
     * 批量保存多只债券于多个分组
     * 说明：一次性将多只债券保存到多个分组
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/saveMultipleBond")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestSaveMultipleBondsToGroups(
        @Body request: MultipleBondGroupsReq
    ): BaseResp<Boolean>

    /**
     * 获取所有可添加债券列表
     * @param userId 当前用户ID
     * 返回：List<OptionBondListBean>
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/option/bondList")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestOptionAllBondList(
        @Query("userId") userId: String
    ): BaseResp<List<OptionBondListBean>>

    /**
     * 查询所有股票分组简要信息
     *
     * 说明：
     * 可选参数 secCode，不传时为null。
     *
     * 底层URL：
     * GET node/api/k8s/stock/mobile/attention/getAllGroup
     * */

    @GET("node/api/k8s/stock/mobile/attention/getAllGroup")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestStockGroupList(
        @Query("secCode") secCode: String? = null
    ): BaseResp<List<StockGroupListBean>>

    /**
     * 删除分组
     *  @param request : 删除分组的请求体
     * */
    @POST("node/api/k8s/stock/mobile/attention/deleteGroup")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestDeleteStockGroup(
        @Body request: DeleteStockGroupReq
    ): BaseResp<Boolean>

    /**
     * 添加分组
     * @param groupName 分组名称
     * @param groupId 分组ID
     * */
    @GET("node/api/k8s/stock/mobile/attention/addGroup")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestAddStockGroup(
        @Query("groupName") groupName: String,
        @Query("groupId") groupId: Int
    ): BaseResp<Boolean>

    /**
     * 重新排序分组列表
     * @param request UpdateStockGroupOrderReq
     *
     * 底层扣ID: node/api/k8s/stock/mobile/attention/updateGroupOrder
     * 保存用户分组的排序位置
     * */
    @POST("node/api/k8s/stock/mobile/attention/updateGroupOrder")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestReorderStockGroup(
        @Body
        request: UpdateStockGroupOrderReq
    ): BaseResp<Boolean>

    /**
     * 修改分组名称
     * @param groupName : 需要修改的分组名称
     * @param groupId : 要修改的分组名称对应的分组ID
     * <p>
     * 底层扣ID: node/api/k8s/stock/mobile/attention/updateGroupName
     * */
    @GET("node/api/k8s/stock/mobile/attention/updateGroupName")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestRenameStockGroup(
        @Query("groupName") groupName: String,
        @Query("groupId") groupId: Int
    ): BaseResp<Boolean>

    /**
     * 根据分组ID查询分组细则
     *
     *
     * 底层URL：
     * GET node/api/k8s/stock/mobile/attention/getAttentionGroupStock
     * */
    @GET("node/api/k8s/stock/mobile/attention/getAttentionGroupStock")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestStockListByGroupId(
        @Query("groupId") groupId: Int
    ): BaseResp<List<StockListItemBean>>

    /**
     * 添加多个股票到多个分组
     *
     * 底层URL：
     * POST node/api/k8s/stock/mobile/attention/saveMultipleStock
     */
    @POST("node/api/k8s/stock/mobile/attention/saveMultipleStock")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun saveMultipleStock(
        @Body
        request: SaveMultipleStockReq
    ): BaseResp<Boolean>

    /**
     * 从多个分组中移除多个股票
     *
     * 底层URL：
     * POST node/api/k8s/stock/mobile/attention/removeMultipleStock
     */
    @POST("node/api/k8s/stock/mobile/attention/removeMultipleStock")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun removeMultipleStock(
        @Body
        request: SaveMultipleStockReq
    ): BaseResp<Boolean>


    /**
     * 获取用户所有关注股票的代码列表
     *
     * 底层URL：GET node/api/k8s/stock/mobile/attention/getAllAttentionStock
     **/
    @GET("node/api/k8s/stock/mobile/attention/getAllAttentionStock")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestOptionAllStockList(): BaseResp<List<String>>


    /**
     * 重新排序股票
     * @param request ReplaceAllStockReq:
     *
     * 底层扣ID: node/api/k8s/stock/mobile/attention/replaceAllStock
     * */
    @POST("node/api/k8s/stock/mobile/attention/replaceAllStock")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestReorderStockList(
        @Body
        request: ReplaceAllStockReq
    ): BaseResp<Boolean>

    /**
     * 保存股票到分组
     *
     * 底层URL：
     * POST node/api/k8s/stock/mobile/attention/saveStock
     */
    @POST("node/api/k8s/stock/mobile/attention/saveStock")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun saveStockToGroups(
        @Body
        request: SaveStockReq
    ): BaseResp<Boolean>

    /**
     * 关注REITs
     *
     * POST node/api/k8s/fund-market/pelmevex/saveFocus
     */
    @POST("node/api/k8s/fund-market/pelmevex/saveFocus")
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    suspend fun savePelmevexAttention(
        @Body
        request: PelmevexFocusReq
    ): BaseResp<Boolean>

    /**
     * 取消关注REITs
     *
     * POST node/api/k8s/fund-market/pelmevex/delFocus
     */
    @POST("node/api/k8s/fund-market/pelmevex/delFocus")
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    suspend fun removePelmevexAttention(
        @Body
        request: PelmevexFocusReq
    ): BaseResp<Boolean>

    /**
     * 替换REITs关注
     *
     * POST node/api/k8s/fund-market/pelmevex/replaceFocus
     */
    @POST("node/api/k8s/fund-market/pelmevex/replaceFocus")
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    suspend fun replacePelmevexAttention(
        @Body
        request: PelmevexFocusReq
    ): BaseResp<Boolean>

    /**
     * 查询每个数据所属所有分组
     */
    @POST("node/api/k8s/user-data/api/groups/items/query/belong")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestFavoriteItemBelongGroups(
        @Body request: FavoriteItemBelongReq
    ): BaseResp<List<FavoriteItemBelongResp>>

    /**
     * 多项查询每个数据所属所有分组
     *  */
    @POST("node/api/k8s/user-data/api/groups/items/query/belong/multi")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestFavoriteItemsBelongGroups(
        @Body
        request: FavoriteItemMultiBelongReq
    ): BaseResp<List<FavoriteItemMultiBelongResp>>


    /**
     * 查询单个用户的分组目录
     * */
    @POST("node/api/k8s/user-data/api/groups/query")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestFavoriteGroupDirectory(
        @Body
        request: FavoriteGroupQueryReq
    ): BaseResp<BasePagedListResp<FavoriteGroupResp>>

    /**
     * 获取QBMobile默认分组
     *
     * 底层URL：POST node/api/k8s/user-data/api/groups/query/qb-default
     */
    @POST("node/api/k8s/user-data/api/groups/query/qb-default")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestFavoriteDefaultGroup(
        @Body
        request: FavoriteGroupQueryReq
    ): BaseResp<FavoriteGroupResp>

    /**
     * 获取QBMobile指定分组的细则分页列表
     *
     * POST node/api/k8s/user-data/api/groups/items/query
     * */
    @POST("node/api/k8s/user-data/api/groups/items/query")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestFavoriteGroupItems(
        @Body
        request: FavoriteGroupItemsQueryReq
    ): BaseResp<BasePagedListResp<FavoriteGroupItemResp>>

    /**
     * 创建用户分组
     *
     * POST /node/api/k8s/user-data/api/groups/create
     * */
    @POST("node/api/k8s/user-data/api/groups/create")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun createFavoriteGroup(
        @Body request: FavoriteGroupCreateReq
    ): BaseResp<FavoriteGroupResp?>

    /**
     * 更新用户分组
     *
     * PUT /node/api/k8s/user-data/api/groups/update
     * */
    @PUT("node/api/k8s/user-data/api/groups/update")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun updateFavoriteGroup(
        @Body request: FavoriteGroupUpdateReq
    ): BaseResp<FavoriteGroupResp?>

    /**移动自选分组中细目的位置
     *
     *
     *
     * ### 接口信息
     * - **请求路径**：`PUT /node/api/k8s/user-data/api/groups/items/order`
     * */
    @PUT("node/api/k8s/user-data/api/groups/items/order")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun moveFavoriteGroupItem(
        @Body request: FavoriteGroupItemOrderReq
    ): BaseResp<FavoriteGroupItemResp?>

    /**
     * 删除用户自选分组
     * */
    @POST("node/api/k8s/user-data/api/groups/delete")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun deleteFavoriteGroups(
        @Body request: FavoriteGroupDeleteReq?
    ): BaseResp<Boolean>

    /**
     * 批量保存细目到自选分组
     * 路径：node/api/k8s/user-data/api/groups/items/add/multi
     * */
    @POST("node/api/k8s/user-data/api/groups/items/add/multi")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun addFavoriteItemsToGroups(
        @Body request: FavoriteAddItemsToGroupsReq?
    ): BaseResp<Boolean>

    /**
     * 从多个自选分组中删除多个细目
     * @param request FavoriteDeleteItemByGroupsReq
     *
     * 底层扣ID: node/api/k8s/user-data/api/groups/items/delete/by-groups-item
     * */
    @POST("node/api/k8s/user-data/api/groups/items/delete/by-groups-item")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun deleteFavoriteItemByGroups(
        @Body request: FavoriteDeleteItemByGroupsReq?
    ): BaseResp<Boolean>


    /**
     * 从自选分组中删除多个细目
     * @param request FavoriteDeleteGroupItemsReq
     *
     * 底层扣ID: node/api/k8s/user-data/api/groups/items/delete
     * */
    @POST("node/api/k8s/user-data/api/groups/items/delete")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun deleteFavoriteGroupItems(
        @Body request: FavoriteDeleteGroupItemsReq?
    ): BaseResp<Boolean>

    /**
     * 按分组和分类从自选分组中删除细目
     * @param request FavoriteDeleteGroupCategoryReq
     *
     * 底层扣ID: node/api/k8s/user-data/api/groups/items/delete/by-groups-categories
     * */
    @POST("node/api/k8s/user-data/api/groups/items/delete/by-groups-categories")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun deleteFavoriteGroupCategory(
        @Body request: FavoriteDeleteGroupCategoryReq?
    ): BaseResp<Boolean>

    /**
     * 查询QBMobile默认自选分组下的细目列表
     *
     * POST /node/api/k8s/user-data/api/groups/items/query/qb-default
     */
    @POST("node/api/k8s/user-data/api/groups/items/query/qb-default")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestFavoriteDefaultGroupItems(
        @Body request: FavoriteGroupQueryReq?
    ): BaseResp<FavoriteDefaultGroupItemsResp?>

    /**
     * 按ISIN获取海外债实时报价
     *
     * POST /node/api/k8s/usd-bond/api/bond/quotes/real
     */
    @POST("node/api/k8s/usd-bond/api/bond/quotes/real")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun requestTorteMexQuotes(
        @Body isins: List<String?>
    ): BaseResp<List<TorteMexOptionQuoteResp>>

    /**
     * 订阅 BBO 经纪商最优行情
     *
     * POST /node/api/bondMarket/today/cib/today/bbo/broker/best/subscribe
     */
    @POST("node/api/bondMarket/today/cib/today/bbo/broker/best/subscribe")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun subscribeBrokerBboBest(
        @Body request: BrokerBboBestSubscribeReq,
    ): BaseResp<Boolean>

}
