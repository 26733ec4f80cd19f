/*
 * Tracks whether this app's Picture-in-Picture AppOps mode is allowed and reports changes through
 * a GenerationGate. refresh starts watching the op if needed and then checks it, and the AppOps
 * listener posts a re-check to the main thread. release closes the gate before unregistering, so
 * queued checks and late publishes are ignored. registered and active are changed under
 * monitorLock, while active alone is also read without it.
 */
package app.session

import android.app.AppOpsManager
import android.content.Context
import android.os.Handler
import android.os.Looper

/** Watches the per-app Picture-in-Picture AppOps mode for the current process. */
internal class PipPermissionMonitor(context: Context, onPermissionChanged: (Boolean) -> Unit) {
	private val context = context.applicationContext
	private val appOps = this.context.getSystemService(AppOpsManager::class.java)
	private val handler = Handler(Looper.getMainLooper())
	private val gate = GenerationGate(onPermissionChanged)
	private val monitorLock = Any()
	
	@Volatile
	private var active = false
	private var registered = false
	
	private val listener = AppOpsManager.OnOpChangedListener { op, packageName ->
		if (op == AppOpsManager.OPSTR_PICTURE_IN_PICTURE && packageName == this.context.packageName) {
			// The generation is captured now, so a check that runs after release fails isCurrent.
			gate.current?.let { handler.post { if (active) checkPermission(it) } }
		}
	}
	
	/**
	 * True only for a leftover registration whose watch never became active, which startWatching
	 * clears first.
	 */
	val isRegistered: Boolean get() = synchronized(monitorLock) { registered && active.not() }
	
	fun isAllowedNow(): Boolean = gate.current?.let(::checkPermission) ?: false
	
	private fun checkPermission(generation: Long): Boolean {
		if (!gate.isCurrent(generation)) return false
		val manager = appOps ?: run {
			gate.publish(generation, false)
			return false
		}
		val allowed = try {
			// Any mode other than MODE_ALLOWED, or a thrown RuntimeException, counts as denied.
			manager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
		} catch (_: RuntimeException) {
			false
		}
		gate.publish(generation, allowed)
		return allowed
	}
	
	/** Re-subscribes when needed and re-checks; a failed registration publishes false. */
	fun refresh() {
		val generation = gate.current ?: return
		val manager = appOps ?: run {
			gate.publish(generation, false)
			return
		}
		if (active.not() && startWatching(manager, generation).not()) {
			stopWatching()
			gate.publish(generation, false)
			return
		}
		checkPermission(generation)
	}
	
	private fun startWatching(manager: AppOpsManager, generation: Long): Boolean {
		if (isRegistered) stopWatching()
		return synchronized(monitorLock) {
			if (gate.isCurrent(generation).not()) return@synchronized false
			if (active) return@synchronized true
			// Reached only when the earlier stopWatching could not unregister; starting again is
			// refused.
			if (registered) return@synchronized false
			registered = true
			try {
				manager.startWatchingMode(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, context.packageName, listener)
				active = true
				true
			} catch (_: RuntimeException) {
				false
			}
		}
	}
	
	fun release() {
		gate.close()
		handler.removeCallbacksAndMessages(null)
		stopWatching()
	}
	
	private fun stopWatching() {
		synchronized(monitorLock) {
			if (registered.not()) {
				active = false
				return
			}
			active = false
			val manager = appOps ?: run {
				registered = false
				return@synchronized
			}
			try {
				manager.stopWatchingMode(listener)
				// Cleared only when unregistering succeeds, leaving the flag set for a later
				// attempt.
				registered = false
			} catch (_: RuntimeException) {
			}
		}
	}
}
