package ncd

import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.FavoriteItemInput
import app.ncd.NcdFocusMember
import app.network.NetworkClient
import app.optiongroup.FavoriteGroupRepository
import com.melretra.qeubee.mobile.market.capital.data.api.CapitalApi
import com.melretra.qeubee.mobile.market.capital.data.api.req.NcdMatrixReq
import com.melretra.qeubee.network.response.BaseResp

class NcdQuoteRepository(
    private val capitalApi: CapitalApi = NetworkClient.instance.createService(CapitalApi::class.java),
    private val favoriteRepository: FavoriteGroupRepository = FavoriteGroupRepository()
) {
    /**
     * This adds the member to the single given group, tagged with the NCD category.
     */
    suspend fun loadNcdQuotes(groupKey: String, quote: NcdFocusMember): BaseResp = favoriteRepository.addItemsToGroups(
        groupKeys = listOf(groupKey),
        items = listOf(FavoriteItemInput(quote.code, quote.name, "NCD"))
    )

    suspend fun fetchAllQuoteInfo(showACode: Boolean = true, showQuote: Boolean, bondNature: String, bondRating: String, fstIssueMode: String, mtyRange: String): BaseResp = capitalApi.getAllQuoteInfo(
        showACode = showACode,
        showQuote = showQuote,
        bondNature = bondNature,
        bondRating = bondRating,
        fstIssueMode = fstIssueMode,
        mtyRange = mtyRange
    )

    suspend fun fetchQuoteMatrix(params: NcdMatrixReq): BaseResp = capitalApi.getAllQuoteMatrix(params)

    /**
     * Always asks for the first page of at most 100 NCD items from the default group, then maps
     * the group alone.
     */
    suspend fun fetchNcdPage(): BaseResp = favoriteRepository.queryDefaultGroup(
        FavoriteGroupQueryInput(
            current = 1,
            size = 100,
            category = "NCD"
        )
    ).toNcdResultResp()

    /**
     * Same query with caller-chosen paging, mapped to member pages instead of the group.
     */
    suspend fun fetchNcdPageRange(current: Int, size: Int): BaseResp = favoriteRepository.queryDefaultGroupItems(
        FavoriteGroupQueryInput(
            current = current,
            size = size,
            category = "NCD"
        )
    ).toNcdMatrixResp()

    suspend fun refreshFavorites(groupKey: String): BaseResp = favoriteRepository.refreshGroup(groupKey)

    suspend fun fetchPageBasic(): BaseResp = capitalApi.getPageBasic()

    /**
     * This deletes NCD items of groupId from the single given group.
     */
    suspend fun loadFavoriteStatus(groupKey: String, groupId: String): BaseResp = favoriteRepository.deleteItemByGroups(
        groupKeys = listOf(groupKey),
        groupId = groupId,
        category = "NCD"
    )
}
