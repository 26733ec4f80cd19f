package com.melretra.qeubee.ui.page.state

/**
 * Whether an old value is shown in place of the failure screen (contentRule) or the loading
 * screen (loadingRule).
 */
data class PageStatePolicy(
    val contentRule: Rule = Rule.NON_EMPTY,
    val loadingRule: Rule = Rule.NON_EMPTY,
) {
    enum class Rule { NONE, NON_EMPTY, ANY }

    companion object {
        fun default(): PageStatePolicy = PageStatePolicy()

        fun defaultPolicy(): PageStatePolicy = default()
    }
}
