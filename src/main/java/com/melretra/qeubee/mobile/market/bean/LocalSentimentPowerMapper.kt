/*
 * Maps a parsed local sentiment record onto PowerBean, copying each nullable count unchanged.
 */
package com.melretra.qeubee.mobile.market.bean

/**
 * 映射函数：本地解析结果 -> PowerBean
 */
fun LocalSentimentBean.toPowerBean(): PowerBean {
    // rise becomes up and fall becomes down.
    return PowerBean(
        tkn = this.tkn,
        trd = this.trd,
        gvn = this.gvn,
        down = this.fall,
        up = this.rise
    )
}
