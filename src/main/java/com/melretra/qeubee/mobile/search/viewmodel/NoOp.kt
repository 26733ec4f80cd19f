/*
 * Suspending action that does nothing and returns Unit at once.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class NoOp {
    suspend operator fun invoke() {
                        }
}
