/*
 * Pairs an issuer code with its issuer name; both are required.
 */
package app.ncd

data class NcdFocusMember(
    val issuerCode: String,
    val issuerName: String
)
