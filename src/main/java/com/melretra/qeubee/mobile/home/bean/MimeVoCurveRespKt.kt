/*
 * Adds a point-map property that reads the "xday" entry, giving null when the key is absent or its
 * value is null.
 */
@file:JvmName("MimeVoCurveRespKt")

package com.melretra.qeubee.mobile.home.bean

val Map<String, String?>.xday: String?
    get() = this["xday"]
