/*
 * Binds institution cards in a RecyclerView. Each card shows an optional tag, an institution type
 * and name, and two aligned rows that are built at bind time: term labels on top and the matching
 * values beneath. Every bind rebuilds both term rows from scratch. bindTerms drives the rebuild,
 * using addTermCell for cells, addSpacer for gaps and getTermValue to look up each value. Diffing
 * is handed to the base class through the nested callback, which identifies an item by id first
 * and by institution fields otherwise.
 */
package app.market.list

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import app.keyboard.dimenToPx
import app.keyboard.dimenToPxSize
import app.multitype.BaseBindingAdapter
import app.resources.ColorIds
import app.resources.DrawableIds
import com.melretra.base.http.resp.IdpItemBean
import com.melretra.qeubee.mobile.databinding.LayoutIdpCardItemBinding

class IdpCardAdapter : BaseBindingAdapter<IdpItemBean, LayoutIdpCardItemBinding>() {

    override fun isAsyncDiffer(): Boolean = true
    override fun getItemCallback(): DiffUtil.ItemCallback<IdpItemBean> = IdpItemDiffCallback

    override fun bindBinding(binding: LayoutIdpCardItemBinding, item: IdpItemBean, position: Int) {
        binding.tagView.isVisible = item.tag
        binding.tvInsType.text = item.insType
        // A missing name shows as an empty string, so a recycled card never keeps the name from a
        // previous bind.
        binding.tvInstitutionName.text = item.institutionName ?: ""

        bindTerms(binding, item)
    }

    fun bindTerms(binding: LayoutIdpCardItemBinding, item: IdpItemBean) {
        // Both rows are cleared first because the binding may come from a recycled card; without
        // this, cells from earlier binds would pile up.
        binding.llTermTags.removeAllViews()
        binding.llTerms.removeAllViews()

        // 期限 -> 値 の対応を terms の順序で構築します。
        val terms = item.terms
        // For example, terms [1D, 7D, 1M] yield three label cells and three value cells, with two
        // spacers in each row between them and none after the last, so the columns line up. An
        // empty list leaves both rows empty.
        for (i in terms.indices) {
            val t = terms[i]
            // ヘッダ（期限）
            addTermCell(binding.llTermTags, t, ColorIds.neutralText, ColorIds.termTagBackground)
            // 値
            addTermCell(binding.llTerms, getTermValue(item, t), ColorIds.termValueText, ColorIds.termValueBackground)

            // 最後以外はセル間にスペースを追加
            if (i != terms.lastIndex) {
                // ヘッダ側スペーサー
                addSpacer(binding.llTermTags, DrawableIds.termTagSpacerHeight)
                // 値側スペーサー
                addSpacer(binding.llTerms, DrawableIds.termValueSpacerHeight)
            }
        }
    }

    /**
     * Width 0 with weight 1 gives every cell an equal share of the width left after the
     * fixed-width spacers, and the height fills the row.
     */
    fun addTermCell(layout: LinearLayout, label: String, textColorRes: Int, backgroundRes: Int) {
        // 親の横幅を均等に分割するため、weight=1とMATCH_PARENTを使用します
        val cell = TextView(layout.context).apply {
            text = label
            gravity = android.view.Gravity.CENTER
            setTextColor(resources.getColor(textColorRes, null))
            // The size is passed in pixel units, matching the value returned by dimenToPx.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenToPx(DrawableIds.termTextSize))
            // 背景色を追加
            background = ResourcesCompat.getDrawable(resources, backgroundRes, null)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        }
        layout.addView(cell)
    }

    /**
     * Spacers in both rows share one width resource and take their height from the row-specific
     * resource passed in.
     */
    fun addSpacer(layout: LinearLayout, heightRes: Int) {
        layout.addView(
            View(layout.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dimenToPxSize(DrawableIds.spacerWidth),
                    dimenToPxSize(heightRes)
                )
            }
        )
    }

    /**
     * Maps a term label such as "3M" to its field. A null field, or a label outside the listed
     * ones, gives an empty string, so the cell is still added and the columns stay aligned.
     */
    fun getTermValue(item: IdpItemBean, term: String): String {
        return when (term) {
            "14D" -> item.term14d ?: ""
            "1D" -> item.term1d ?: ""
            "7D" -> item.term7d ?: ""
            "1M" -> item.term1m ?: ""
            "2M" -> item.term2m ?: ""
            "3M" -> item.term3m ?: ""
            "4M" -> item.term4m ?: ""
            "5M" -> item.term5m ?: ""
            "6M" -> item.term6m ?: ""
            "7M" -> item.term7m ?: ""
            "8M" -> item.term8m ?: ""
            "9M" -> item.term9m ?: ""
            "10M" -> item.term10m ?: ""
            "11M" -> item.term11m ?: ""
            "12M" -> item.term12m ?: ""
            else -> ""
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): LayoutIdpCardItemBinding {
        return LayoutIdpCardItemBinding.inflate(inflater, parent, false)
    }

    object IdpItemDiffCallback : DiffUtil.ItemCallback<IdpItemBean>() {
        /**
         * The contents compare the whole item with ==.
         */
        override fun areContentsTheSame(oldItem: IdpItemBean, newItem: IdpItemBean): Boolean {
            return oldItem == newItem
        }

        /**
         * When both ids exist they alone decide. If either id is null, items match when
         * institution code, name and type are all equal, so two id-less entries for the same
         * institution and type count as the same item.
         */
        override fun areItemsTheSame(oldItem: IdpItemBean, newItem: IdpItemBean): Boolean {
            if (oldItem.id != null && newItem.id != null) {
                return oldItem.id == newItem.id
            }
            // id が無い場合は機関情報で比較します
            return oldItem.institutionCode == newItem.institutionCode &&
                oldItem.institutionName == newItem.institutionName &&
                oldItem.insType == newItem.insType
        }
    }
}
