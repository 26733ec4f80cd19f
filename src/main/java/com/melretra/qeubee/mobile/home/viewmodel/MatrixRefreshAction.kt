/*
 * Runs one spread matrix refresh against a ScopedLoader handle. When refresh is set, it first
 * loads the date through spreadDateLoader and stores it on the view model; otherwise it reuses
 * model.mimeVoDate as it is. The date then goes to loadMimeVo together with the handle. Failures
 * complete the handle with false and a block that shows either the loading state or the cached
 * matrix.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.mimevo.MimeVoSelection
import com.melretra.qeubee.ui.page.state.ScopedLoader
import java.util.concurrent.CancellationException

internal class MatrixRefreshAction(
    private val refresh: Boolean,
    private val model: BondMarketViewModel,
    private val reuse: Boolean,
    private val selection: MimeVoSelection,
    private val forceReload: Boolean
) {
    suspend fun invokeOnState(
        handle: ScopedLoader.LoadHandle
    ) {
        try {
            var date: String
            if (!refresh) {
                date = model.mimeVoDate
            } else {
                // Reusing replaces a date load still running; otherwise a running one is joined.
                val dateLoaded = model.spreadDateLoader.load(
                    key = Unit,
                    force = !reuse,
                ) { DateMatrixLoader(model = model)() }.handle()
                // A failed date load completes the handle with false and shows the spread loading
                // state.
                if (!dateLoaded) {
                    handle.complete(false){
                            refreshMatrix(model,selection)
                    }
                    return
                }
                // A null date in the loader flow ends the call at this point.
                date = model.spreadDateLoader.flow().value.value
                    ?: return
                // selectKey stores the date, marks it as changed and clears creditRefreshPending;
                // if tryRun returns false, the refresh stops here.
                if (!handle.tryRun {
                        selectKey(model,date)
                }) return
            }
            if (!handle.isValid()) return
            model.loadMimeVo(
                handle = handle,
                selection = selection,
                date = date,
                forceReload = forceReload
            )
        } catch (error: CancellationException) {
            // Rethrown so that cancellation is not handled as a load failure.
            throw error
        } catch (_: Exception) {
            handle.complete(false) {
                refreshOrReload(model,selection)
            }
        }
    }

    private fun refreshMatrix(model: BondMarketViewModel, selection: MimeVoSelection) {
        model.showSpreadLoadingState(selection)
    }

    private fun selectKey(model: BondMarketViewModel, date: String) {
        model.mimeVoDate = date
        model.spreadDateChanged = true
        model.creditRefreshPending = false
    }

    /**
     * selectKey clears creditRefreshPending, so a failure after a date is selected shows the cache
     * for that date instead of the loading state.
     */
    private fun refreshOrReload(model: BondMarketViewModel, selection: MimeVoSelection) {
        if (model.creditRefreshPending) {
            model.showSpreadLoadingState(selection)
        } else {
            model.showSpreadCache(selection, model.mimeVoDate)
        }
    }
}
