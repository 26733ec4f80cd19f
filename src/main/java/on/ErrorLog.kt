package on

/** The socket SDK's error log mark; the platform names it where a failure is swallowed. */
object ErrorLog
