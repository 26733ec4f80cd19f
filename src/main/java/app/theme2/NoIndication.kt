package app.theme2

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Stable
import androidx.compose.ui.node.DelegatableNode

// Indication that adds no visual feedback; it only draws the content.
@Stable
object NoIndication : IndicationNodeFactory {

    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return PassThroughDrawNode()
    }

    /**
     * Identity equality and a fixed hash let Compose treat every use as one unchanged indication.
     */
    override fun equals(other: Any?) = other === this

    override fun hashCode() = -1
}
