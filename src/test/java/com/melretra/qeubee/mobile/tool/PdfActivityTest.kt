package com.melretra.qeubee.mobile.tool

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.config.NetworkConfigurator
import app.misalor.PdfRouter
import backend.Backend
import com.github.barteksc.pdfviewer.PDFView
import com.melretra.qeubee.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A report's PDF as PdfRouter opens it: PDFActivity asks its type, downloads it from the stand-in and shows its pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfActivityTest {
    @Test
    fun opensTheReportsPdfAndShowsItsPages() = Backend().start().pointApp().use { backend ->
        NetworkConfigurator.configure()
        PdfRouter.openPdf(backend.url + "h5/file/download?fileId=R3001", "利率债周报")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(PDFActivity::class.java, intent).setup().get()
        val pdfView = activity.findViewById<PDFView>(R.id.xh)
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (pdfView.pageCount > 0) break
            Thread.sleep(50)
        }
        assertEquals(2, pdfView.pageCount)
        assertEquals(View.VISIBLE, pdfView.visibility)
        assertEquals("1/2", activity.findViewById<TextView>(R.id.ks).text.toString())
        // its back icon stands in the title row above the pages, where a user looks for it
        val y = { v: View -> IntArray(2).also(v::getLocationInWindow)[1] }
        assertTrue(y(activity.findViewById(R.id.c8)) < y(pdfView))
        // the first page is drawn with its text: dark letters on white, not a dark block
        val shot = Bitmap.createBitmap(pdfView.width, pdfView.height, Bitmap.Config.ARGB_8888)
        var dark = 0
        var white = 0
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            pdfView.draw(Canvas(shot))
            val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
            dark = pixels.count { Color.red(it) < 128 && Color.green(it) < 128 && Color.blue(it) < 128 }
            white = pixels.count { it == Color.WHITE }
            if (dark > 0 && white > 0) break
            Thread.sleep(50)
        }
        assertTrue("dark $dark, white $white", dark in 1 until white / 10)
    }
}
