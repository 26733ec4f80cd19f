/*
 * Lets loadSentiment of a LocalBondViewModel be handed on and awaited as a suspend function that
 * takes no arguments.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlin.jvm.internal.FunctionReference

/**
 * Any receiver that is not a LocalBondViewModel makes invoke throw ClassCastException.
 */
class SentimentRef(receiver: Any) : FunctionReference(1, receiver, LocalBondViewModel::class.java, "loadSentiment", "loadSentiment(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend () -> Any? { override suspend operator fun invoke(): Any? = (receiver as LocalBondViewModel).loadSentiment() }
