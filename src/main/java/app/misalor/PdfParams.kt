package app.misalor

import android.os.Bundle

/**
 * Builds the "params" bundle PdfRouter.openPdf sends, under the keys MisaLorData.toBundle uses.
 */
object PdfParams {
    fun createBundle(url: String?, title: String?, inlinePdf: Boolean, shareTitle: String?): Bundle =
        Bundle().apply {
            putString("url", url)
            putString("title", title)
            putString("shareTitle", shareTitle)
            putBoolean("inlinePDF", inlinePdf)
        }
}
