/*
 * Holds string and boolean arguments and packs them into an Android Bundle under fixed keys.
 */
package app.misalor

import android.os.Bundle

data class MisaLorData(
    val url: String,
    val title: String,
    val fileName: String,
    val shareTitle: String,
    val showShare: Boolean,
    val inlinePdf: Boolean,
    val id: String,
    val type: String,
    val imageUrl: String,
) {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("url", url)
            putString("title", title)
            putString("fileName", fileName)
            putString("shareTitle", shareTitle)
            putBoolean("showShare", showShare)
            // The key is spelled inlinePDF, unlike the property name.
            putBoolean("inlinePDF", inlinePdf)
            // Blank optional values are left out of the Bundle instead of being stored, so an id
            // of "  " adds no id key.
            id.takeUnless { it.isBlank() }?.let { putString("id", it) }
            type.takeUnless { it.isBlank() }?.let { putString("type", it) }
            imageUrl.takeUnless { it.isBlank() }?.let { putString("imageUrl", it) }
        }
}
