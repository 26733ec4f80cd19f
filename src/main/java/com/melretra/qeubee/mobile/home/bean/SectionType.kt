package com.melretra.qeubee.mobile.home.bean

/**
 * Declaration order sets each ordinal, so inserting a constant shifts later ones.
 */
enum class SectionType{
    FOREX,//外汇
    COMMODITY,//商品
    ARR//资产回报率Arr
}
