/*
 * Shows an image through Coil inside a themed box, and builds one ImageRequest per model string
 * with memory, disk and network caching turned on. The request is remembered per model, so a
 * recomposition with the same string reuses it. The outer modifier sizes the box, and the extra
 * modifier goes to the image, which fills the box and is cropped.
 */
package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.theme2.ThemeColors
import coil3.request.CachePolicy
import coil3.request.ImageRequest

val registry = LinkedHashSet<Any>()

@Composable
fun AsyncImage(
    modifier: Modifier = Modifier,
    extraModifier: Modifier = Modifier,
    model: String?,
    options: AsyncImageOptions = AsyncImageOptions.DEFAULT
) {
    val ctx = LocalContext.current

    // The request is keyed only on model, so a change of context alone does not rebuild it.
    val request = remember(model) {
        ImageRequest.Builder(ctx).apply {
            // The URL itself serves as the cache key
            if (!model.isNullOrBlank()) {
                // A null or blank model sets no explicit cache keys.
                memoryCacheKey(model)
                diskCacheKey(model)
            }
        }.data(model)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .build()
    }

    // The themed background shows wherever the image draws nothing.
    Box(
        modifier = modifier.background(ThemeColors.swatch29) ,
        contentAlignment = Alignment.TopStart
    ) {
        coil3.compose.AsyncImage(
            model = request,
            contentDescription = "",
            modifier = extraModifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
