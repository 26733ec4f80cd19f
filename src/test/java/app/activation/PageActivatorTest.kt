/*
 * Checks that PageActivator treats a page as active only when its view exists, the host is
 * resumed, the page is visible and its parent tab is selected. Every onActivated, onDeactivated
 * and work-state callback is recorded as a string in events. JUnit makes a new instance for each
 * test method, so each test starts with its own activator and an empty list.
 */
package app.activation

import org.junit.Assert.assertEquals
import org.junit.Test

class PageActivatorTest {

    private val events = mutableListOf<String>()
    private val activator = PageActivator(
        onActivated = { events += "on first=${it.firstActivationForView} ${it.signal.source}" },
        onDeactivated = { events += "off ${it.signal.source}" },
        onWorkStateChanged = { state, _ -> events += "work ${state.navigationSelected}/${state.visibleWorkAllowed}" },
    )

    @Test
    fun activatesOnlyWhenVisibleSelectedResumedAndWithAView() {
        activator.onViewCreated()
        activator.onResumed()
        assertEquals(emptyList<String>(), events)
        activator.onVisibilityChanged(true, PageActivationSignal(ActivationReason.HOST_VISIBILITY))
        // Activation fires only when the last missing condition arrives, and the work-state
        // callback follows it with navigation selected and visible work allowed.
        assertEquals(listOf("on first=true HOST_VISIBILITY", "work true/true"), events)

        events.clear()
        activator.onParentTabChanged(false)
        // The repeated false yields no second off event, so an unchanged tab state is ignored.
        activator.onParentTabChanged(false)
        activator.onParentTabChanged(true)
        activator.onPaused()
        activator.onResumed()
        // Losing the parent tab turns both work flags off, while pausing keeps navigationSelected
        // true and only disallows visible work; each on or off is followed by its work-state
        // change.
        assertEquals(
            listOf(
                "off PARENT_TAB", "work false/false",
                "on first=false PARENT_TAB", "work true/true",
                "off LIFECYCLE_PAUSED", "work true/false",
                "on first=false LIFECYCLE_RESUMED", "work true/true",
            ),
            events,
        )
    }

    @Test
    fun aRecreatedViewActivatesAsTheFirstActivationAgain() {
        activator.onViewCreated()
        activator.onResumed()
        activator.onVisibilityChanged(true, PageActivationSignal())
        assertEquals(true, activator.isActivated())
        // onViewDestroyed returns true for a view destroyed while the page was activated.
        assertEquals(true, activator.onViewDestroyed())
        activator.onViewCreated()
        // Visible and resumed still hold, so the new view activates at once, with VIEW_CREATED as
        // the source and firstActivationForView set again.
        assertEquals("on first=true VIEW_CREATED", events.last { it.startsWith("on") })
        assertEquals("UNKNOWN", PageActivationSignal().reason)
    }
}
