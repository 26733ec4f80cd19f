package v6

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide

/**
 * The app's image cache (Glide): the disk cache is cleared on the calling thread, which must not be
 * the main thread; the memory cache on the main thread.
 */
object ImageCache {
    fun clearDiskCache() = Glide.get(Utils.getApp()).clearDiskCache()

    fun clearMemoryCache() = ThreadUtils.runOnUiThread { Glide.get(Utils.getApp()).clearMemory() }
}
