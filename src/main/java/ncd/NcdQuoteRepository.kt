/*
 * Gathers the NCD screen's remote calls: quote info, quote matrix and page basics go straight to
 * CapitalApi, while focus-group reads and writes go through FavoriteGroupRepository with the
 * category fixed to NCD. Both dependencies are constructor defaults that can be replaced. Group
 * reads are turned into NCD focus types before they are returned, except refreshFavorites, which
 * returns the repository's result as it is.
 */
package ncd

import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.FavoriteAddItem
import app.ncd.NcdFocusMember
import app.network.NetworkClient
import app.optiongroup.FavoriteGroupRepository
import com.melretra.qeubee.mobile.market.capital.data.api.CapitalApi
import com.melretra.qeubee.mobile.market.capital.data.api.req.NcdMatrixReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdBasicResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdQuoteInfoResp

class NcdQuoteRepository(
    private val capitalApi: CapitalApi = NetworkClient.instance.createService(CapitalApi::class.java),
    private val favoriteRepository: FavoriteGroupRepository = FavoriteGroupRepository()
) {
    /**
     * The member becomes one item built from issuerCode, the NCD category and issuerName in that
     * order, and is added to this group alone.
     */
    suspend fun addToFocusGroup(groupKey: String, member: NcdFocusMember): BaseResp<*> = favoriteRepository.addItemsToGroups(
        groupIds = listOf(groupKey),
        items = listOf(FavoriteAddItem(member.issuerCode, "NCD", member.issuerName))
    )

    /**
     * date is sent as queryDate; isOpen defaults to true, and every other argument must be given.
     */
    suspend fun fetchAllQuoteInfo(isOpen: Boolean = true, isFloat: Boolean, issuerCode: String, term: String, issuerDate: String, date: String): BaseResp<NcdQuoteInfoResp> = capitalApi.getAllQuoteInfo(
        isOpen = isOpen,
        isFloat = isFloat,
        issuerCode = issuerCode,
        term = term,
        issuerDate = issuerDate,
        queryDate = date
    )

    suspend fun fetchQuoteMatrix(params: NcdMatrixReq): BaseResp<NcdMatrixResp> = capitalApi.getAllQuoteMatrix(params)

    /**
     * Reads only the first page of at most 100 items, and the result is mapped with
     * toNcdFocusGroupResp.
     */
    suspend fun fetchNcdPage(): BaseResp<*> = favoriteRepository.queryDefaultGroup(
        FavoriteGroupQueryInput(
            pageNum = 1,
            pageSize = 100,
            category = "NCD"
        )
    ).toNcdFocusGroupResp()

    /**
     * current and size are passed through as page number and page size; a page with any non-NCD
     * member maps to null content.
     */
    suspend fun fetchNcdPageRange(current: Int, size: Int): BaseResp<*> = favoriteRepository.queryDefaultGroupItems(
        FavoriteGroupQueryInput(
            pageNum = current,
            pageSize = size,
            category = "NCD"
        )
    ).toNcdFocusMembersPageResp()

    /**
     * Like fetchNcdPage, this reads only the first page of 100 items.
     */
    suspend fun refreshFavorites(groupKey: String): BaseResp<*> = favoriteRepository.queryGroupItems(groupKey, 1, 100, "NCD")

    suspend fun fetchPageBasic(): BaseResp<NcdBasicResp> = capitalApi.getPageBasic()

    /**
     * This deletes NCD items of itemId from the single given group.
     */
    suspend fun removeFromFocusGroup(groupKey: String, itemId: String): BaseResp<*> = favoriteRepository.deleteItemByGroups(
        groupIds = listOf(groupKey),
        itemId = itemId,
        category = "NCD"
    )
}
