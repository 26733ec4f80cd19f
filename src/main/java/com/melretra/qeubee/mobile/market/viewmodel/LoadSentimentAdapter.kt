/*
 * Turns RateBondViewModel.loadSentiment on a bound receiver into a no-argument suspend function,
 * so callers can hand it to code that expects such a lambda.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlin.jvm.internal.FunctionReferenceImpl

/** 对 RateBondViewModel.loadSentiment 的函数引用 */
internal class LoadSentimentAdapter(
    receiver: RateBondViewModel,
) : FunctionReferenceImpl(
        1, // arity: 1 个入参 (Continuation)
        receiver,
        RateBondViewModel::class.java,
        "loadSentiment",
        "loadSentiment(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0, // flags
    ),
    suspend () -> Any? {
    /**
     * The cast cannot fail because the constructor only takes a RateBondViewModel.
     */
    suspend fun fetchSentiment(): Any? =
        (receiver as RateBondViewModel).loadSentiment()

    override suspend fun invoke(): Any? = fetchSentiment()
}
