/*
 * Plain request holder for userId, gatewayToken and filter, with subscribeType defaulting to
 * "SUB".
 */
package com.melretra.base.http.req

data class NcdReqBean(val userId: String, val gatewayToken: String, val filter: String, val subscribeType: String = "SUB")
