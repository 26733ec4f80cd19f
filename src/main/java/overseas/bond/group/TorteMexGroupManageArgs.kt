package overseas.bond.group

internal data class TorteMexGroupManageArgs(
    val mode: GroupMode,
    val targets: List<TorteMexGroupManageTarget>,
    val fixedGroupKey: String?
) {
    /**
     * A null, empty or whitespace-only key counts as no fixed key.
     */
    val hasFixedGroupKey: Boolean
        get() = !fixedGroupKey.isNullOrBlank()
}
