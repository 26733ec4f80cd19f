/*
 * Checks that baseUrl gives each environment name its own local port, and that the system property
 * "<name>.url" replaces only that environment's address, with a trailing slash added.
 */
package core

import app.config.NetworkEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkEnvironmentTest {
    @After
    fun clear() {
        // Cleared after each test so that the override never leaks into others.
        System.clearProperty("qeubee_dev.url")
    }

    @Test
    fun eachEnvironmentHasItsOwnLocalServerUnlessASettingMovesIt() {
        assertEquals("http://127.0.0.1:8080/", NetworkEnvironment.baseUrl("qeubee_release"))
        assertEquals("http://127.0.0.1:8081/", NetworkEnvironment.baseUrl("qeubee_dev"))
        System.setProperty("qeubee_dev.url", "http://localhost:9000")
        assertEquals("http://localhost:9000/", NetworkEnvironment.baseUrl("qeubee_dev"))
        assertEquals("http://127.0.0.1:8080/", NetworkEnvironment.baseUrl("qeubee_release"))
    }
}
