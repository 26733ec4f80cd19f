/*
 * Converts a role list response into TorteMexInstitutionRole items after checkListIdentity is
 * given each bean's isin.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexInstitutionRoleBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexInstitutionRole

fun TorteMexInstitutionRoleBean.toRoleInfo(expectedIsin: String): TorteMexInstitutionRole =
    TorteMexInstitutionRole(
        isin = expectedIsin,
        roleType = roleType,
        roleNumber = roleNumber,
        institutionNames = institutionNames,
        roleCategory = roleCategory,
    )

/**
 * A null list maps to an empty one, and every role takes expectedIsin as its isin, whatever the
 * bean held.
 */
fun BaseResp<List<TorteMexInstitutionRoleBean>>.mapRoleResponse(expectedIsin: String) =
    checkListIdentity(this, expectedIsin) { (it as TorteMexInstitutionRoleBean).isin }
        .mapContent { beans ->
            (beans as List<TorteMexInstitutionRoleBean>?).orEmpty().map { it.toRoleInfo(expectedIsin) }
        }
