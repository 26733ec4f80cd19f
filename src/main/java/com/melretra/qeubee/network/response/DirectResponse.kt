/*
 * A function-only annotation kept at runtime, so reflection can read its settings for response
 * format, extra success codes, parsing HTTP error bodies and handling business failures.
 */
package com.melretra.qeubee.network.response

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DirectResponse(
    val format: ResponseFormat = ResponseFormat.META_DATA,
    val additionalSuccessCodes: IntArray = [],
    val parseHttpErrorBody: Boolean = false,
    val parseHttpErrorBodyStatusCodes: IntArray = [],
    val businessFailureDisplayMessagePolicy: BusinessFailureDisplayMessagePolicy =
        BusinessFailureDisplayMessagePolicy.CONTROLLED,
    val retainParsedPayloadOnBusinessFailure: Boolean = false,
)
