/*
 * Shows the outcome of a scan and, when the user confirms, asks the view model to log in with the
 * scanned code and the stored session credentials. The code arrives as the "key_qr_code" intent
 * extra. Confirm and title clicks pass through a throttle gate, and visitor sessions are refused
 * with a toast. Results from the view model's flow become toasts, and the screen closes only on
 * status 200.
 */
package com.melretra.qeubee.mobile.qr

import android.view.LayoutInflater
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityScanResultBinding
import com.melretra.qeubee.mobile.qr.viewmodel.QrViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import app.util.SessionManager
import app.util.ThrottleGate
import app.live.util.showToast

class ScanQrResultActivity : BaseVMVBActivity<ActivityScanResultBinding, QrViewModel>() {

    /**
     * Exposed as a plain field for Java callers; stays empty until initData reads the intent.
     */
    @JvmField
    var qrCode: String = ""

    override fun initData(isFirstRequest: Boolean){
        val intent = getIntent()
        if (intent != null) {
            // A missing extra becomes an empty string, so the login request still carries a
            // non-null code.
            qrCode = intent.getStringExtra("key_qr_code") ?: ""
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityScanResultBinding {
        return ActivityScanResultBinding.inflate(inflater)
    }

    override val viewModel: QrViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(QrViewModel::class.java)
    }

    override fun initView() {
        requireBinding().resultLayout.setOnClickListener {
            finish()
        }

        requireBinding().resultText.setOnClickListener {
            // Ignores the click while the gate reports it is within its interval, so rapid taps do
            // not send repeated login requests.
            if(ThrottleGate.instance.isWithinInterval()) return@setOnClickListener

            if(SessionManager.isVisitorLogin(true)){
                showToast(getString(R.string.qr_login_guest_not_allowed))
                finish()
            }else{
                // Sends the session's user id, username and password together with the scanned
                // code.
                viewModel.qrCodeLogin(SessionManager.getUserId(),SessionManager.getUsername(),SessionManager.getPassword(),qrCode)
            }
        }
        requireBinding().titleText.setOnClickListener {
            if(ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            finish()
        }
    }

    override fun initObservable() {
        viewModel.qrCodeResult.collectShared{
            // A 403 status gets a fixed message and a 200 status closes the screen; any other
            // status shows the server's displayMessage and keeps the screen open.
            if(it.status == 403){
                showToast(getString(R.string.qr_login_forbidden))
            } else if(it.status == 200){
                showToast(getString(R.string.qr_login_success))
                finish()
            }else{
                showToast(it.displayMessage)
            }
        }
    }
}
