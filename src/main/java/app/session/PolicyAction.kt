package app.session

/** What a PAUSE/STOP status asks of the player. */
enum class PolicyAction { NONE, PAUSE, STOP }
