/*
 * Exposes RateBondViewModel.loadActive on a bound receiver as a no-argument suspend function that
 * can be passed wherever such a lambda is expected.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

/** 对 RateBondViewModel.loadActive 的函数引用 */
internal class LoadActiveAdapter(
    receiver: RateBondViewModel,
) : FunctionReferenceImpl(
        1, // arity: 1 个入参 (Continuation)
        receiver,
        RateBondViewModel::class.java,
        "loadActive",
        "loadActive(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0, // flags
    ),
    suspend () -> Any? {
    /**
     * The cast cannot fail, because the constructor only accepts a RateBondViewModel.
     */
    suspend fun fetchActive(): Any? =
        (receiver as RateBondViewModel).loadActive()

    override suspend fun invoke(): Any? = fetchActive()
}
