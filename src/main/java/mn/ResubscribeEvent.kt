package mn

/**
 * Published on the event bus when a socket channel has logged in again after a drop, so every
 * page subscribes again.
 */
class ResubscribeEvent
