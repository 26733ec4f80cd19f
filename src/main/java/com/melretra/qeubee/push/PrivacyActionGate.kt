/*
 * Turns activity-creation and new-intent events into popup click actions and parks the latest
 * event while consent is missing. Creation, new-intent and flush calls share the initialized flag,
 * so an Initialize action always comes before the first NewIntent. After release, every call
 * returns an empty list.
 */
package com.melretra.qeubee.push

import android.content.Intent

/**
 * Holds back popup notification click actions until privacy consent is given,
 * keeping only the latest pending one.
 */
class PrivacyActionGate {
    private var action: GateAction? = null
    private var initialized: Boolean = false
    private var released: Boolean = false

    fun gateCreate(intent: Intent?, privacyAgreed: Boolean): List<PopupClickAction> {
        if (released) return emptyList()
        if (!privacyAgreed) {
            // The intent is copied, so later changes to the activity's intent do not alter the
            // parked one. A newer parked event overwrites an older one.
            action = GateAction.Create(intent?.let(::Intent))
            return emptyList()
        }

        action = null
        initialized = true
        return listOf(PopupClickAction.Initialize(intent))
    }

    fun gateNewIntent(intent: Intent?, privacyAgreed: Boolean): List<PopupClickAction> {
        if (released) return emptyList()
        if (!privacyAgreed) {
            action = GateAction.NewIntent(intent?.let(::Intent))
            return emptyList()
        }

        action = null
        if (initialized) {
            return listOf(PopupClickAction.NewIntent(intent))
        }

        initialized = true
        // Nothing has been initialized yet, so an Initialize with a null intent is emitted first.
        // For example, a first NewIntent after consent yields [Initialize(null),
        // NewIntent(intent)].
        return listOf(PopupClickAction.Initialize(null), PopupClickAction.NewIntent(intent))
    }

    fun flushPending(): List<PopupClickAction> {
        if (released) return emptyList()
        // When nothing is parked there is nothing to emit. Clearing action means a second flush
        // returns an empty list.
        val pending = action ?: return emptyList()
        action = null

        return when (pending) {
            is GateAction.Create -> {
                initialized = true
                listOf(PopupClickAction.Initialize(pending.intent))
            }

            is GateAction.NewIntent -> {
                if (initialized) {
                    listOf(PopupClickAction.NewIntent(pending.intent))
                } else {
                    initialized = true
                    // The parked new intent arrived before any creation was handled, so it gets
                    // the same Initialize(null) prefix as gateNewIntent.
                    listOf(PopupClickAction.Initialize(null), PopupClickAction.NewIntent(pending.intent))
                }
            }
        }
    }

    fun release() {
        action = null
        // From here on, every gate call returns an empty list, even when consent is given.
        released = true
    }

    private sealed class GateAction(open val intent: Intent?) {
        data class Create(override val intent: Intent?) : GateAction(intent)
        data class NewIntent(override val intent: Intent?) : GateAction(intent)
    }
}
