/*
 * Turns calculator inputs into CalculatorApi requests and turns the responses into domain
 * snapshots. The API service is created lazily on first use. Each public suspend method calls one
 * endpoint and passes one of the private mappers to mapContent, and those mappers keep null
 * content as null instead of building an empty model. The two search methods also strip whitespace
 * from the keyword and fix the result count before calling the API.
 */
package repository

import app.calculator.mapper.toCalculatorReq
import app.calculator.mapper.toOffshoreBondReq
import app.network.NetworkClient
import app.offshore.BondCalculationInput
import app.offshore.BondCalculationSnapshot
import app.offshore.BondReference
import app.offshore.BondSearchSnapshot
import app.offshore.NextWorkDay
import app.offshore.OffshoreBondCalculationInput
import app.offshore.OffshoreBondCalculationProfile
import calculator.mapping.toBondInfo
import calculator.mapping.toBondSearchResult
import calculator.mapping.toCalculationSnapshot
import calculator.mapping.toCashFlow
import calculator.mapping.toOffshoreProfile
import calculator.mapping.toOffshoreResult
import calculator.mapping.toOffshoreSearch
import calculator.mapping.toWorkDay
import com.melretra.qeubee.mobile.calculator.data.api.CalculatorApi
import com.melretra.qeubee.mobile.calculator.data.api.req.BondSearchConditionParamsReq
import com.melretra.qeubee.mobile.calculator.data.api.req.BondSearchPagingParamsReq
import com.melretra.qeubee.mobile.calculator.data.api.req.BondSearchReq
import com.melretra.qeubee.mobile.calculator.data.api.req.OffshoreCalculatorReq
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondQueryResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondSearchResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.CashFlowResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreBondCalculationProfileResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreCalculatorResultResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreSearchResultResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.WorkDayResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

class CalculatorRepository {
    /**
     * Created on first access from NetworkClient, so constructing the repository creates no
     * service. The default by lazy mode is synchronized, so concurrent first callers share one
     * instance.
     */
    val api: CalculatorApi by lazy { createCalculatorApi() }

    private fun createCalculatorApi(): CalculatorApi =
        NetworkClient.createService(CalculatorApi::class.java)

    /**
     * The list mappers convert element by element, keeping order and size. A null list stays null,
     * and an empty list maps to an empty list.
     */
    private fun mapOffshoreSearchResults(
        content: List<OffshoreSearchResultResp>?,
    ) =
        content?.map { it.toOffshoreSearch() }

    private fun mapCalculatorResult(content: CalculatorResp?): BondCalculationSnapshot? =
        content?.toCalculationSnapshot()

    private fun mapCashFlows(content: List<CashFlowResp>?) =
        content?.map { it.toCashFlow() }

    private fun mapOffshoreResults(
        content: List<OffshoreCalculatorResultResp>?,
    ) =
        content?.map { it.toOffshoreResult() }

    private fun mapBestBond(content: BondQueryResp?): BondReference? =
        content?.toBondInfo()

    private fun mapWorkDay(content: WorkDayResp?): NextWorkDay? =
        content?.toWorkDay()

    private fun mapOffshoreProfile(content: OffshoreBondCalculationProfileResp?): OffshoreBondCalculationProfile? =
        content?.toOffshoreProfile()

    private fun mapBondSearch(content: BondSearchResp?): BondSearchSnapshot? =
        content?.toBondSearchResult()

    /**
     * calculateBond and calculateCashFlow build the same request from the same input and differ
     * only in endpoint and mapper.
     */
    suspend fun calculateBond(input: BondCalculationInput) =
        api.calculateBond(input.toCalculatorReq()).mapContent { mapCalculatorResult(it) }

    suspend fun calculateCashFlow(input: BondCalculationInput) =
        api.calculateCashFlow(input.toCalculatorReq()).mapContent { mapCashFlows(it) }

    /**
     * The offshore endpoint takes a list of bonds, so the single input is wrapped in a one-element
     * list, and the result comes back as a list.
     */
    suspend fun calculateOffshoreBond(input: OffshoreBondCalculationInput) =
        api.calculateOffshoreBond(OffshoreCalculatorReq(listOf(input.toOffshoreBondReq()))).mapContent { mapOffshoreResults(it) }

    suspend fun fetchBestBond() =
        api.getBestBond().mapContent { mapBestBond(it) }

    suspend fun fetchNextWorkDay() =
        api.getNextWorkDay().mapContent { mapWorkDay(it) }

    suspend fun fetchOffshoreCalcInfo(icmaCode: String) =
        api.getOffshoreCalcInfo(icmaCode).mapContent { mapOffshoreProfile(it) }

    /**
     * The return type is declared here, while the other public methods leave theirs inferred from
     * mapContent.
     */
    suspend fun searchBonds(keyword: String): BaseResp<BondSearchSnapshot?> {
        // The regex removes a whitespace run that ends at a word boundary, or one whitespace
        // character that follows a word boundary. So " abc def " becomes "abcdef", but the space
        // in "- -" sits between two non-word characters and is kept. The search is fixed to type
        // "CN" and asks for page 0 with up to 100 results, in descending order with an empty sort
        // column.
        val res = api.searchBonds(
                BondSearchReq(
                BondSearchConditionParamsReq(
                    searchString = keyword.replace("\\s+\\b|\\b\\s".toRegex(), ""),
                    type = "CN"
                ),
                BondSearchPagingParamsReq(
                    pageSize = 100, // 查询数量
                    pageNum = 0, // 查询开始索引位置
                    sort = "", // 排序列
                    order = "desc" // 排序
                )
            )
        )
        // A null content gives a null snapshot rather than an empty one.
        return res.mapContent { mapBondSearch(it) }
    }

    /**
     * Cleans the keyword with the same regex as searchBonds, but asks for only 20 results and
     * passes the keyword directly instead of wrapping it in a request object.
     */
    suspend fun searchOffshoreBonds(keyword: String) =
        api.searchOffshoreBonds(
            keyword = keyword.replace("\\s+\\b|\\b\\s".toRegex(), ""),
            size = 20
        ).mapContent { mapOffshoreSearchResults(it) }
}
