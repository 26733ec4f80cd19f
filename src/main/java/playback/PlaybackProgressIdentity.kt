/*
 * Carries who watched a playback and turns that into query parameters, skipping blank fields;
 * hasIdentity holds when the visitor flag, a userId or a mobile is present.
 */
package playback

data class PlaybackProgressIdentity(
    val userId: String,
    val mobile: String,
    val isVisitor: Boolean
) {
    val hasIdentity: Boolean
        get() = isVisitor || userId.isNotBlank() || mobile.isNotBlank()

    fun toQueryMap(): MutableMap<String, String> {
        return linkedMapOf<String, String>().apply {
            put("clientType", "MOBILE")
            if (userId.isNotBlank()) put("userId", userId)
            if (mobile.isNotBlank()) put("mobile", mobile)
            if (isVisitor) put("source", "user_temporary")
        }
    }
}
