/*
 * Cleans lists of strings before use.
 */
package app.text

/**
 * Trimming runs before the empty check and dedup, so " a" and "a" collapse to the first "a".
 */
fun Collection<String>.trimNonEmpty(): List<String> = this
    .map { it.trim() }
    .filter { it.isNotEmpty() }
    .distinct()

fun Collection<String>.filterNotBlank(): List<String> = this.filterNot { it.isBlank() }
