/*
 * Turns a LocalBondViewModel's loadActiveDeal into a suspend function value that a caller can
 * await without arguments.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import kotlin.jvm.internal.FunctionReference

/**
 * FunctionReference stores the receiver, method name and JVM signature that describe this
 * reference's target.
 */
class ActiveDealRefAlt(receiver: Any) : FunctionReference(1, receiver, LocalBondViewModel::class.java, "loadActiveDeal", "loadActiveDeal(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend () -> Any? { override suspend operator fun invoke(): Any? = (receiver as LocalBondViewModel).loadActiveDeal() }
