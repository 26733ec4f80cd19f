/*
 * Extensions that derive a cache identity from a selection and resolve spread labels.
 */
package app.mimevo

import android.content.Context

/**
 * The term reference counts only for term spreads, so other selections are identified by key
 * alone.
 */
fun MimeVoSelection.toCacheIdentity(): MimeVoCacheIdentity =
    MimeVoCacheIdentity(
        requestKey = key,
        termReference = if (isTermSpread) termReference else null,
    )

fun SpreadType.resolveLabels(
    context: Context,
): List<String> = defaultLabels().map { context.getString(it.labelResId(this)) }

fun SpreadType.defaultLabels(): List<SpreadKind> = SpreadKind.all()
