/*
 * Groups the home tab's network calls in one repository, so callers never build the service
 * themselves. Each suspend function must be called from a coroutine and returns its ApiServiceHome
 * result with no mapping, caching or error handling, so response shapes and thrown failures reach
 * the caller unchanged. One repository instance shares a single service object across all of its
 * calls.
 */
package app.home.api

import app.network.NetworkClient
import com.melretra.base.http.req.CreditMatrixSettingSaveReq
import com.melretra.base.http.req.MarketSettingSaveReq
import com.melretra.qeubee.mobile.home.api.ApiServiceHome
import com.melretra.qeubee.mobile.home.api.req.CalendarEconomicHistoryReq
import com.melretra.qeubee.mobile.home.api.req.CalendarMarketReq
import com.melretra.qeubee.mobile.home.api.req.HomeMatrixDetailListReq
import com.melretra.qeubee.mobile.home.api.req.HomeSignInTaskClickReq

/**
 * The home tab's calls; each forwards its arguments to ApiServiceHome and returns the response as
 * it comes. The service is built on the first call.
 */
class HomeApiRepository {
    /**
     * By default, Kotlin's lazy is synchronized, so coroutines that make their first call at the
     * same moment still create the service only once.
     */
    private val api by lazy { NetworkClient.createService(ApiServiceHome::class.java) }

    /**
     * This and fetchHomeFunction send the same getHomeFunction request with the same argument, so
     * both return the same kind of result.
     */
    suspend fun getHomeFunction(reqType: String) = api.getHomeFunction(reqType)

    suspend fun fetchHomeFunction(reqType: String) = api.getHomeFunction(reqType)

    suspend fun updateHomeFunction(codes: List<String>) = api.updateHomeFunction(codes)

    suspend fun queryMobile(userName: String) = api.queryMobile(userName)

    suspend fun getMarketOverview() = api.getMarketOverview()

    suspend fun fetchMarketOverviewSetting() = api.getMarketOverviewSetting()

    suspend fun saveMarketOverviewSetting(req: MarketSettingSaveReq) = api.saveMarketOverviewSetting(req)

    suspend fun fetchCreditMatrixSetting() = api.getCreditMatrixSetting()

    suspend fun saveCreditMatrixSetting(req: CreditMatrixSettingSaveReq) = api.saveCreditMatrixSetting(req)

    suspend fun fetchHomeDealMatrix(bondType: String, subType: Int) = api.getHomeDealMatrix(bondType, subType)

    suspend fun fetchMimeVoDate() = api.getMimeVoDate()

    suspend fun fetchMimeVoTable(date: String, type: String, term: String) = api.getMimeVoTable(date, type, term)

    suspend fun fetchMimeVoCurve(date: String, type: String, term: String) = api.getMimeVoCurve(date, type, term)

    /**
     * The list and the statistics calls take the same request type and bond type but go to
     * different service methods. sBondType is sent apart from req rather than inside it.
     */
    suspend fun fetchHomeMatrixDetailList(sBondType: String, req: HomeMatrixDetailListReq) = api.getHomeMatrixDetailList(sBondType, req)

    suspend fun fetchHomeMatrixDetailStatistics(sBondType: String, req: HomeMatrixDetailListReq) =
        api.getHomeMatrixDetailStatistics(sBondType, req)

    /**
     * The map is passed through unchanged, so its keys and values must already be in the form the
     * service expects.
     */
    suspend fun fetchHomeMatrixDetailTradeCount(map: Map<String, String>) = api.getHomeMatrixDetailTradeCount(map)

    /** Signs in for today; the content is the points earned (0 when already signed in). */
    suspend fun signIn() = api.signIn()

    /** The sign-in record: the cumulative days and the last days' entries. */
    suspend fun fetchSignInList() = api.getSignInList()

    suspend fun fetchAppTaskList() = api.getAppTaskList()

    suspend fun submitTaskClick(req: HomeSignInTaskClickReq) = api.submitTaskClick(req)

    suspend fun fetchQmAccount(map: Map<String, String>) = api.getQmAccount(map)

    suspend fun fetchEconomicHistory(req: CalendarEconomicHistoryReq) = api.getEconomicHistory(req)

    suspend fun fetchEconomicEvents(date: String) = api.getEconomicEvents(date)

    suspend fun fetchMarketOperation(req: CalendarMarketReq) = api.getMarketOperation(req)

    /**
     * The start and end dates are sent as plain strings; no format is checked or converted here.
     */
    suspend fun fetchBondIssueExpire(startDate: String, endDate: String) = api.getBondIssueExpire(startDate, endDate)

    suspend fun fetchPayment(startDate: String, endDate: String) = api.getPayment(startDate, endDate)
}
