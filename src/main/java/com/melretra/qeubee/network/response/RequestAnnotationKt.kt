package com.melretra.qeubee.network.response

import okhttp3.Request
import retrofit2.Invocation
import app.network.route.NetworkRoute
import java.lang.reflect.Method

/** Reads the [ResponseConverter] from the actual Retrofit invocation method. */
internal fun Request.getAnnotationValue(): NetworkRoute? {
    // Requests not built from a Retrofit invocation have no Invocation tag and yield null.
    val invocation = this.tag(Invocation::class.java)
    val method: Method = invocation?.method() ?: return null
    return method.getAnnotation(ResponseConverter::class.java)?.value
}
