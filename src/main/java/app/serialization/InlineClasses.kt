/*
 * Two f_2 extension flags, both requiring isInline: one matches the single descriptor from
 * i_2.l(), the other a fixed set of four descriptors.
 */
package app.serialization

import ro.b0
import ro.d0_2
import ro.f0_2
import ro.i0_2
import vs.a_2
import ws.f_2
import json.i_2

private val inlineDescriptors = setOf(
    a_2.H(d0_2.Companion).descriptor,
    a_2.I(f0_2.Companion).descriptor,
    a_2.G(b0.Companion).descriptor,
    a_2.J(i0_2.Companion).descriptor,
)

internal val f_2.isUnsignedInlineType: Boolean
    get() = isInline && this == i_2.l()

internal val f_2.isBuiltinInlineType: Boolean
    get() = isInline && this in inlineDescriptors
