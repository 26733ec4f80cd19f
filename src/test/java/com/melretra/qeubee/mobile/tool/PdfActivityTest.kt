package com.melretra.qeubee.mobile.tool

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config.NetworkConfigurator
import app.util.AppHelper
import backend.Backend
import com.github.barteksc.pdfviewer.PDFView
import com.melretra.qeubee.mobile.R
import login.MemoryPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A report's PDF as PdfRouter opens it: PDFActivity downloads it from the backend's stand-in and shows its pages. */
@RunWith(RobolectricTestRunner::class)
class PdfActivityTest {
    @Test
    fun downloadsTheReportAndShowsItsPages() = Backend().start().pointApp().use { backend ->
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MemoryPrefs.install()
        NetworkConfigurator.configure()
        val params = Bundle().apply {
            putString("url", backend.url + "h5/file/download?fileId=R3001")
            putString("title", "利率债周报")
        }
        val activity = Robolectric.buildActivity(PDFActivity::class.java, Intent(app, PDFActivity::class.java).putExtra("params", params)).setup().get()
        val pdfView = activity.findViewById<PDFView>(R.id.xh)
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (pdfView.pageCount > 0) break
            Thread.sleep(50)
        }
        assertEquals(2, pdfView.pageCount)
        assertEquals(View.VISIBLE, pdfView.visibility)
        assertEquals("利率债周报", activity.findViewById<TextView>(R.id.at).text.toString())
    }
}
