/*
 * Extension functions read typed item lists out of a Search2CategoryData by checking its payload
 * type, and pick display, API and favorite values from items by falling back across nullable
 * fields. Each list accessor casts the payload and returns an empty list when it is null or of
 * another type. The Pelmevex code and name resolvers feed matchesKeyword, and getPelmevexApiCode
 * ends in resolvePelmevexCode.
 */
@file:JvmName("Search2CategoryDataKt")

package com.melretra.qeubee.mobile.search.bean

import com.melretra.base.http.resp.DtoList

/**
 * A payload of another type gives an empty list, not an error, and the same holds for each
 * accessor below.
 */
fun Search2CategoryData.stockItems(): List<Search2StockItem> = (data as? Search2StockPayload)?.items.orEmpty()

fun Search2CategoryData.bondItems(): List<Search2BondItem> =
    (data as? Search2BondPayload)?.items.orEmpty()

fun Search2CategoryData.newsItems(): List<SearchNewsModelItemData> =
    (data as? Search2NewsPayload)?.items.orEmpty()

fun Search2CategoryData.institutionItems(): List<Search2InstitutionItem> =
    (data as? Search2InstitutionPayload)?.items.orEmpty()

fun Search2CategoryData.liveItems(): List<Search2LiveItem> =
    (data as? Search2LivePayload)?.items.orEmpty()

fun Search2CategoryData.futuresItems(): List<Search2FuturesItem> =
    (data as? Search2FuturesPayload)?.items.orEmpty()

fun Search2CategoryData.torteMexItems(): List<Search2TorteMexItem> =
    (data as? Search2TorteMexPayload)?.items.orEmpty()

fun Search2CategoryData.pelmevexItems(): List<Search2PelmevexItem> =
    (data as? Search2PelmevexPayload)?.items.orEmpty()

/**
 * A null isinCode gives an empty string, and favoriteKey returns this same value.
 */
fun Search2TorteMexItem.resolveIsin(): String =
    isinCode ?: ""

fun Search2TorteMexItem.favoriteKey(): String = resolveIsin()

/**
 * A blank spShortName counts as missing, so a name of only spaces falls through to chineseName.
 */
fun Search2TorteMexItem.resolveName(): String =
    spShortName?.takeUnless { it.isBlank() } ?: chineseName.orEmpty()

/**
 * Blank values are skipped, so with code set to spaces and pelmevexCode "X" the result is "X".
 */
fun Search2PelmevexItem.resolvePelmevexCode(): String =
    code?.takeUnless { it.isBlank() }
        ?: pelmevexCode?.takeUnless { it.isBlank() }
        ?: secCodePar?.takeUnless { it.isBlank() }
        ?: secCode.orEmpty()

fun Search2PelmevexItem.resolvePelmevexName(): String =
    shortName?.takeUnless { it.isBlank() }
        ?: secShortNameCn?.takeUnless { it.isBlank() }
        ?: fullName.orEmpty()

/**
 * Unlike resolvePelmevexCode, secCode wins over secCodePar: with code blank, pelmevexCode null,
 * secCodePar "A" and secCode "B", this gives "B" while the display code is "A".
 */
fun Search2PelmevexItem.getPelmevexApiCode(): String =
    code?.takeUnless { it.isBlank() }
        ?: pelmevexCode?.takeUnless { it.isBlank() }
        ?: secCode?.takeUnless { it.isBlank() }
        ?: resolvePelmevexCode()

/**
 * Both null and blank secUniCode become an empty string.
 */
fun Search2PelmevexItem.getPelmevexAttentionUniCode(): String =
    secUniCode?.takeUnless { it.isBlank() } ?: ""

fun Search2PelmevexItem.matchesKeyword(keyword: String): Boolean {
    // A blank keyword matches nothing, whereas contains with an empty string would match every
    // item.
    if (keyword.isBlank()) return false
    return resolvePelmevexCode().contains(keyword, ignoreCase = true) ||
        resolvePelmevexName().contains(keyword, ignoreCase = true)
}

/**
 * Arguments are positional, so constructor order matters; pelmevexCode fills three of them and the
 * first three stay null.
 */
fun DtoList.toSearchPelmevexItem(): Search2PelmevexItem {
    val code = pelmevexCode
    return Search2PelmevexItem(
        null,
        null,
        null,
        code,
        code,
        pelmevexShortName,
        code,
        secUniCode,
    )
}

private const val API_CATEGORY_KONGFU = "KONGFU"

const val OVERSEAS_BOND_TEMP_LISTED_MARKET: String = "OVERSEAS_BOND"
