package tortemex.detail.repository

import app.network.NetworkClient
import app.tortemex.mapper.CalendarMapper
import app.tortemex.mapper.CategoryMapper
import app.tortemex.mapper.CdcHistoryMapper
import app.tortemex.mapper.CoreInfoMapper
import app.tortemex.mapper.DocumentMapper
import app.tortemex.mapper.FenicsHistoryMapper
import app.tortemex.mapper.ImportantTermsMapper
import app.tortemex.mapper.IssueStructureMapper
import app.tortemex.mapper.IssuerMapper
import app.tortemex.mapper.TorteMexMapper
import app.tortemex.mapper.TorteMexRoleMapper
import app.tortemex.mapper.QuoteMapper
import app.server.PauseReason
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
 * 整合 NetworkClient API服务和各 Mapper，实现 IssuanceDataSource 接口。
 */
class TorteMexDetailRepository(
    private val mainApi: TorteMexDetailMainApi = NetworkClient.createService(
        TorteMexDetailMainApi::class.java
    ),
    private val commandApi: TorteMexDetailCommandApi = NetworkClient.createService(
        TorteMexDetailCommandApi::class.java, PauseReason.WEB_QA
    ),
    private val userIdProvider: () -> String = SessionManager::userId
) : IssuanceDataSource {

    override suspend fun fetchBondInfo(isinCode: String): OBBasicInfoVO {
        val response = mainApi.getBondInfo(isinCode)
        return TorteMexMapper.mapBondResponse(response, isinCode)
    }

    override suspend fun fetchIssuer(startDate: String, intervalParam: String): OBIssuerVO {
        // The user id is read from userIdProvider on every call, not once at construction, so each
        // request carries the id of the current session. Unlike the other command requests, this
        // one carries a start date and an interval instead of an ISIN.
        val reqWrapper = TorteMexCommandReq(
            user_id = userIdProvider(),
            command = COMMAND_ISSUER,
            params = TorteMexIssuerParamsReq(
                start_date = startDate,
                interval = intervalParam
            )
        )
        val response = commandApi.getIssuer(reqWrapper)
        // intervalParam goes to the mapper as well as into the request, so the result is built for
        // the same interval that was requested.
        return IssuerMapper.mapIssuerResp(response, intervalParam)
    }

    override suspend fun fetchQuote(isinCode: String): OBQuoteVO {
        val response = mainApi.getQuote(isinCode)
        return QuoteMapper.mapQuoteResp(response, isinCode)
    }

    override suspend fun fetchDocuments(isinCode: String, endDate: String): OBDocumentVO {
        val response = mainApi.getDocuments(isinCode, endDate)
        // Unlike most mappers here, the document mapper gets only the response and not the ISIN.
        return DocumentMapper.mapDocumentResp(response)
    }

    override suspend fun fetchIssueStructure(isinCode: String): OBIssueStructureVO {
        val response = mainApi.getIssueStructure(isinCode)
        return IssueStructureMapper.mapIssueStructureResp(response, isinCode)
    }

    override suspend fun fetchFenicsHistory(
        isinCode: String,
        interval: ChartInterval
    ): OBChartVO {
        // Only the interval goes in the request body; the ISIN is passed to the API call
        // separately.
        val body = TorteMexHistoryReq(interval = interval.value)
        val response = mainApi.getFenicsHistory(isinCode, body)
        return FenicsHistoryMapper.mapFenicsHistoryResp(response)
    }

    override suspend fun fetchCdcHistory(
        isinCode: String,
        interval: ChartInterval
    ): OBChartVO {
        // This builds the same request as fetchFenicsHistory; only the API method and the mapper
        // differ.
        val body = TorteMexHistoryReq(interval = interval.value)
        val response = mainApi.getCdcHistory(isinCode, body)
        return CdcHistoryMapper.mapCdcHistoryResp(response)
    }

    override suspend fun fetchCalendar(isinCode: String): OBCalendarVO {
        val response = mainApi.getCalendar(isinCode)
        return CalendarMapper.mapCalendarResp(response)
    }

    override suspend fun fetchImportantTerms(isinCode: String): OBImportantTermsVO {
        // Important terms, core info, category and institutions all use the same ISIN wrapper on
        // commandApi and differ only in command code and API method.
        val reqWrapper = buildIsinCommandReq(COMMAND_IMPORTANT_TERMS, isinCode)
        val response = commandApi.getImportantTerms(reqWrapper)
        return ImportantTermsMapper.mapImportantTermsResp(response)
    }

    override suspend fun fetchCoreInfo(isinCode: String): OBCoreInfoVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_CORE_INFO, isinCode)
        val response = commandApi.getCoreInfo(reqWrapper)
        return CoreInfoMapper.mapCoreInfoResp(response, isinCode)
    }

    override suspend fun fetchCategory(isinCode: String): OBCategoryVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_CATEGORY, isinCode)
        val response = commandApi.getCategory(reqWrapper)
        return CategoryMapper.mapCategoryResp(response, isinCode)
    }

    override suspend fun fetchInstitutions(isinCode: String): OBRoleVO {
        val reqWrapper = buildIsinCommandReq(COMMAND_INSTITUTIONS, isinCode)
        val response = commandApi.getInstitutions(reqWrapper)
        return TorteMexRoleMapper.mapRoleResponse(response, isinCode)
    }

    /** Wraps a command code and an ISIN into a command request for the current user. */
    fun buildIsinCommandReq(command: String, isinCode: String): TorteMexCommandReq<TorteMexIsinParamsReq> =
        TorteMexCommandReq(
            user_id = userIdProvider(),
            command = command,
            params = TorteMexIsinParamsReq(isin_code = isinCode)
        )

    /**
     * The command code travels in the request wrapper next to the user id. Each fetch passes its
     * own code, so swapping two would request the wrong data through the right API method.
     */
    private companion object {
        const val COMMAND_CORE_INFO = "55102"
        const val COMMAND_INSTITUTIONS = "55103"
        const val COMMAND_ISSUER = "55105"
        const val COMMAND_CATEGORY = "55106"
        const val COMMAND_IMPORTANT_TERMS = "55108"
    }
}
