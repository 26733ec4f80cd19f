/*
 * Shows a consent dialog whose body text carries two tappable links, each opening a web-view
 * activity with a title and a URL passed as extras. The onCreate method inflates the layout, fills
 * the content view through setupContent, then wires the agree and disagree buttons. Each button
 * dismisses the dialog and then reports the choice to the listener. Taps outside the dialog do not
 * close it.
 */
package app.agreement

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.melretra.qeubee.mobile.web.WebViewSampleActivity

import app.resources.R

/**
 * The context is used both to start the link activities and to resolve colors; each button tap
 * calls exactly one listener method.
 */
class AgreementDialog(private val context: Context, private val listener: AgreementListener) :
    Dialog(context) {

    interface AgreementListener {
        fun onAgree()
        fun onReject()
    }

    /**
     * Joins plain text and the two link strings in reading order. Each link carries a
     * ClickableSpan for navigation and a ForegroundColorSpan for its color, both over its full
     * length. SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from stretching over text added at its edges.
     */
    fun setupContent(agreementTv: TextView) {
        val builder = SpannableStringBuilder()

        val productLink = SpannableString("《示例产品使用许可协议》")
        productLink.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewSampleActivity::class.java)
                intent.putExtra("title", "产品使用许可协议")
                intent.putExtra("url", "https://web.example/basehtml/mobile/app/usagelicense.html")
                context.startActivity(intent)
            }
            // Uses the paint's link color and turns off the underline that ClickableSpan draws by
            // default.
            override fun updateDrawState(ds: TextPaint) { ds.color = ds.linkColor; ds.isUnderlineText = false }
        }, 0, productLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        productLink.setSpan(ForegroundColorSpan(context.getColor(R.color.agreement_link)), 0, productLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append("亲爱的用户，感谢您信任并使用示例Examplesoft提供的qeubee移动金融终端！\n为向您提供相应服务，我们将依据《中华人民共和国网络安全法》等相关法律法规，在向您明确信息收集、使用的规则并经过您确认同意后，收集部分您的必要个人信息。\n\n我们非常重视您的个人信息安全，采用符合业界标准的安全防护措施保护您的信息安全，并采取各项合理可行的措施确保未收集无关的个人信息。请您在使用我们的产品前，务必审慎阅读、充分理解")
        builder.append(productLink)
        builder.append("与")

        val privacyLink = SpannableString("《示例隐私政策》")
        privacyLink.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebViewSampleActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", "https://web.example/basehtml/mobile/app/privacypolicy.html")
                context.startActivity(intent)
            }
            override fun updateDrawState(ds: TextPaint) { ds.color = ds.linkColor; ds.isUnderlineText = false }
        }, 0, privacyLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyLink.setSpan(ForegroundColorSpan(context.getColor(R.color.agreement_link)), 0, privacyLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(privacyLink)
        builder.append("各条款，我们会按照上述协议及政策收集、使用您的个人信息。\n\n如您同意，请点击“同意”开始接受我们的服务。")

        // Without LinkMovementMethod the spans are drawn but taps never reach onClick; setting the
        // highlight to the dialog background keeps the tap highlight from standing out.
        agreementTv.movementMethod = LinkMovementMethod.getInstance()
        agreementTv.highlightColor = context.getColor(R.color.dialog_background)
        agreementTv.text = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agreement)

        val agreementTv = findViewById<TextView>(R.id.content_tv)
        setupContent(agreementTv)

        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed.
        findViewById<TextView>(R.id.agree_tv).setOnClickListener {
            dismiss()
            listener.onAgree()
        }
        findViewById<TextView>(R.id.disagree_tv).setOnClickListener {
            dismiss()
            listener.onReject()
        }

        // If the dialog has no window, the background is left unchanged.
        window?.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.dialog_background)))
        // This stops only outside taps; a back press can still cancel the dialog, and then neither
        // listener method is called.
        setCanceledOnTouchOutside(false)
    }
}
