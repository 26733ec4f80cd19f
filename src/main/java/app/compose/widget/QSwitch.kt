/*
 * Renders a controlled on/off switch: the caller keeps the checked state, and each accepted tap
 * sends it the negated value. QSwitch handles taps with optional debounce and haptic feedback
 * around a constrained box. SwitchContent sizes the thumb from that box's measured height and
 * animates the thumb offset and track color toward checked. The picture only changes once the
 * caller passes a new checked value back in.
 */
package app.compose.widget

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

/**
 * @description A switch with a spring-animated thumb and an animated track color.
 * @param checked Current switch state.
 * @param onCheckedChange Callback for state changes.
 * @param modifier Modifier for styling (e.g., size).
 * @param hapticFeedbackEnabled Controls haptic feedback on toggle.
 * @param debounceEnabled Controls whether debounce is active.
 * @param minToggleInterval Minimum time in ms between toggles if debounceEnabled is true.
 * @param onDebounced Callback triggered when a toggle is blocked due to the debounce interval.
 */
@Composable
fun QSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier.size(width = 40.dp, height = 22.dp),
    hapticFeedbackEnabled: Boolean = false,
    debounceEnabled: Boolean = false,
    minToggleInterval: Long = 500L,
    onDebounced: () -> Unit = {},
) {
    val hapticFeedback = LocalHapticFeedback.current
    // Starts at 0, so the first tap is never debounced. Only accepted toggles update it, so
    // blocked taps do not extend the wait.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }

    // Keying on checked and onCheckedChange rebuilds the lambda after every state change;
    // otherwise it would keep negating a stale checked value.
    val toggleAction = remember(
        debounceEnabled,
        minToggleInterval,
        onDebounced,
        hapticFeedbackEnabled,
        hapticFeedback,
        checked,
        onCheckedChange
    ) {
        {
            val currentTime = System.currentTimeMillis()
            // With the default 500 ms, a tap 300 ms after the last accepted toggle calls
            // onDebounced instead of toggling.
            if (debounceEnabled && currentTime - lastClickTime.longValue < minToggleInterval) {
                onDebounced()
            } else {
                lastClickTime.longValue = currentTime
                if (hapticFeedbackEnabled) {
                    // The feedback type matches the new state, so a currently checked switch gives
                    // ToggleOff.
                    hapticFeedback.performHapticFeedback(
                        if (checked) HapticFeedbackType.ToggleOff else HapticFeedbackType.ToggleOn
                    )
                }
                // The switch does not flip itself; it only asks the caller to store the new value.
                onCheckedChange(!checked)
            }
        }
    }

    // BoxWithConstraints exposes the size set by modifier to SwitchContent. Passing indication =
    // null removes the press ripple.
    BoxWithConstraints(
        modifier = modifier
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = toggleAction
            )
    ) {
        SwitchContent(
            checked = checked
        )
    }
}
// Helper functions for the QSwitch Composable

@Composable
private fun BoxWithConstraintsScope.SwitchContent(
    checked: Boolean
) {
    val switchHeight = maxHeight
    val switchWidth = maxWidth
    val padding = 1.dp
    // The thumb fills the height minus 1 dp on each side: a 22 dp high switch gives a 20 dp thumb.
    val thumbSize = switchHeight - (padding * 2)

    // The checked offset places the thumb at the right inner edge. With the default 40 x 22 dp
    // size, 40 - 20 - 2 = 18 dp, and 18 + 20 fills the 38 dp inner width.
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) switchWidth - thumbSize - (padding * 2) else 0.dp,
        animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
        label = "thumbOffset"
    )
    val trackColor by animateColorAsState(
        targetValue = if (checked) Color(0xFFF9C152) else Color(0xFF121A19),
        label = "trackColor"
    )
    // Unlike the track color, the thumb color switches at once without animation.
    val thumbColor = if (checked) Color(0xFFFFEBC8) else Color(0xFF97BCB8)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(trackColor)
            .padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        // The offset is measured from the padded top-start corner, so 0 dp sits 1 dp inside the
        // left edge.
        Box(
            modifier =
                Modifier.offset(x = thumbOffset)
                    .size(thumbSize)
                    .background(thumbColor, CircleShape)
        )
    }
}
