/*
 * Suspending action with an empty body that returns Unit immediately.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class Placeholder {
    suspend operator fun invoke() {
                        }
}
