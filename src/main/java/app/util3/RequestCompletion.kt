/*
 * Wraps a block's result so a null value stays distinct from the null returned on timeout.
 */
package app.util3

data class RequestCompletion<T>(val value: T)
