/*
 * Each constant carries a Chinese display label for one bond issuance category.
 */
package com.melretra.qeubee.mobile.home.bean

// 今日发行品种枚举
enum class HomeTodayIssuanceEnum(val displayName: String) {
    GPBond("国债/政金债"),
    LocalBond("地方债"),
    CreditBond("信用债"),
    NCD("同业存单"),
    ABS("资产支持证券");
}
