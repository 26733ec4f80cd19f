/*
 * Holds a live stream's FLV, HLS and RTMP URLs, each empty by default.
 */
package com.melretra.qeubee.mobile.qblive.bean

import java.io.Serializable

@kotlinx.serialization.Serializable
data class LiveStreamBean(val flvUrl: String? = "", val hlsUrl: String? = "", val rtmpUrl: String? = "") :
    Serializable
