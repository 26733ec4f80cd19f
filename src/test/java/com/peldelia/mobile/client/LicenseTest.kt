/*
 * Checks the licence rules in two ways. A LicenseBean whose sign does not match fails verify(). A
 * licence file whose sign is "0" and whose validity has passed is written where LicenseManager
 * reads it, and it makes the manager ask containerBackend()'s server for renewal. The backend
 * records requests and is closed by use after the test; the verify result comes through a
 * callback, so the test waits on a latch.
 */
package com.peldelia.mobile.client

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils
import com.peldelia.mobile.client.app.MainApplication
import com.peldelia.mobile.client.core.component.license.LicenseBean
import com.peldelia.mobile.client.core.component.license.LicenseManager
import com.peldelia.mobile.client.resourcemanager.ResourceManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The licence rules: a licence counts only with its sign; else the server must renew it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LicenseTest {

    @Test
    fun aWrongSignIsRefused() {
        assertFalse(LicenseBean("com.peldelia.portal", "formal", "2999-01-01", "0123456789abcdef").verify())
    }

    @Test
    fun anInvalidLicenceGoesToTheConfiguredServerForRenewalAndFails() = containerBackend().use { backend ->
        LicenseManager.init()
        val expired = """{"appId":"com.peldelia.portal","licenseType":"formal","validateDate":"2000-01-01","sign":"0"}"""
        val file = File(ResourceManager.getInstRootpath() + "/license/license")
        // The stored licence is the Base64 of its JSON; if writeFileFromString returns false, the
        // test stops before verify runs.
        assertTrue(FileIOUtils.writeFileFromString(file, EncodeUtils.base64Encode2String(expired.toByteArray())))
        val done = CountDownLatch(1)
        var error: String? = null
        LicenseManager.verify(object : LicenseManager.ILicenseCallback {
            override fun success() = done.countDown()
            override fun error(message: String) { error = message; done.countDown() }
        })
        try {
            assertTrue(done.await(30, TimeUnit.SECONDS))
            assertNotNull("renewed although the licence server refuses", error)
            // Reading a clone leaves the recorded body unconsumed.
            assertTrue(backend.requests.any { it.path!!.endsWith("/refresh-license") && "com.peldelia.portal" in it.body.clone().readUtf8() })
        } finally {
            // Deleted in finally so that later tests never find this licence.
            file.delete()
        }
    }
}
