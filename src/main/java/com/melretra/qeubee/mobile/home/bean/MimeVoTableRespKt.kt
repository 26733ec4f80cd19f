/*
 * Read the "date" and "typeName" entries from a row map, null when missing.
 */
@file:JvmName("MimeVoTableRespKt")

package com.melretra.qeubee.mobile.home.bean

val Map<String, String?>.date: String?
    get() = get("date")

val Map<String, String?>.typeName: String?
    get() = get("typeName")
