/*
 * Shows a modal agreement prompt whose body is one paragraph with tappable links, each opening
 * WebViewSampleActivity with "title" and "url" extras. onCreate fills the title, builds the
 * paragraph through setupAgreementText and wires both buttons; each button dismisses the dialog
 * and then calls onAgree or onDisagree on the listener. The dynamic agreement link is added only
 * when a PrivacyBean is given, while the license and policy links are always present.
 */
package app.login2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import cn.jiguang.verifysdk.api.PrivacyBean
import com.melretra.qeubee.mobile.web.WebViewSampleActivity

/**
 * hostContext starts the link activities and resolves colors; privacy may be null.
 */
class PrivacyDialog(
    val hostContext: Context,
    val privacy: PrivacyBean?,
    val listener: PrivacyDialogListener
) : Dialog(hostContext) {

    interface PrivacyDialogListener {
        fun onAgree()
        fun onDisagree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsLayout.privacyDialog)

        window?.setBackgroundDrawable(ColorDrawable(hostContext.getColor(ColorIds.dialogBackground)))

        // Only outside taps are blocked here; a cancel through the back key follows the Dialog
        // default and calls neither listener method.
        setCanceledOnTouchOutside(false)

        // 初始化控件
        val titleTv: TextView = findViewById(ResourceIds2.titleText)
        titleTv.text = "温馨提示"
        val rejectButton: TextView = findViewById(ResourceIds2.rejectButton)
        val agreeButton: TextView = findViewById(ResourceIds2.agreeButton)
        // 隐私协议说明
        val privacyText: TextView = findViewById(ResourceIds2.privacyText)
        setupAgreementText(privacyText, privacy)

        // 不同意按钮
        rejectButton.setOnClickListener {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed.
            dismiss()
            listener.onDisagree()
        }

        // 同意按钮
        agreeButton.setOnClickListener {
            dismiss()
            listener.onAgree()
        }
    }

    /**
     * Builds the text in a fixed order: intro sentence, optional dynamic agreement name, license
     * link, "及", policy link, "。". Each link gets a ClickableSpan for taps and a
     * ForegroundColorSpan with ColorIds.linkText over its whole range.
     */
    fun setupAgreementText(textView: TextView, privacy: PrivacyBean?) {
        val spannableStringBuilder =
            SpannableStringBuilder("欢迎使用Tidewave金融终端APP！云帆非常重视您的隐私保护和个人信息安全。在您使用Tidewave金融终端APP服务之前，请仔细阅读并同意")

        // 处理动态隐私协议
        privacy?.let {
            // The separator "、 " sits inside the span, so it is colored and tappable along with
            // the name.
            val privacyPolicySpan = SpannableString("${it.name}、 ")
            privacyPolicySpan.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(hostContext, WebViewSampleActivity::class.java)
                    intent.putExtra("title", privacy.name)
                    intent.putExtra("url", privacy.url)
                    hostContext.startActivity(intent)
                }

                // Drops the default underline and takes the color from the paint's link color.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, 0, privacyPolicySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            privacyPolicySpan.setSpan(
                ForegroundColorSpan(hostContext.getColor(ColorIds.linkText)),
                0,
                privacyPolicySpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(privacyPolicySpan)
        }

        // 处理产品使用许可协议
        val productLicenseSpan = SpannableString("产品使用许可协议")
        // Unlike the dynamic link, title and url here are fixed strings.
        productLicenseSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(hostContext, WebViewSampleActivity::class.java)
                intent.putExtra("title", "产品使用许可协议")
                intent.putExtra("url", "https://docs.example/basehtml/mobile/app/usagelicense.html")
                hostContext.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, 0, productLicenseSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        productLicenseSpan.setSpan(
            ForegroundColorSpan(hostContext.getColor(ColorIds.linkText)),
            0,
            productLicenseSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(productLicenseSpan)
        // Plain text between the two links carries no span.
        spannableStringBuilder.append("及")

        // 处理隐私政策
        val privacyPolicySpan = SpannableString("隐私政策")
        privacyPolicySpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(hostContext, WebViewSampleActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", "https://docs.example/basehtml/mobile/app/privacypolicy.html")
                hostContext.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, 0, privacyPolicySpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPolicySpan.setSpan(
            ForegroundColorSpan(hostContext.getColor(ColorIds.linkText)),
            0,
            privacyPolicySpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(privacyPolicySpan)
        spannableStringBuilder.append("。")

        // 设置文本内容
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = hostContext.getColor(ColorIds.dialogBackground)
        textView.text = spannableStringBuilder
    }
}
