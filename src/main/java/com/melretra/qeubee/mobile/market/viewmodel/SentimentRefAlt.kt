/*
 * Turns a LocalBondViewModel's loadSentiment into a suspend function value that is awaited with no
 * arguments.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlin.jvm.internal.FunctionReference

/**
 * FunctionReference stores the receiver, method name and JVM signature that describe this
 * reference's target.
 */
class SentimentRefAlt(receiver: Any) : FunctionReference(1, receiver, LocalBondViewModel::class.java, "loadSentiment", "loadSentiment(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend () -> Any? { override suspend operator fun invoke(): Any? = (receiver as LocalBondViewModel).loadSentiment() }
