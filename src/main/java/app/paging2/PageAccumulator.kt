/*
 * Collects numbered pages from a paged source into one bounded list, checking each page before
 * keeping it. addPage must receive page indexes 1, 2, 3 in order. Every check runs before any
 * field changes, so a rejected page leaves the accumulator as it was. Keys from all accepted pages
 * are kept so that repeats across pages are rejected, and the first accepted total must match on
 * later pages.
 */
package app.paging2

import java.util.concurrent.CancellationException

internal class PageAccumulator<T>(
    private val pageSize: Int,
    private val maxSize: Int,
    private val itemKeys: (T) -> List<Any?>?,
) {
    private val items = mutableListOf<T>()
    private val seenKeys = mutableSetOf<Any?>()
    var total: Long? = null
        private set
    var nextPageIndex = 1
        private set
    private var exhausted = false

    val isExhausted: Boolean
        get() = exhausted

    val isFull: Boolean
        get() {
            // Until a page has been accepted the total is unknown, so the list never counts as
            // full.
            val knownTotal = total ?: return false
            return items.size >= minOf(knownTotal, maxSize.toLong())
        }

    fun addPage(pageIndex: Int, requestedSize: Int, total: Long, page: List<T>): Result<Unit> {
        if (pageSize <= 0 || maxSize <= 0) {
            return failure("invalid_capacity")
        }
        val isContiguousPage = !exhausted && pageIndex == nextPageIndex
        if (!isContiguousPage) {
            return failure("non_contiguous_page")
        }
        val isInvalidPageMetadata = requestedSize != pageSize || total < 0
        if (isInvalidPageMetadata) {
            return failure("invalid_page_metadata")
        }
        if (page.size > pageSize) {
            return failure("page_overflow")
        }
        if (this.total != null && this.total != total) {
            return failure("total_mismatch")
        }
        if (items.size.toLong() + page.size > total) {
            return failure("items_exceed_total")
        }
        val pageKeys = try {
            val resolvedKeys = mutableListOf<Any?>()
            for (item in page) {
                // A null key list rejects the whole page, while an empty list adds no keys.
                val component = itemKeys(item) ?: return failure("invalid_member_identity")
                resolvedKeys.addAll(component)
            }
            resolvedKeys
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            return failure(cause)
        }
        if (pageKeys.size != pageKeys.distinct().size) {
            return failure("duplicate_identity")
        }
        if (pageKeys.any(seenKeys::contains)) {
            return failure("duplicate_identity")
        }

        this.total = total
        seenKeys.addAll(pageKeys)
        // Example: pageSize 20, maxSize 50, total 100. After two pages 40 items are held, so the
        // third page keeps take(10) and the list stops at 50.
        items += page.take((maxSize - items.size).coerceAtLeast(0))
        nextPageIndex += 1
        // A page shorter than pageSize also ends paging, even when fewer items than total have
        // arrived.
        exhausted = items.size >= maxSize || items.size >= total || page.size < pageSize
        return Result.success(Unit)
    }

    fun snapshot(): List<T> = items.toList()

    private fun failure(reason: String): Result<Unit> {
        return Result.failure(IllegalStateException(reason))
    }

    private fun failure(cause: Throwable): Result<Unit> {
        return Result.failure(cause)
    }
}
