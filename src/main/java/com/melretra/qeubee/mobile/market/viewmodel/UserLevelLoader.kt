/*
 * Requests a member level using the user ID, org ID and token, and posts the response to
 * userMemberLevelBean. On any exception it posts null, without logging.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.UserLevelReq

class UserLevelLoader(
    private val userId: String,
    private val orgId: String,
    private val token: String,
    private val model: MarketViewModel
) {
    suspend fun load() {
        try {
            val r = model.marketRepository.userLevel(UserLevelReq(userId, orgId, token))
            model.userMemberLevelBean.postValue(r)
        } catch (e: Exception) {
            model.userMemberLevelBean.postValue(null)
        }
    }
}
