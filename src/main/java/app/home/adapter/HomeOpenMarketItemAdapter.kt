/*
 * Binds one HomeOpenMarketItemBean per row of the open-market list, writing each nullable field as
 * text and showing "--" for any field that is null.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melretra.qeubee.mobile.databinding.AdapterHomeOpenMarketItemBinding
import com.melretra.qeubee.mobile.home.bean.HomeOpenMarketItemBean
import app.multitype.BaseBindingAdapter
import rc.DateFormatter2
import rc.DateFormatter

class HomeOpenMarketItemAdapter:BaseBindingAdapter<HomeOpenMarketItemBean, AdapterHomeOpenMarketItemBinding>() {

    override fun bindBinding(binding: AdapterHomeOpenMarketItemBinding, item: HomeOpenMarketItemBean, position: Int) {
        bindItemFields(binding, item, position)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): AdapterHomeOpenMarketItemBinding {
        return AdapterHomeOpenMarketItemBinding.inflate(inflater, parent,false)
    }


    private fun bindItemFields(binding: AdapterHomeOpenMarketItemBinding,item:HomeOpenMarketItemBean, position: Int){
        if(item.date == null){
            binding.nameText.text = "--"
        }else {
            // A date that DateFormatter.isToday accepts shows "今日"; any other date shows as MM/dd.
            binding.nameText.text = if (DateFormatter.isToday(item.date)) "今日" else DateFormatter2.formatDate(
                item.date,
                "MM/dd"
            )
        }
        // Fields map to views as they stand: name to changeText, time to volumeText, interest to
        // priceText and value to codeText.
        binding.changeText.text = item.name ?: "--"
        binding.volumeText.text = item.time ?: "--"
        binding.priceText.text = item.interest ?: "--"
        binding.codeText.text = item.value ?: "--"

    }

}
