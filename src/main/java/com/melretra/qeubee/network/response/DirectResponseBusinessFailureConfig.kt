package com.melretra.qeubee.network.response

/**
 * Per-method configuration for direct-response mode.
 * Stored in [DirectResponseCallAdapter].
 */
internal data class DirectResponseBusinessFailureConfig(
    val retainParsedPayloadOnBusinessFailure: Boolean = false,
    val additionalSuccessCodes: Set<Int> = emptySet(),
    val displayMessagePolicy: BusinessFailureDisplayMessagePolicy =
        BusinessFailureDisplayMessagePolicy.CONTROLLED,
    val parseHttpErrorBody: Boolean = false,
    val parseHttpErrorBodyStatusCodes: Set<Int> = emptySet()
)
