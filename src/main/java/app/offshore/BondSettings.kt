package app.offshore

import java.io.Serializable

/**
 * 收益率（全部）开关：银行间、交易所。随 BondCalculationInput 序列化传递。
 */
data class BondSettings(
    val interBankBondEnabled: Boolean,
    val exchangeBondEnabled: Boolean,
) : Serializable
