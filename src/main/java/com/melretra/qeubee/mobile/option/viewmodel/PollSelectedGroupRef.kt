/*
 * Suspend callable object that forwards to pollSelectedGroup.
 */
package com.melretra.qeubee.mobile.option.viewmodel

internal class PollSelectedGroupRef(private val receiver: StockOptionViewModel) {
    suspend operator fun invoke() = receiver.pollSelectedGroup()
}
