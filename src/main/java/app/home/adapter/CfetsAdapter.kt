/*
 * Binds each CFETS row's three time labels and gives each row its own nested vertical list.
 * onBindingCreated builds one FeCfetsAdapter per view holder and stores it in the item view's tag.
 * bindBinding later fetches it from that tag and hands it the row's dataList only when the list
 * differs from what it already holds. All nested lists share one lazily created view pool.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.ResourceIds2
import app.util.CommonUtils
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.LayoutFeCfetsBinding
import com.melretra.qeubee.mobile.home.bean.GlobalCFETSBean

class CfetsAdapter : BaseBindingAdapter<GlobalCFETSBean, LayoutFeCfetsBinding>() {
    /**
     * One pool for every nested RecyclerView this adapter creates. It keeps up to 10 recycled
     * views of view type 0, so rows can reuse each other's child views.
     */
    private val recycledPool by lazy {
        RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 10)
        }
    }
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): LayoutFeCfetsBinding {
        return LayoutFeCfetsBinding.inflate(inflater, parent, false)
    }

    override fun bindBinding(binding: LayoutFeCfetsBinding, item: GlobalCFETSBean, position: Int) {
        LogUtils.v("onBindItem")
        binding.textView1.text = formatTime(item.cTime)
        binding.textView3.text = formatTime(item.iTime)
        binding.textView2.text = formatTime(item.dTime)
        (binding.root.getTag(ResourceIds2.nested_adapter_tag) as? FeCfetsAdapter)?.let {
            // This uses list equality, so an equal list made of new instances still skips
            // submitList.
            if (it.getItems() != item.dataList){
                LogUtils.i("Updating cfets data for position $position")
                it.submitList(item.dataList)
            } else{
                LogUtils.i("cfets data unchanged for position $position")
            }
        }
    }

    /**
     * Null, or a value CommonUtils treats as empty, shows "--". Otherwise every space becomes a
     * line break, so "A B" shows on two lines.
     */
    private fun formatTime(time: String?): String {
        time?.let { t ->
            if (CommonUtils.isEmptyValue(t)) return "--"
            return t.replace(" ", "\n", false)
        } ?: return "--"
    }

    override fun onBindingCreated(
        binding: LayoutFeCfetsBinding,
        viewHolder: BindingViewHolder
    ) {
        //加载嵌套内容
        LogUtils.v("onViewHolderCreated")
        val adapter = FeCfetsAdapter()
        binding.recyclerView.apply {
            setRecycledViewPool(recycledPool)
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            itemAnimator = null  // 禁用嵌套动画
            setItemViewCacheSize(10)  // 设置适中的缓存大小
        }.adapter = adapter
        // bindBinding reads this tag back under the same key, so it has to be set here, before the
        // first bind.
        viewHolder.itemView.setTag(ResourceIds2.nested_adapter_tag, adapter)
    }
}
