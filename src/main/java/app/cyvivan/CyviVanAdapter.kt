/*
 * Shows a list of records with a time, short name, content text and copy button per row. One
 * internal list holds the records: setItems replaces it and addItems appends to it, and
 * onBindViewHolder passes each record to the holder's bind. bindContent limits the text to five
 * lines or none, based on the record's isFold flag. After the next layout it swaps the text's tail
 * for a tappable expand or collapse link, which flips the flag and rebinds. The fold state lives
 * on the record, so a recycled view shows the state the user last chose.
 */
package app.cyvivan

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.ui2.ClickableSpanTouchListener
import app.util.CommonUtils
import com.melretra.qeubee.mobile.databinding.LayoutCyviVanListItemBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CyviVanRecord

class CyviVanAdapter : RecyclerView.Adapter<CyviVanAdapter.CyviVanViewHolder>() {
    /**
     * Sole backing store for positions and counts; the caller's lists are copied in, never kept.
     */
    private val items: MutableList<CyviVanRecord> = ArrayList()

    fun setItems(newItems: List<CyviVanRecord>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * The start position is read before addAll so the range starts at the old size, e.g. 10 items
     * plus 5 new notifies positions 10 to 14.
     */
    fun addItems(newItems: List<CyviVanRecord>) {
        val startPosition: Int = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(startPosition, newItems.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CyviVanViewHolder {
        val binding = LayoutCyviVanListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CyviVanViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CyviVanViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The link is never stored in the record: each call builds a fresh builder from
     * record.content, so toggling repeatedly does not pile up suffixes.
     */
    private fun bindContent(record: CyviVanRecord?, textView: TextView?) {
        if (record == null || textView == null) {
            return
        }
        if (record.content == null || record.content.length == 0) {
            textView.text = ""
            return
        }

        val spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(record.content)
        // The line limit must be set before the text so the pre-draw layout reflects the fold
        // state.
        textView.maxLines = if (record.isFold) 5 else Int.MAX_VALUE
        textView.text = spannableStringBuilder
        // Once laid out, append an expand or collapse link depending on the fold state
        textView.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the listener runs once per bind instead of on every frame.
                textView.getViewTreeObserver().removeOnPreDrawListener(this)
                if (record.isFold) {
                    if (textView.getLineCount() > 5 && textView.getLayout() != null) {
                        // Line index 4 is the fifth line. Cutting four characters before its end
                        // leaves room for the five-character suffix. For example, an end of 120
                        // keeps 116 characters, giving 121 in total, and the span covers 116 to
                        // 121.
                        val lineEnd: Int = textView.getLayout().getLineEnd(4)
                        try {
                            spannableStringBuilder.replace(lineEnd - 4, spannableStringBuilder.length, "")
                            spannableStringBuilder.append("...展开")
                            spannableStringBuilder.setSpan(
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        // Flipping the flag and rebinding lifts the line limit and
                                        // re-runs the layout pass, which then adds the collapse
                                        // link instead.
                                        record.isFold = false
                                        bindContent(record, textView)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.setUnderlineText(false)
                                        ds.setColor(textView.getContext().getColor(ColorIds.linkColor))
                                    }
                                },
                                spannableStringBuilder.length - 5,
                                spannableStringBuilder.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            textView.text = spannableStringBuilder
                            textView.setOnTouchListener(ClickableSpanTouchListener)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (textView.getLayout() != null) {
                    // The end of the last laid-out line, so anything after it is dropped before
                    // the collapse link is appended.
                    val lastLineEnd: Int = textView.getLayout().getLineEnd(textView.getLineCount() - 1)
                    try {
                        spannableStringBuilder.replace(lastLineEnd, spannableStringBuilder.length, "")
                        spannableStringBuilder.append("  收起")
                        spannableStringBuilder.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    record.isFold = true
                                    bindContent(record, textView)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.setUnderlineText(false)
                                    ds.setColor(textView.getContext().getColor(ColorIds.linkColor))
                                }
                            },
                            spannableStringBuilder.length - 4,
                            spannableStringBuilder.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        textView.text = spannableStringBuilder
                        textView.setOnTouchListener(ClickableSpanTouchListener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    /**
     * An inner class so it can call the adapter's bindContent.
     */
    inner class CyviVanViewHolder(private val binding: LayoutCyviVanListItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(record: CyviVanRecord) {
            binding.tvTime.setText(CommonUtils.toHourMinute(record.dateTime))
            binding.tvShortName.setText(record.shortName)
            bindContent(record, binding.tvContent)

            binding.btnCopy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A null content copies an empty string, so the copy button still works on
                    // records without text.
                    copyToClipboard(binding.getRoot().context, if (record.content != null) record.content else "")
                }
            })
        }

        private fun copyToClipboard(context: Context, text: String) {
            val clipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("转发内容", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "内容已复制到剪贴板", Toast.LENGTH_SHORT).show()
        }
    }
}
