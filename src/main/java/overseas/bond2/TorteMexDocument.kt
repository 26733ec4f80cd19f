/*
 * Describes one stored document by optional id, name and path.
 */
package overseas.bond2

data class TorteMexDocument(
    val id: String?,
    val name: String?,
    val path: String?
)
