/*
 * Inline suspend helper that invokes the block and returns its value.
 */
package com.melretra.qeubee.ui.page.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend inline fun <T> CoroutineScope.RunBlock(label: suspend () -> T): T =
    label()
