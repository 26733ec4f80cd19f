package com.melretra.qeubee.mobile.mine.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import app.mine.MineApiClient
import v6.ImageCache

/**
 * ViewModel for the Settings page.
 *
 * Handles:
 * - Version update check via [MineApiClient.fetchVersionLatest]
 * - Cache clearing via the injected [cleaner]
 */
@StabilityInferred(parameters = 0)
class SettingsViewModel(
    private val repository: MineApiClient = MineApiClient(),
    /**
     * Injectable cache-clear action.  Defaults to the static
     * [ImageCache] calls.
     */
    private val cleaner: () -> Unit = {
        ImageCache.clearDiskCache()
        ImageCache.clearMemoryCache()
    },
) : BaseViewModelN() {

    // ── update check ────────────────────────────────────────────────────────

    private val updateChannel = Channel<AppUpdateInfoBean?>(Channel.BUFFERED)
    // receiveAsFlow hands each value to only one collector; the buffer keeps results sent before
    // the UI starts collecting.
    val updateResult: Flow<AppUpdateInfoBean?> = updateChannel.receiveAsFlow()

    /** Guards against concurrent update-check requests. */
    private var isCheckingUpdate = false

    /**
     * Calls the latest-version endpoint and emits the result (or null on error).
     * Silently no-ops if a check is already in progress.
     */
    fun checkForUpdate(version: String, brand: String) {
        if (isCheckingUpdate) return   // prevent duplicate concurrent requests
        // The flag is set before launching, so a second call made before the coroutine starts is
        // dropped rather than queued.
        isCheckingUpdate = true
        launchRequest {
            try {
                val result = runRequestCatching {
                    repository.fetchVersionLatest(version, brand, "ANDROID")
                }
                // A failed request sends null, so collectors hear back whether or not the check
                // succeeded.
                updateChannel.send(result.getOrNull()?.content)
            } finally {
                // Reset in finally so a cancelled or failed send cannot leave later checks blocked
                // for good.
                isCheckingUpdate = false
            }
        }
    }

    // ── cache clearing ───────────────────────────────────────────────────────

    private val cacheClearedChannel = Channel<Unit>(Channel.BUFFERED)
    val cacheCleared: Flow<Unit> = cacheClearedChannel.receiveAsFlow()

    /** Guards against concurrent clear-cache requests. */
    private var isClearingCache = false

    /**
     * Runs the [cleaner] action.
     *
     * Emits Unit when it succeeds.  Silently no-ops if a clear is already in progress.
     */
    fun clearCache() {
        if (isClearingCache) return
        isClearingCache = true
        launchRequest {
            try {
                val result = runRequestCatching { cleaner() }
                // Only success emits, so a failed clear leaves cacheCleared silent.
                if (result.isSuccess) cacheClearedChannel.send(Unit)
                // Failures are not reported to the UI
            } finally {
                isClearingCache = false
            }
        }
    }
}
