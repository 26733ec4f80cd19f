package app.home.adapter

/**
 * Payload合并工具
 */
object PayloadMerger {
    /**
     * 合并 RecyclerView 的 payloads 为单个 UpdatePayload
     */
    fun merge(payloads: List<Any>): UpdatePayload2? {
        val merged = ArrayList<UpdatePayload2>()
        for (payload in payloads) {
            // Accepts single payloads or lists of them. Any other type contributes nothing.
            val updateList = when (payload) {
                is UpdatePayload2 -> listOf(payload)
                is List<*> -> payload.filterIsInstance<UpdatePayload2>()
                else -> emptyList()
            }
            merged.addAll(updateList)
        }
        // Null means no recognised payload was present.
        if (merged.isEmpty()) return null
        // Any NoChangePatch overrides every patch.
        if (merged.any { it == UpdatePayload2.NoChangePatch }) return UpdatePayload2.NoChangePatch
        val patches = merged.filterIsInstance<UpdatePayload2.UpdatePatch>()
        // Only a lone patch passes through; any combination falls back to NoChangePatch.
        return if (patches.size == 1 && merged.size == 1) {
            patches.single()
        } else {
            UpdatePayload2.NoChangePatch
        }
    }
}
