package com.melretra.qeubee.mobile.database

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test support: Robolectric keeps static fields from one test to the next but deletes each test's files, so the
 * database that AppDatabase keeps would reach the next test open on deleted files (a native crash of the test JVM).
 * Before each test it is closed and dropped, and the test opens its own.
 */
class StaleDatabaseReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val type = Class.forName(AppDatabase::class.java.name, false, Thread.currentThread().contextClassLoader)
        val field = type.getDeclaredField("INSTANCE").apply { isAccessible = true }
        val stale = field.get(null) ?: return
        field.set(null, null)
        stale.javaClass.getMethod("close").invoke(stale)
    }
}
