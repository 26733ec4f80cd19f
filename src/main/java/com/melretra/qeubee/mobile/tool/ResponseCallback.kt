/*
 * Adapts an OkHttp callback to two lambdas. Network errors and non-2xx responses send a message to
 * the failure lambda, and a successful body's stream goes to the success lambda. The response and
 * stream close as soon as the success lambda returns, so it must read the stream before returning.
 */
package com.melretra.qeubee.mobile.tool

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class ResponseCallback(
    private val onFailureCallback: (String?) -> Unit,
    private val onSuccessCallback: (InputStream) -> Unit,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        onFailureCallback(e.message)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful)  {
                onFailureCallback(it.message)
                return
            }
            val body = it.body
            if (body == null) {
                onFailureCallback("response body is null")
                return
            }

            body.byteStream().use { inputStream ->
                onSuccessCallback(inputStream)
            }
        }
    }
}
