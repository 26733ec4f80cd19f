/*
 * Maps a deposit record to its UI bean, copying each term rate unchanged.
 */
package com.melretra.base.http.resp

/**
 * The caller supplies institution type, term list and header flag, which become insType, terms and
 * tag; every other field comes from the receiver.
 */
fun IdpDepositItem.toUiBean(
    institutionType: String,
    terms: List<String>,
    isGroupHeader: Boolean
): IdpItemBean {
    return IdpItemBean(
        id = id,
        institutionCode = institutionCode,
        institutionName = institutionName,
        term1d = term1d,
        term7d = term7d,
        term14d = term14d,
        term1m = term1m,
        term2m = term2m,
        term3m = term3m,
        term4m = term4m,
        term5m = term5m,
        term6m = term6m,
        term7m = term7m,
        term8m = term8m,
        term9m = term9m,
        term10m = term10m,
        term11m = term11m,
        term12m = term12m,
        comment = comment,
        insType = institutionType,
        terms = terms,
        tag = isGroupHeader,
    )
}
