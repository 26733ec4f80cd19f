/*
 * Immutable value holding a single string key; two instances with equal keys are equal.
 */
package com.melretra.base.bean

data class SwitchTabEventBean(val key: String)
