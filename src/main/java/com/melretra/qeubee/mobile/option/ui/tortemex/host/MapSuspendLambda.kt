/*
 * A suspend batch handler that accepts realtime update maps and has no effect.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal class MapSuspendLambda : suspend (Map<String, TwoWayMarketUpdateFull>) -> Unit {
    // Ignores the batch.
    override suspend fun invoke(p1Updates: Map<String, TwoWayMarketUpdateFull>) {}
}
