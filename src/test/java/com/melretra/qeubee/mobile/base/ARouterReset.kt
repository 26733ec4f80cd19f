package com.melretra.qeubee.mobile.base

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test support: ARouter is initialized once a process and keeps that process's Application, but Robolectric keeps static
 * fields from one test to the next and gives each test an Application of its own. Before each test ARouter is marked
 * uninitialized, so that BaseApplication's init hands it that test's Application, as in a new process.
 */
class ARouterReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for (name in listOf("ARouter", "_ARouter")) {
            val type = Class.forName("com.alibaba.android.arouter.launcher.$name", false, Thread.currentThread().contextClassLoader)
            type.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }
}
