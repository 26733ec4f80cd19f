package app.live.util

import app.resources.ColorIds
import app.resources.ResourceIdsMain

/**
 * 债券类型映射工具类
 *
 * 提供债券类型（bondTypeId）到资源ID和标签的映射
 * - GSB/PSB: "专"
 * - GMB: "一"
 * - 其他/空: 默认资源，无标签
 */
object BondTypeMapper {

    /**
     * 获取债券类型对应的资源ID
     * @param bondTypeId 债券类型ID，不区分大小写
     * @return 资源ID
     */
    fun getTypeResId(bondTypeId: String?): Int {
        // uppercase() is locale-independent, so "gmb" also matches. A null id falls to the default
        // resource.
        return when (bondTypeId?.uppercase()) {
            "GMB" -> ResourceIdsMain.S
            "GSB", "PSB" -> ResourceIdsMain.T
            else -> ColorIds.t0
        }
    }

    /**
     * 获取债券类型对应的标签文本
     * @param bondTypeId 债券类型ID，不区分大小写
     * @return 标签文本
     */
    fun getTypeLabel(bondTypeId: String?): String {
        // Codes that are not special, and null, get "", consistent with isSpecialBond returning
        // false.
        return when (bondTypeId?.uppercase()) {
            "GMB" -> "一"
            "GSB", "PSB" -> "专"
            else -> ""
        }
    }

    /**
     * 判断是否为特殊债券类型（GSB/PSB/GMB）
     * @param bondTypeId 债券类型ID
     * @return true 表示需要显示特殊标签
     */
    fun isSpecialBond(bondTypeId: String?): Boolean {
        // These three codes must match the ones listed in getTypeResId and getTypeLabel.
        return when (bondTypeId?.uppercase()) {
            "GMB", "GSB", "PSB" -> true
            else -> false
        }
    }
}
