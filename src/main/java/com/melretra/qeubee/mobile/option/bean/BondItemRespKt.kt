/*
 * Builds a BondBboDTO from a BrokerBboBestBean by passing eight fields by position, so their order
 * must match the BondBboDTO constructor.
 */
@file:JvmName("BondItemRespKt")

package com.melretra.qeubee.mobile.option.bean

import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean

fun BrokerBboBestBean.toBondBbo() = BondBboDTO(
    bidVolume, bid, ofr, ofrVolume, bidPriceComment,
    ofrPriceComment, updateTime, updateDateTime
)
