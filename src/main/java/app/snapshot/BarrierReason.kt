package app.snapshot

/** Why a finished load was not committed: the key was invalidated or removed, or changed meanwhile. */
enum class BarrierReason { GENERATION_CHANGED, MUTATED }
