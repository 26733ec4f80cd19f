/*
 * Holds the serializable deal-matrix container, whose columns, rows and elements may all be null,
 * and derives a bp display value for two deal bean types through one shared private function that
 * picks the reference yield by bond type.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable
import com.melretra.qeubee.websocket.consumer.data.resp.FimDealDailyBean
import trading.timeline.BondTypes

@Serializable
data class HomeDealMatrixBean(
    val columns: List<ColumnsBean?>? = null,
    val rows: List<RowsBean?>? = null,
    val elements: List<ElementsBean?>? = null
)

/**
 * Forwards this bean's yield, previous close and CDC valuation unchanged.
 */
fun FimDealStatDailyBean.resolveDisplayBp(bondType: BondTypes.BondType): Double? {
    return resolveMatrixDisplayBp(
        bondType = bondType,
        yieldValue = yield,
        preClose = preClose,
        cdcValuation = cdcValuation,
    )
}

/**
 * 首页成交矩阵 bp 数值。
 *
 * - **利率**：收益率相对前收盘的点差 × 100。
 * - **LLB / 信用 / 存单**：相对中债估值的点差 × 100。
 * - **国债期货 / 票据**：不参与，返回 null。
 */
private fun resolveMatrixDisplayBp(
    bondType: BondTypes.BondType,
    yieldValue: Double?,
    preClose: Double?,
    cdcValuation: Double?,
): Double? {
    // The when has no else branch, so a new BondType needs a branch here.
    return when (bondType) {
        BondTypes.BondType.RATE_BOND -> {
            // A missing input gives null, not a partial value; yield 2.35 with preClose 2.30 gives
            // about 5.0.
            val yieldPct = yieldValue ?: return null
            val preClosePct = preClose ?: return null
            (yieldPct - preClosePct) * 100.0
        }

        BondTypes.BondType.LLB,
        BondTypes.BondType.CREDIT_BOND,
        BondTypes.BondType.NCD,
            -> {
            val yieldPct = yieldValue ?: return null
            val cdcPct = cdcValuation ?: return null
            (yieldPct - cdcPct) * 100.0
        }

        BondTypes.BondType.TREASURY_FUTURES, BondTypes.BondType.BILL -> null
    }
}

/**
 * Uses the same mapping as the stat-bean variant, so equal inputs give equal bp.
 */
fun FimDealDailyBean.resolveDisplayBp(bondType: BondTypes.BondType): Double? {
    return resolveMatrixDisplayBp(
        bondType = bondType,
        yieldValue = yield,
        preClose = preClose,
        cdcValuation = cdcValuation,
    )
}
