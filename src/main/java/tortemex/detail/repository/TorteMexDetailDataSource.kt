/*
 * Declares the suspend calls that load each part of an overseas bond's detail, with a response
 * alias for each. Every call returns a BaseResp wrapping its body. Most take only the ISIN code,
 * while the issuer, documents and chart calls need one more value.
 */
package tortemex.detail.repository

import com.melretra.qeubee.network.response.BaseResp
import overseas.bond2.ChartInterval
import overseas.bond2.TorteMexCalendarEntry
import overseas.bond2.TorteMexCategory
import overseas.bond2.TorteMexCdcHistoryPoint
import overseas.bond2.TorteMexFenicsHistoryPoint
import overseas.bond2.TorteMexCoreInfo
import overseas.bond2.TorteMexDocument
import overseas.bond2.TorteMexHeader
import overseas.bond2.TorteMexImportantTerms
import overseas.bond2.TorteMexInstitutionRole
import overseas.bond2.TorteMexIssueStructure
import overseas.bond2.TorteMexIssuer
import overseas.bond2.TorteMexQuote

/**
 * Single-object bodies are nullable and list bodies are not. Callers must handle a missing header,
 * issuer, quote and so on, but always get a list type for documents, charts, calendar and roles.
 */
typealias OBBasicInfoVO = BaseResp<TorteMexHeader?>
typealias OBIssuerVO = BaseResp<TorteMexIssuer?>
typealias OBQuoteVO = BaseResp<TorteMexQuote?>
typealias OBDocumentVO = BaseResp<List<TorteMexDocument>>
typealias OBIssueStructureVO = BaseResp<TorteMexIssueStructure?>
typealias OBFenicsChartVO = BaseResp<List<TorteMexFenicsHistoryPoint>>
typealias OBCdcChartVO = BaseResp<List<TorteMexCdcHistoryPoint>>
typealias OBCalendarVO = BaseResp<List<TorteMexCalendarEntry>>
typealias OBImportantTermsVO = BaseResp<TorteMexImportantTerms?>
typealias OBCoreInfoVO = BaseResp<TorteMexCoreInfo?>
typealias OBCategoryVO = BaseResp<TorteMexCategory?>
typealias OBRoleVO = BaseResp<List<TorteMexInstitutionRole>>

/**
 * The overseas bond detail data that the detail tabs load; TorteMexDetailRepository serves it
 * from the backend.
 */
interface TorteMexDetailDataSource {
    suspend fun fetchBondInfo(isinCode: String): OBBasicInfoVO
    // The issuer lookup needs the issuer code alongside the ISIN.
    suspend fun fetchIssuer(isinCode: String, issuerSkyCode: String): OBIssuerVO
    suspend fun fetchQuote(isinCode: String): OBQuoteVO
    // Documents are looked up by both the security id and the ISIN.
    suspend fun fetchDocuments(securityId: String, isinCode: String): OBDocumentVO
    suspend fun fetchIssueStructure(isinCode: String): OBIssueStructureVO
    // Both chart histories take the same ChartInterval for the range to load.
    suspend fun fetchFenicsHistory(isinCode: String, interval: ChartInterval): OBFenicsChartVO
    suspend fun fetchCdcHistory(isinCode: String, interval: ChartInterval): OBCdcChartVO
    suspend fun fetchCalendar(isinCode: String): OBCalendarVO
    suspend fun fetchImportantTerms(isinCode: String): OBImportantTermsVO
    suspend fun fetchCoreInfo(isinCode: String): OBCoreInfoVO
    suspend fun fetchCategory(isinCode: String): OBCategoryVO
    suspend fun fetchInstitutions(isinCode: String): OBRoleVO
}
