/*
 * Binds one row of the CFETS rate table per ARRBean. The term goes into textView4, and crate,
 * irate and drate go into textView1, textView3 and textView2, each formatted by
 * CommonUtils.formatDecimal5.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.multitype.BaseBindingAdapter
import app.util.CommonUtils
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.ItemFeCfetsBinding
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean

class FeCfetsAdapter : BaseBindingAdapter<ARRBean, ItemFeCfetsBinding>() {


    class FeCfetsDiffCallback : DiffUtil.ItemCallback<ARRBean>() {
        override fun areItemsTheSame(oldItem: ARRBean, newItem: ARRBean): Boolean {
            // Rows are keyed by term. Rate, term and the displayed rates decide whether a row rebinds.
            return oldItem.securityTerm == newItem.securityTerm
        }

        override fun areContentsTheSame(oldItem: ARRBean, newItem: ARRBean): Boolean {
            // rate takes part here even though bindBinding never shows it, so a change to rate
            // alone still rebinds the row with the same visible text.
            return oldItem.rate == newItem.rate &&
                    oldItem.securityTerm == newItem.securityTerm &&
                    oldItem.crate == newItem.crate &&
                    oldItem.irate == newItem.irate &&
                    oldItem.drate == newItem.drate
        }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<ARRBean> = FeCfetsDiffCallback()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemFeCfetsBinding {
        return ItemFeCfetsBinding.inflate(inflater, parent, false)
    }


    override fun isAsyncDiffer() = true

    override fun bindBinding(
        binding: ItemFeCfetsBinding,
        item: ARRBean,
        position: Int
    ) {
        LogUtils.v("onBindItem")
        // The term is shown as it is, without the formatting applied to the three rates.
        binding.textView4.text = item.securityTerm
        binding.textView1.text = CommonUtils.formatDecimal5(item.crate)
        binding.textView3.text = CommonUtils.formatDecimal5(item.irate)
        binding.textView2.text = CommonUtils.formatDecimal5(item.drate)
    }
}
