package v6

import com.bumptech.glide.Glide
import com.blankj.utilcode.util.Utils

/** Clears the image cache: Glide's disk cache (off the main thread) and its memory cache (on it). */
object IconItem {
    fun clearDiskCache() = Glide.get(Utils.getApp()).clearDiskCache()

    fun clearMemoryCache() = Glide.get(Utils.getApp()).clearMemory()
}
