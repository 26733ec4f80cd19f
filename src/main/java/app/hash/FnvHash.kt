/*
 * Hashes a string's UTF-16 chars with FNV-1a, mapping -1 to Long.MIN_VALUE.
 */
package app.hash

/**
 * FNV1a 64 bit
 */
fun String.fnv1aHash(): Long {
    var rv = -0x340d631b7bdddcdb
    forEach {
        rv = rv xor it.code.toLong()
        rv *= 0x100000001b3
    }
    return rv.takeIf { it != -1L } ?: Long.MIN_VALUE
}
