/*
 * Adapts DiskLruCache to the DiskCache interface and stores each entry as two files: index 0 holds
 * metadata and index 1 holds data. Caller keys are hashed before they reach DiskLruCache.
 * Snapshots and editors are wrapped so callers see only DiskCache types. When the delegate returns
 * null, the wrapper returns null too.
 */
package app.diskcache

import okio.ByteString.Companion.encodeUtf8
import kotlin.coroutines.CoroutineContext

internal class DiskCacheStore(
    val maxSize: Long,
    val directory: okio.Path,
    override val fileSystem: okio.FileSystem,
    coroutineContext: CoroutineContext,
) : DiskCache {
    private val diskLruCache =
        DiskLruCache(
            fileSystem = fileSystem,
            directory = directory,
            coroutineContext = coroutineContext,
            maxSize = maxSize,
            fileSize = 3,
            valueCount = 2,
        )

    override fun openSnapshot(key: String): DiskCache.Snapshot? =
        diskLruCache.openSnapshot(hashKey(key))?.let { Snapshot2(it) }

    override fun openEditor(key: String): DiskCache.Editor? =
        diskLruCache.openEditor(hashKey(key))?.let { Editor(it) }

    /**
     * Uses the SHA-256 hex of the UTF-8 key, which is always 64 lowercase hex chars, so any string
     * maps to the same fixed-length name on every call.
     */
    private fun hashKey(key: String): String = key.encodeUtf8().sha256().hex()

    private class Snapshot2(
        private val delegate: DiskLruCache.Snapshot,
    ) : DiskCache.Snapshot {
        override val data: okio.Path
            get() = delegate.file(1)
        override val metadata: okio.Path
            get() = delegate.file(0)

        override fun edit(): Editor? = delegate.edit()?.let { Editor(it) }

        override fun abort() {
            delegate.abort()
        }
    }

    private class Editor(
        private val delegate: DiskLruCache.Editor,
    ) : DiskCache.Editor {
        override val data: okio.Path
            get() = delegate.file(1)
        override val metadata: okio.Path
            get() = delegate.file(0)

        /**
         * Commits through the delegate and wraps the resulting snapshot, or returns null when the
         * delegate returns none.
         */
        override fun commitAndOpenSnapshot(): Snapshot2? = delegate.commitAndOpenSnapshot()?.let { Snapshot2(it) }

        override fun close() {
            delegate.close()
        }
    }

    companion object {
    }
}
