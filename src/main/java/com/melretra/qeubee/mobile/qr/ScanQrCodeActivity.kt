/*
 * Customizes the zxing-embedded capture screen with its own layout, a back button, an edge-to-edge
 * transparent status bar and a torch toggle driven by the custom viewfinder. The base
 * CaptureActivity calls initializeContent during its own onCreate, so the layout and scanner view
 * exist only after super.onCreate returns, and every findViewById here must come after it. Key
 * presses go to the scanner view before default handling. startScan builds an IntentIntegrator
 * that relaunches this same activity for QR codes only.
 */
package com.melretra.qeubee.mobile.qr

import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.qr.ui.QrfinderView
import com.blankj.utilcode.util.BarUtils

class ScanQrCodeActivity: CaptureActivity() {

    /**
     * The lifecycle overrides below forward to this manager only when it is non-null.
     */
    private var captureManager: CaptureManager? = null
    private lateinit var rootView: ConstraintLayout
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    /**
     * The base class uses the returned view as its scanner, so the id here must match the one
     * looked up in onCreate.
     */
    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_capture_custom)
        return findViewById(R.id.zxing_barcode_scanner)
    }


    /**
     * Limits decoding to QR codes, uses camera 0, shows an empty prompt, stays silent on success
     * and asks for the barcode image to be kept with the result.
     */
    fun startScan() {
        val integrator = IntentIntegrator(this)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        integrator.setCaptureActivity(ScanQrCodeActivity::class.java)
        integrator.setPrompt("")
        integrator.setCameraId(0)
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContentView, which happens inside super.onCreate through
        // initializeContent; requesting a window feature after content is set throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
        rootView = findViewById(R.id.rootContainerLayout)

        findViewById<ImageView>(R.id.qr_back_iv).setOnClickListener {
            finish()
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Shifts the root container up by the status bar height, for example a 24 px bar gives a
        // top margin of -24.
        val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        val st = BarUtils.getStatusBarHeight() // Get the status bar height
        layoutParams.topMargin = -st
        rootView.layoutParams = layoutParams

        val qrView = findViewById<QrfinderView>(R.id.zxing_viewfinder_view)
        // Maps the viewfinder's flash toggle directly to the scanner's torch: true turns it on,
        // false turns it off.
        qrView.setOnFlashLightClickListener(object : QrfinderView.FlashLightClickListener {
            override fun onFlashToggled(isOn: Boolean) {
                if(isOn) barcodeScannerView.setTorchOn()
                else barcodeScannerView.setTorchOff()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true when the scanner view consumes the key; otherwise the activity's default
        // key handling runs.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        captureManager?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        captureManager?.onSaveInstanceState(outState)
    }
}
