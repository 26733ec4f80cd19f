package com.melretra.qeubee.mobile.home.viewmodel

/**
 * Holds no state; every call returns at once, whatever the map holds.
 */
internal class EmptyMapCollector {
    // The emitted map is consumed without any action.
    suspend fun invokeOnMap(map: Map<*, *>) {}
}
