/*
 * Shows a single-line text entry dialog used to name a new group. Its content is inflated and
 * filled in from init, so it is ready before show(). The confirmText view just closes the dialog.
 * The cancelText view trims the input, rejects empty or invalid names with a toast, and otherwise
 * hands the text and this dialog to onConfirm, which decides when to dismiss.
 */
package groupdialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.Toast
import com.melretra.qeubee.mobile.databinding.DialogTextInputBinding

/**
 * 文本输入框（用于新建分组）
 *
 * @param context 上下文
 * @param title 标题
 * @param hint 提示
 * @param initialText 初始内容
 * @param onConfirm 确认回调 (input, dialog)
 */
class TextInputDialog(
    context: Context,
    private val title: String,
    private val hint: String? = null,
    private val initialText: String? = null,
    private val onConfirm: (String, Dialog) -> Unit
) : Dialog(context) {

    private lateinit var binding: DialogTextInputBinding

    init {
        inflateContent()
    }

    private fun inflateContent() {
        binding = DialogTextInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置窗口大小
        window?.apply {
            // Sets the width to 80% of the screen width, e.g. 1080 px gives 864 px; the height
            // follows the content.
            setLayout(
                (context.resources.displayMetrics.widthPixels * 0.8).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // Uses a transparent window background so only the inflated layout draws one.
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        populateViews()
    }

    private fun populateViews() {
        binding.run {
            titleText.text = title
            inputEdit.hint = hint
            inputEdit.setText(initialText)
            // Puts the cursor after the prefilled text.
            initialText?.let { inputEdit.setSelection(it.length) }

            confirmText.setOnClickListener { dismiss() }
            cancelText.setOnClickListener {
                val text = inputEdit.text.toString().trim()
                if (text.isEmpty()) {
                    Toast.makeText(context, "分组名称不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    // 校验：仅中文/英文字母/数字；长度不超过 10 字节（中文算2，英文/数字算1）
                    val valid = isValidName(text)
                    if (!valid) {
                        Toast.makeText(
                            context,
                            "仅支持中文/英文字母/数字，且最长10个字节(中文算2个字节)，请重新输入",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The dialog stays open here; onConfirm receives it and must dismiss it
                        // itself.
                        onConfirm(text, this@TextInputDialog)
                    }
                }
            }
        }
    }

    /**
     * 校验：仅允许中英文/数字，字符字节数不超过 10
     */
    private fun isValidName(name: String): Boolean {
        // 基本字符校验：只允许英文大小写、数字、中文
        val allowedRegex = Regex("^[A-Za-z0-9\\u4e00-\\u9fa5]+$")
        // Rejects spaces, punctuation and any character outside A–Z, a–z, 0–9 and the CJK range
        // U+4E00–U+9FA5.
        if (!name.matches(allowedRegex)) return false
        // 字节数计算：中文(\u4e00-\u9fa5) -> 2 字节，其他 -> 1 字节
        val byteCount = name.sumOf { ch ->
            if (ch.code in 0x4E00..0x9FA5) 2 else 1
        }
        // For example, 分组ab counts 2+2+1+1 = 6 and passes; five CJK characters make 10 and pass,
        // while six make 12 and fail.
        return byteCount <= 10
    }
}
