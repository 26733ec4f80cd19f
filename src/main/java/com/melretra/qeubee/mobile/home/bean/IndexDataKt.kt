/*
 * Turns market-overview responses and realtime quotations into IndexData points for the home
 * screen. toIndexBeans gives each response a fixed relative coordinate by its list position,
 * formats its pchg with formatPchg, and picks inner and outer colors from the sign of that text.
 * toUpdatable wraps a point so that a quotation can replace it, producing a new copy only when the
 * formatted text changes. Both paths use the same color rules.
 */
@file:JvmName("IndexDataKt")

package com.melretra.qeubee.mobile.home.bean

import color.ColorRes
import com.melretra.qeubee.mobile.home.model.Updatable
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import quoteformat.formatPchg
import app.keyboard.ResourceUtils

/**
 * 单个指数点的位置
 */
private val coordinateList = listOf(
    0.453f to 0.150f, 0.197f to 0.263f, 0.422f to 0.492f, 0.136f to 0.600f,
    0.578f to 0.825f, 0.325f to 0.804f, 0.811f to 0.208f, 0.681f to 0.521f,
    0.869f to 0.792f
)

/**
 * Empty indexIc values are dropped, so the result can be shorter than the list.
 */
fun List<IndexData>.getIndexIcS(): List<String> =
    map { it.indexIc }.filter { it.isNotEmpty() }

/**
 * The color depends on the first character of the formatted text. "--" is checked before the "-"
 * branch, so it stays neutral rather than counting as down. The outer-color function below follows
 * the same rule.
 */
fun String.getIndexInnerColorResId(): Int = when {
    this == "--" || isEmpty() -> ResourceUtils.getColorFromApp(ColorRes.neutralInner)
    startsWith("+") -> ResourceUtils.getColorFromApp(ColorRes.upInner)
    startsWith("-") -> ResourceUtils.getColorFromApp(ColorRes.downInner)
    else -> ResourceUtils.getColorFromApp(ColorRes.neutralInner)
}

fun String.getIndexOuterColorResId(): Int = when {
    this == "--" || isEmpty() -> ResourceUtils.getColorFromApp(ColorRes.neutralOuter)
    startsWith("+") -> ResourceUtils.getColorFromApp(ColorRes.upOuter)
    startsWith("-") -> ResourceUtils.getColorFromApp(ColorRes.downOuter)
    else -> ResourceUtils.getColorFromApp(ColorRes.neutralOuter)
}

private fun HomeMarketOverviewResp.toIndexBean(position: Int, withAnimation: Boolean = false): IndexData? {
    return coordinateList.getOrNull(position)?.let {
        val pchgValue = pchg.formatPchg(type)
        val innerColor = pchgValue.getIndexInnerColorResId()
        val outerColor = pchgValue.getIndexOuterColorResId()
        IndexData(
            name = indexName,
            value = pchgValue,
            pchg = pchg,
            type = type,
            x = it.first,
            y = it.second,
            innerColor = innerColor,
            outerColor = outerColor,
            hasAnimation = withAnimation,
            indexIc = indexIc ?: "",
        )
    }
}

/**
 * List position picks the coordinate, so only the first nine responses become points; for eleven
 * responses, the last two are dropped.
 */
fun List<HomeMarketOverviewResp>.toIndexBeans(withAnimation: Boolean = false): List<IndexData> {
    return mapIndexed { index, resp ->
        if (index >= coordinateList.size) {
            null
        } else {
            resp.toIndexBean(index, withAnimation)
        }
    }.filterNotNull()
}

fun IndexData.toUpdatable(): Updatable<IndexData> {
    return object : Updatable<IndexData> {
        override val indexIc: String = this@toUpdatable.indexIc

        override fun updateIfChanged(quotation: RealtimeQuotation): IndexData? {
            val text = quotation.pchg.formatPchg(this@toUpdatable.type)
            // Returning null when the text is identical tells callers nothing changed. A pchg
            // change that formats to the same text is ignored.
            if (this@toUpdatable.value == text) return null
            val inner = text.getIndexInnerColorResId()
            val outer = text.getIndexOuterColorResId()
            return this@toUpdatable.copy(
                value = text,
                pchg = quotation.pchg,
                innerColor = inner,
                outerColor = outer,
                hasAnimation = true
            )
        }
    }
}
