/*
 * Drives BondOptionViewModel with no UI. A PageWorkState marking the page selected and allowed to
 * work starts the loads, and the group's three bonds are then waited for in state. moveBondToTop
 * is asked for B3 while the server answers replaceAllBond with status 500. The test checks the
 * callback result, the order held in state and the order that was sent.
 */
package com.melretra.qeubee.mobile.option

import app.activation.PageWorkState
import app.bond.option.BondIdentity
import com.melretra.qeubee.mobile.option.viewmodel.BondOptionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bond page's rule for moving a bond to the top of its group. */
@RunWith(RobolectricTestRunner::class)
class BondOptionRulesTest {

    @Test
    fun aBondMovedToTopIsSentFirstAndGoesBackWhenRefused() = OptionServer(
        mapOf(
            "option/list" to """{"status":200,"content":[{"groupKey":"g1","groupName":"关注一","order":"1"}]}""",
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","listedMarket":"CIB"},{"bondKey":"B2","listedMarket":"CIB"},{"bondKey":"B3","listedMarket":"CIB"}]}}""",
            "option/replaceAllBond" to """{"status":500,"message":"refused","content":null}""",
        )
    ).use { server ->
        val vm = BondOptionViewModel()
        vm.updatePageWorkState(PageWorkState(navigationSelected = true, visibleWorkAllowed = true))
        // Reads g1's bond keys from the page state, which is empty while no snapshot exists.
        fun keys() = vm.state.value.getPageState("g1").snapshot?.items.orEmpty().map { it.bondKey }
        server.await { keys().size == 3 }
        assertEquals(listOf("B1", "B2", "B3"), keys())

        var result: Boolean? = null
        vm.moveBondToTop("g1", BondIdentity("B3", "CIB")) { result = it }
        server.await { result != null }

        assertEquals(false, result)
        // The refused move leaves the order as it was loaded.
        assertEquals(listOf("B1", "B2", "B3"), keys())
        val sent = server.requests.single { it.path!!.endsWith("replaceAllBond") }.body.readUtf8()
        // The body sent lists B3 ahead of B1.
        assertTrue(sent, sent.indexOf("B3") < sent.indexOf("B1"))
    }
}
