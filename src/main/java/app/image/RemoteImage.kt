/*
 * Shows an image from a URL string by passing raw unchanged as the model of coil's AsyncImage,
 * with Fit scaling unless the caller picks another.
 */
package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/** Loads the image at [raw] through coil. */
@Composable
fun loadRemoteImage(raw: String?, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) {
    AsyncImage(model = raw, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}
