package nc

/** The socket SDK's log mark; the platform names it where a step is skipped. */
object Logger
