/*
 * Lets loadActiveDeal of a LocalBondViewModel be passed around and awaited as a suspend function
 * that takes no arguments.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlin.jvm.internal.FunctionReference

/**
 * Any receiver that is not a LocalBondViewModel makes invoke throw ClassCastException.
 */
class ActiveDealRef(receiver: Any) : FunctionReference(1, receiver, LocalBondViewModel::class.java, "loadActiveDeal", "loadActiveDeal(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend () -> Any? { override suspend operator fun invoke(): Any? = (receiver as LocalBondViewModel).loadActiveDeal() }
