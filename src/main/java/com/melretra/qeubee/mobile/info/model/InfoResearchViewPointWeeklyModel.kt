/*
 * Carries weekly viewpoint text plus its publish and update times as strings, each empty when
 * absent.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoResearchViewPointWeeklyModel(
    val content: String = "",
    val publishTime: String = "",
    val lastUpdateTime: String = "",
)
