package com.melretra.qeubee.mobile.market

import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlin.coroutines.ContinuationInterceptor

private fun Activity.semanticsNodes(): List<SemanticsNode> {
    fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
    val owner = root(window.decorView)?.semanticsOwner ?: return emptyList()
    fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
    return walk(owner.unmergedRootSemanticsNode)
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/**
 * Compose's main dispatcher is made once a process, on the Choreographer of the first test that
 * composed; Robolectric drops that test's pending frame and messages, which leaves the dispatcher and
 * its Choreographer waiting for them. This clears those waits, so the next test's screen recomposes.
 */
fun resetComposeMainDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
        AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
    Choreographer::class.java.getDeclaredField("mFrameScheduled").apply { isAccessible = true }.setBoolean(dispatcher.choreographer, false)
}

/** The texts a Compose screen shows, in screen order, read from its semantics tree. */
fun Activity.composeTexts(): List<String> = semanticsNodes().flatMap { it.texts() }

/** Taps the nearest clickable node that holds [text] (or describes itself by it, as an icon), as a user's tap would. */
fun Activity.tapText(text: String) {
    var node: SemanticsNode? = semanticsNodes().first { text in it.texts() || text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}
