/*
 * Loads a paged list through a caller-supplied loader, checks each page and collects its items in
 * a PageAccumulator capped at maxItems. collectPages loads page 1 alone, then works in rounds:
 * each round requests up to pagesAhead pages at once and checks them in page order. It stops at
 * the first failure or once the accumulator is exhausted. Snapshots go to onUpdate as pages arrive
 * unless skipIntermediate is set, and the final snapshot carries any pending failure.
 */
package app.paging2

import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.ui.page.state.PageResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import failure.LoadFailureReason

/**
 * 分页数据流控制器
 *
 * 封装分页 + 内存累积
 */
class PagedListFlow<T>(
    private val pageSize: Int,
    private val maxItems: Int,
    private val itemKeys: (T) -> List<Any?>?
) {
    /**
     * Snapshot handed to callbacks and returned. isClientComplete is true only when the
     * accumulator is full and no failure is attached.
     */
    data class Result<T>(
        val items: List<T>,
        val serverTotal: Long,
        val isClientComplete: Boolean,
        val failure: Throwable?,
        val failureReason: LoadFailureReason?
    )

    suspend fun collectPages(
        skipIntermediate: Boolean = false,
        pagesAhead: Int = 1,
        loader: suspend (page: Int, pageSize: Int) -> PageResult,
        onUpdate: suspend (Result<T>) -> Unit = {},
        onComplete: suspend (Result<T>) -> Unit = {}
    ): Result<T> = coroutineScope {
        val accumulator = PageAccumulator(
            pageSize = pageSize,
            maxSize = maxItems,
            itemKeys = itemKeys
        )
        // The accumulator is built before this check so that the failure snapshot can still be
        // produced from its empty state.
        if (pageSize <= 0 || maxItems <= 0 || pagesAhead <= 0) {
            return@coroutineScope accumulator.toSnapshot(
                failure = PageResult.Failure(
                    error = IllegalStateException("invalid_capacity")
                )
            )
        }

        // Page 1 is loaded on its own first because it sets accumulator.total, which the later
        // rounds need to work out totalPages.
        validatePageResult(
            accumulator = accumulator,
            pageIndex = 1,
            result = fetchPageOrFailure(loader, 1)
        )?.let { failure ->
            return@coroutineScope accumulator.toSnapshot(failure = failure)
        }

        // After page 1, an empty accumulator that is not yet full is reported as a failure, and no
        // further pages are requested.
        if (accumulator.snapshot().isEmpty() && !accumulator.isFull) {
            return@coroutineScope accumulator.toSnapshot(
                failure = PageResult.Failure(
                    error = IllegalStateException("incomplete_members")
                )
            )
        }

        var lastEmittedSnapshot: Result<T>? = null
        if (!skipIntermediate) {
            val snapshot = accumulator.toSnapshot()
            lastEmittedSnapshot = snapshot
            onUpdate(snapshot)
        }
        // onComplete fires once here, with the state after page 1, before the remaining pages are
        // loaded.
        onComplete(accumulator.toSnapshot())

        var pendingFailure: PageResult.Failure? = null
        while (!accumulator.isExhausted && pendingFailure == null) {
            // 并发请求接下来的 pagesAhead 页，再按页码顺序校验并累积
            val startPageIndex = accumulator.nextPageIndex
            // Example: total 95, maxItems 50, pageSize 20 gives effectiveTotal 50 and totalPages
            // (49 / 20) + 1 = 3. Starting at page 2 with pagesAhead 4, endPageIndex is min(5, 3) =
            // 3.
            val total = accumulator.total ?: 0L
            val effectiveTotal = minOf(total, maxItems.toLong())
            val totalPages = ((effectiveTotal - 1) / pageSize) + 1
            val endPageIndex = minOf(
                (startPageIndex.toLong() + pagesAhead - 1),
                totalPages
            ).toInt()
            val pageIndexes = (startPageIndex..endPageIndex).toList()

            // Every request in the round starts before any result is awaited, so pages load
            // concurrently but are still added strictly in index order.
            val deferredPages = pageIndexes.associateWith { pageIndex ->
                async { fetchPageOrFailure(loader, pageIndex) }
            }
            for (pageIndex in pageIndexes) {
                // Reaching the limit partway through a round leaves the later results of that
                // round unused.
                if (accumulator.isExhausted) {
                    break
                }
                val validationError = validatePageResult(
                    accumulator = accumulator,
                    pageIndex = pageIndex,
                    result = deferredPages.getValue(pageIndex).await()
                )
                if (validationError != null) {
                    pendingFailure = validationError
                    break
                }
                if (!skipIntermediate) {
                    val snapshot = accumulator.toSnapshot()
                    lastEmittedSnapshot = snapshot
                    onUpdate(snapshot)
                }
            }
            // 取消本轮尚未用到的请求
            deferredPages.values.forEach { deferred -> deferred.cancel() }
        }

        val finalSnapshot = accumulator.toSnapshot(failure = pendingFailure)
        // Data-class equality skips a duplicate final emission. The final snapshot is always
        // emitted when skipIntermediate is set, because nothing was emitted before it.
        if (skipIntermediate || finalSnapshot != lastEmittedSnapshot) {
            onUpdate(finalSnapshot)
        }
        finalSnapshot
    }

    suspend fun collectPagesFromLoader(
        skipIntermediate: Boolean = false,
        pagesAhead: Int = 1,
        loader: suspend (page: Int, pageSize: Int) -> kotlin.Result<BasePagedListResp<T>>,
        onUpdate: suspend (Result<T>) -> Unit = {},
        onComplete: suspend (Result<T>) -> Unit = {}
    ): Result<T> {
        // Converts the kotlin.Result loader into PageResult: success wraps the response and
        // failure wraps the exception.
        return collectPages(
            skipIntermediate = skipIntermediate,
            pagesAhead = pagesAhead,
            loader = { pageIndex, pageSize ->
                loader(pageIndex, pageSize).fold(
                    onSuccess = { PageResult.Success(it) },
                    onFailure = { error ->
                        PageResult.Failure(error = error)
                    }
                )
            },
            onUpdate = onUpdate,
            onComplete = onComplete
        )
    }

    private suspend fun fetchPageOrFailure(
        loader: suspend (page: Int, pageSize: Int) -> PageResult,
        pageIndex: Int
    ): PageResult {
        // Cancellation is rethrown so that the coroutineScope can cancel. Any other exception from
        // the loader becomes a PageResult.Failure instead of aborting the whole collection.
        return try {
            loader(pageIndex, pageSize)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            PageResult.Failure(error = error)
        }
    }

    /**
     * Returns null once the page has been added. Otherwise it returns the loader's failure, a
     * page-number mismatch, a rejection from addPage, or any exception thrown while handling the
     * page.
     */
    private fun validatePageResult(
        accumulator: PageAccumulator<T>,
        pageIndex: Int,
        result: PageResult
    ): PageResult.Failure? {
        return when (result) {
            is PageResult.Failure -> result
            is PageResult.Success -> try {
                // The cast is unchecked, so the element type T is not verified here.
                @Suppress("UNCHECKED_CAST") val page = result.value as BasePagedListResp<T>
                if (page.pageNum != pageIndex) {
                    PageResult.Failure(
                        error = IllegalStateException("page_number_mismatch")
                    )
                } else {
                    // The accumulator's own rejection, taken through exceptionOrNull, becomes a
                    // Failure.
                    accumulator.addPage(
                        pageIndex = page.pageNum,
                        requestedSize = page.pageSize,
                        total = page.total,
                        page = page.list
                    ).exceptionOrNull()?.let { error ->
                        PageResult.Failure(error = error)
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                PageResult.Failure(error = error)
            }
        }
    }

    private fun PageAccumulator<T>.toSnapshot(
        failure: PageResult.Failure? = null
    ): Result<T> {
        // A missing total is reported as 0.
        return Result(
            items = snapshot(),
            serverTotal = total ?: 0L,
            isClientComplete = isFull && failure == null,
            failure = failure?.error,
            failureReason = failure?.reason
        )
    }
}
