/*
 * Runs MarketViewModel against a HomeServer that answers only the routes each test lists, then
 * reads the toast the model posts and the requests the server logged. Both edit tests make the
 * same call: bond K1 leaves G1 and joins G2 and G3, so three requests end in /K1. The third test
 * checks that a group list which cannot be ordered sends no request to create a group.
 */
package com.melretra.qeubee.mobile.market

import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Editing a bond's watchlist groups from the bond detail: one request per group, then the outcome. */
@RunWith(RobolectricTestRunner::class)
class MarketGroupChangesTest {

    private fun edit(routes: Map<String, String>, expectedToast: String): List<String> = HomeServer(routes).use { server ->
        val model = MarketViewModel()
        model.handleGroupChanges("K1", "CIB", listOf("G1"), listOf("G2", "G3"))
        server.await { model.toast.value != null }
        assertEquals(expectedToast, model.toast.value)
        // Each request becomes "METHOD group/bond", with the query cut off and everything up to
        // mobile/option/ dropped. The /K1 filter removes the bondList refresh, and sorting keeps
        // the result independent of the order the requests arrive in.
        server.requests.map { "${it.method} ${it.path!!.substringBefore('?').substringAfter("mobile/option/")}" }
            .filter { it.endsWith("/K1") }.sorted()
    }

    @Test
    fun theBondLeavesAndJoinsEachChosenGroup() {
        val sent = edit(mapOf("option/G1/K1" to "true", "option/G2/K1" to "true", "option/G3/K1" to "true", "option/bondList" to "[]"), "编辑分组成功")
        assertEquals(listOf("DELETE G1/K1", "POST G2/K1", "POST G3/K1"), sent)
    }

    @Test
    fun oneRefusedGroupFailsTheEdit() {
        // No route answers option/G3/K1, so that one request fails and the edit reports failure
        // even though G1 and G2 succeed.
        edit(mapOf("option/G1/K1" to "true", "option/G2/K1" to "true", "option/bondList" to "[]"), "操作失败，请重试")
    }

    /** A group list that can't be ordered (an order of "2.0") leaves the user's groups alone: no default 关注一 is made beside them. */
    @Test
    fun anUnorderedGroupListMakesNoDefaultGroup() = HomeServer(
        mapOf("option/list" to """[{"groupKey":"g1","groupName":"城投","order":"2.0"},{"groupKey":"g2","groupName":"银行","order":"1"}]""",
            "option/group/add" to "true")
    ).use { server ->
        val model = MarketViewModel()
        model.requestGetOptionGroupList()
        // The toast shows the list request has finished, so the check below cannot run before the
        // model could have asked to add a group.
        server.await { model.toast.value != null }
        assertTrue(server.requests.none { it.path!!.contains("option/group/add") })
    }
}
