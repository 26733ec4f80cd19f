/*
 * Holds a display path and whether the target file already existed.
 */
package app.util

data class SaveResult(
    val displayPath: String,
    val alreadyExists: Boolean
) {
    override fun toString(): String =
        "QbPublicDocumentSaveResult(displayPath=$displayPath, alreadyExists=$alreadyExists)"
}
