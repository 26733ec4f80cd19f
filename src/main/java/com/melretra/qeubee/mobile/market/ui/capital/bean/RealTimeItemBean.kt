/*
 * Holds one serializable real-time entry. Every field defaults to null, so kotlinx.serialization
 * can decode input that leaves out any key.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class RealTimeItemBean(val id: Long? = null,
                            val term: String? = null,
                            var price: Double? = null,
                            val dateTime: String? = null,
)
