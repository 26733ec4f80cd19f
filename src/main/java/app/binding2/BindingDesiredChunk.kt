/*
 * Immutable value pairing a chunk id with a set of unique ids; data class equality compares both
 * fields.
 */
package app.binding2

internal data class BindingDesiredChunk(
    val chunkId: String,
    val uniqueIds: Set<String>
)
