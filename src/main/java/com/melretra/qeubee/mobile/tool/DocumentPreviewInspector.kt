/*
 * Sends a HEAD request for a document URL and turns the response's Content-Type header and the
 * filename from Content-Disposition into a DocumentPreviewMetadata. The coroutine stays suspended
 * until OkHttp's asynchronous callback resumes it. Both values are lowercased, and each falls back
 * to an empty string when its header is missing.
 */
package com.melretra.qeubee.mobile.tool

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.Logger
import app.network.NetworkClient
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 文档预览内格式判断器
 *
 * 通过 HEAD 请求从 ContentType + FileName 两个维度判断文档格式。
 */
suspend fun inspectDocumentPreview(url: String): DocumentPreviewMetadata {

    return suspendCancellableCoroutine { continuation ->
        val okHttpClient = NetworkClient.createDefaultBuilder().build()
        val headRequest = Request.Builder()
            .url(url)
            .head()
            .build()
        val httpCall = okHttpClient.newCall(headRequest)
        // Cancelling the waiting coroutine also cancels the HTTP call, so the request does not
        // outlive its caller.
        continuation.invokeOnCancellation { httpCall.cancel() }
        httpCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // Status codes are not checked, so any response that arrives, including an error
                // status, produces metadata from whatever headers it carries; use closes the
                // response afterwards.
                val documentInfo = response.use {
                    val contentDisposition = response.header("Content-Disposition").orEmpty()
                    // Takes the text after filename= up to the next quote: for attachment;
                    // filename="Report.PDF" the group is Report.PDF, which is lowercased to
                    // report.pdf.
                    val fileName = Regex("filename=[\"']?([^\"']+)[\"']?")
                        .find(contentDisposition)?.groups?.get(1)?.value.orEmpty().lowercase()
                    val contentType = response.header("Content-Type").orEmpty().lowercase()
                    DocumentPreviewMetadata(contentType = contentType, fileName = fileName)
                }
                Logger.logInfo(
                    "PDFActivity====HEAD contentType=${documentInfo.contentType}, fileName=${documentInfo.fileName}, isPdf=${documentInfo.isPdf}");
                continuation.resume(documentInfo)
            }

        })
    }
}
