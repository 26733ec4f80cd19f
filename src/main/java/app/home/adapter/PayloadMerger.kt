package app.home.adapter

/**
 * Payload合并工具
 */
object PayloadMerger {
    /**
     * 合并 RecyclerView 的 payloads 为单个 TablePatchPayload
     */
    fun merge(payloads: List<Any>): TablePatchPayload? {
        val merged = ArrayList<TablePatchPayload>()
        for (payload in payloads) {
            // Accepts single payloads or lists of them. Any other type contributes nothing.
            val updateList = when (payload) {
                is TablePatchPayload -> listOf(payload)
                is List<*> -> payload.filterIsInstance<TablePatchPayload>()
                else -> emptyList()
            }
            merged.addAll(updateList)
        }
        // Null means no recognised payload was present.
        if (merged.isEmpty()) return null
        // Any FullReloadPatch overrides every patch.
        if (merged.any { it == TablePatchPayload.FullReloadPatch }) return TablePatchPayload.FullReloadPatch
        val patches = merged.filterIsInstance<TablePatchPayload.UpdatePatch>()
        // Only a lone patch passes through; any combination falls back to FullReloadPatch.
        return if (patches.size == 1 && merged.size == 1) {
            patches.single()
        } else {
            TablePatchPayload.FullReloadPatch
        }
    }
}
