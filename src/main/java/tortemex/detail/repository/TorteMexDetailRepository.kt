/*
 * Implements TorteMexDetailDataSource by turning each fetch into one suspend call on one of two
 * APIs and handing the response to a matching mapper, whose result is returned. Fetches keyed by
 * ISIN, with a security id or a history body where needed, go to mainApi. Issuer, important terms,
 * core info, category and institutions go to commandApi, wrapped in a TorteMexCommandReq that
 * holds the user id, a command code from the companion and the params. By default both APIs come
 * from NetworkClient.createService, commandApi against ServiceEndpoint.WEB_QA, and the user id
 * comes from SessionManager. All three can be passed in through the internal constructor, and
 * since the class keeps only these read-only references, the fetches may run in any order.
 */
package tortemex.detail.repository

import app.network.NetworkClient
import app.tortemex.mapper.mapBondResponse
import app.tortemex.mapper.mapCalendarResp
import app.tortemex.mapper.mapCategoryResp
import app.tortemex.mapper.mapCdcHistoryResp
import app.tortemex.mapper.mapCoreInfoResp
import app.tortemex.mapper.mapDocumentResp
import app.tortemex.mapper.mapFenicsHistoryResp
import app.tortemex.mapper.mapImportantTermsResp
import app.tortemex.mapper.mapIssueStructureResp
import app.tortemex.mapper.mapIssuerResp
import app.tortemex.mapper.mapQuoteResp
import app.tortemex.mapper.mapRoleResponse
import app.network.route.ServiceEndpoint
import app.util.SessionManager
import com.melretra.qeubee.mobile.tortemex.detail.data.api.TorteMexDetailCommandApi
import com.melretra.qeubee.mobile.tortemex.detail.data.api.TorteMexDetailMainApi
import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexCommandReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexHistoryReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexIsinParamsReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexIssuerParamsReq
import overseas.bond2.ChartInterval

/**
 * 境外债详情数据仓库实现。
 *
 * 整合 NetworkClient API服务和各 Mapper，实现 TorteMexDetailDataSource 接口。
 */
class TorteMexDetailRepository internal constructor(
    private val mainApi: TorteMexDetailMainApi = NetworkClient.createService(
        TorteMexDetailMainApi::class.java
    ),
    private val commandApi: TorteMexDetailCommandApi = NetworkClient.createService(
        TorteMexDetailCommandApi::class.java, ServiceEndpoint.WEB_QA
    ),
    private val userIdProvider: () -> String = SessionManager::getUserId
) : TorteMexDetailDataSource {

    override suspend fun fetchBondInfo(isinCode: String): OBBasicInfoVO {
        // Nothing in this class catches errors, so a failing request or mapper throws out of the
        // suspend function to its caller.
        val response = mainApi.getBondInfo(isinCode)
        // The requested ISIN goes to the mapper beside the response.
        return response.mapBondResponse(isinCode)
    }

    override suspend fun fetchIssuer(isinCode: String, issuerSkyCode: String): OBIssuerVO {
        // The user id is read from userIdProvider on every call, not once at construction, so each
        // request carries the id of the current session. Unlike the other command requests, this
        // one carries the issuer's sky code beside the ISIN.
        val reqWrapper = TorteMexCommandReq(
            userId = userIdProvider(),
            cmdId = COMMAND_ISSUER,
            params = TorteMexIssuerParamsReq(
                isin = isinCode,
                issuerSkyCode = issuerSkyCode
            )
        )
        // This goes to the command API, the same one the four buildIsinCommandReq fetches below
        // use.
        val response = commandApi.getIssuer(reqWrapper)
        // issuerSkyCode goes to the mapper as well as into the request, so the result is checked
        // against the issuer that was requested.
        return mapIssuerResp(response, issuerSkyCode)
    }

    /**
     * The quote, issue structure, core info, category and institutions mappers also receive the
     * ISIN; the documents, history, calendar and important terms mappers get only the response.
     */
    override suspend fun fetchQuote(isinCode: String): OBQuoteVO {
        val response = mainApi.getQuote(isinCode)
        return mapQuoteResp(response, isinCode)
    }

    /**
     * The security id and ISIN are both forwarded to the main API, but the mapper receives
     * neither.
     */
    override suspend fun fetchDocuments(securityId: String, isinCode: String): OBDocumentVO {
        val response = mainApi.getDocuments(securityId, isinCode)
        return mapDocumentResp(response)
    }

    override suspend fun fetchIssueStructure(isinCode: String): OBIssueStructureVO {
        val response = mainApi.getIssueStructure(isinCode)
        return mapIssueStructureResp(response, isinCode)
    }

    override suspend fun fetchFenicsHistory(
        isinCode: String,
        interval: ChartInterval
    ): OBFenicsChartVO {
        // The Fenics and CDC history fetches build the same body from interval.value and differ
        // only in endpoint and mapper; the ISIN is passed to the API call apart from the body.
        val body = TorteMexHistoryReq(intervalType = interval.value)
        val response = mainApi.getFenicsHistory(isinCode, body)
        return mapFenicsHistoryResp(response)
    }

    override suspend fun fetchCdcHistory(
        isinCode: String,
        interval: ChartInterval
    ): OBCdcChartVO {
        val body = TorteMexHistoryReq(intervalType = interval.value)
        val response = mainApi.getCdcHistory(isinCode, body)
        return mapCdcHistoryResp(response)
    }

    override suspend fun fetchCalendar(isinCode: String): OBCalendarVO {
        val response = mainApi.getCalendar(isinCode)
        return mapCalendarResp(response)
    }

    /**
     * The four command fetches from here on share buildIsinCommandReq, so they differ only in
     * command code, API method and mapper; fetchIssuer builds its request by hand because its
     * params also carry the sky code.
     */
    override suspend fun fetchImportantTerms(isinCode: String): OBImportantTermsVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_IMPORTANT_TERMS, isinCode)
        val response = commandApi.getImportantTerms(reqWrapper)
        return mapImportantTermsResp(response)
    }

    override suspend fun fetchCoreInfo(isinCode: String): OBCoreInfoVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_CORE_INFO, isinCode)
        val response = commandApi.getCoreInfo(reqWrapper)
        return mapCoreInfoResp(response, isinCode)
    }

    override suspend fun fetchCategory(isinCode: String): OBCategoryVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_CATEGORY, isinCode)
        val response = commandApi.getCategory(reqWrapper)
        return mapCategoryResp(response, isinCode)
    }

    override suspend fun fetchInstitutions(isinCode: String): OBRoleVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_INSTITUTIONS, isinCode)
        val response = commandApi.getInstitutions(reqWrapper)
        // Like fetchBondInfo, this maps through an extension function on the response and passes
        // the ISIN.
        return response.mapRoleResponse(isinCode)
    }

    /** Wraps a command code and an ISIN into a command request for the current user. */
    internal fun buildIsinCommandReq(command: String, isinCode: String): TorteMexCommandReq<TorteMexIsinParamsReq> =
        TorteMexCommandReq(
            userId = userIdProvider(),
            cmdId = command,
            params = TorteMexIsinParamsReq(isin = isinCode)
        )

    /**
     * These are the cmdId strings for the command API; each of the five is distinct, and each is
     * used by exactly one fetch.
     */
    private companion object {
        const val COMMAND_CORE_INFO = "55102"
        const val COMMAND_INSTITUTIONS = "55103"
        const val COMMAND_ISSUER = "55105"
        const val COMMAND_CATEGORY = "55106"
        const val COMMAND_IMPORTANT_TERMS = "55108"
    }
}
