/*
 * Runs one metadata lookup at a time in the given scope and reports the result through callbacks.
 * A load requested while the previous job is active is refused with false. onFinally runs after
 * success, failure or cancellation.
 */
package com.melretra.qeubee.mobile.tool

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class PreviewLoader(
    private val scope: CoroutineScope,
    private val inspector: suspend (String) -> DocumentPreviewMetadata,
) {
    private var job: Job? = null

    val isLoading: Boolean
        get() = job?.isActive == true

    fun load(
        url: String,
        onLoaded: (DocumentPreviewMetadata) -> Unit,
        onFailed: (Exception) -> Unit,
        onFinally: () -> Unit,
    ): Boolean {
        if (isLoading) return false
        // The job is created lazily and started only after it is stored, so isLoading already
        // reads true when the body runs.
        job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                val metadata = inspector(url)
                // Do not deliver a result if the scope was cancelled meanwhile.
                ensureActive()
                onLoaded(metadata)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                onFailed(exception)
            } finally {
                onFinally()
            }
        }
        return job!!.start()
    }

    fun cancel() {
        job?.cancel()
    }
}
