/*
 * Lets a PauseReason receiver be called as a two-argument function, passing both nullable Long
 * values to its accepts method and returning the Boolean result.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import marker.PauseReason

class AcceptsReference(boundReceiver: Any?) : kotlin.jvm.internal.v(2, boundReceiver, PauseReason::class.java, "accepts", "accepts(Ljava/lang/Long;Ljava/lang/Long;)Z", 0), hp.p_2<Long?, Long?, Boolean> {
    override fun invoke(first: Long?, second: Long?): Boolean {
        // The cast fails if the bound receiver is null or not a PauseReason.
        val actualReceiver = this.receiver as PauseReason
        val actualResult = actualReceiver.accepts(first, second)
        return actualResult
    }
}
