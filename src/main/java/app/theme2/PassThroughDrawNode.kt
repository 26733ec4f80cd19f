/*
 * Draws the wrapped content unchanged; NoIndication creates one per interaction source, so presses
 * show nothing.
 */
package app.theme2

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode

internal class PassThroughDrawNode : Modifier.Node(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        drawContent()
    }
}
