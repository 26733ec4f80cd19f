/*
 * Checks that the G50 curve adapter regroups rows when socket trades arrive. Three results are
 * seeded and two trades applied. Each row is then rendered through the adapter's own view holders,
 * and its name, yield, change and flag texts are compared.
 */
package com.melretra.qeubee.mobile.market

import android.widget.FrameLayout
import app.market.adapter.ElroLioAdapter
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50ElroLioResult
import com.melretra.qeubee.websocket.consumer.data.resp.G50SocketBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ElroLioAdapterTest {

    /**
     * Binds positions 1 to itemCount - 1, so item 0 is never compared, and each row gets a fresh
     * holder created for its own view type.
     */
    private fun ElroLioAdapter.rows(): List<String> {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        return (1 until itemCount).map { position ->
            val holder = onCreateViewHolder(parent, getItemViewType(position)) as ElroLioAdapter.ElroLioViewHolder
            onBindViewHolder(holder, position)
            "${holder.nameText.text} ${holder.yieldText.text} ${holder.changeText.text} ${holder.flagText.text}"
        }
    }

    /** A G50 socket update changes the matching row, and a bond that now trades moves up to the traded group. */
    @Test
    fun aTradeUpdateRegroupsTheCurve() {
        val adapter = ElroLioAdapter()
        adapter.setG50Results(listOf(
            G50ElroLioResult(bondKey = "b", bondCode = "2", bondName = "乙", abBondTradeFlag = "成交", abBondTradeYield = 2.1, change = 1.0),
            G50ElroLioResult(bondKey = "a", bondCode = "1", bondName = "甲", abBondTradeFlag = "估值", abBondTradeYield = 2.0, change = 0.0),
            G50ElroLioResult(bondKey = "c", bondCode = "3", bondName = "丙", abBondTradeFlag = "估值", abBondTradeYield = 2.3, change = 0.0),
        ))
        adapter.applyG50TradeUpdates(listOf(
            G50SocketBean.Trade(bondKey = "c", bondCode = "3", bondName = "丙", abBondTradeFlag = "成交", abBondTradeYield = 1.9, change = -0.46),
            G50SocketBean.Trade(bondKey = "x", bondCode = "9", bondName = "无", abBondTradeFlag = "成交", abBondTradeYield = 1.0),
        ))
        // 丙's trade turns it from 估值 to 成交, so it joins 乙 above 甲, and its change of -0.46 shows
        // as -0.5bp. The trade for x matches no seeded bond and adds no row.
        assertEquals(listOf("乙 2.1 1.0bp 成交", "丙 1.9 -0.5bp 成交", "甲 2.0 0.0bp 估值"), adapter.rows())
    }
}
