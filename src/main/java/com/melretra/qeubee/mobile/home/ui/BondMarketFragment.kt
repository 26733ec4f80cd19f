package com.melretra.qeubee.mobile.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import com.melretra.qeubee.mobile.databinding.FragmentBondMarketBinding
import com.melretra.qeubee.mobile.home.viewmodel.BondMarketViewModel

/**
 * 首页"债市"页：债市卡片的列表。列表向上的剩余滚动先交给 HomeFragment 折叠标题栏。
 */
class BondMarketFragment : BaseBindingFragment<FragmentBondMarketBinding, BondMarketViewModel>() {

    override val viewModel: BondMarketViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[BondMarketViewModel::class.java]
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBondMarketBinding =
        FragmentBondMarketBinding.inflate(inflater, container, false)

    override fun initView() {
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            onPreScrollBridge = { dy -> (parentFragment as? HomeFragment)?.consumeScrollDelta(dy) ?: 0 }
        }
    }

    /** HomeFragment 隐藏或切到其他页时调用：页面进入隐藏状态，停止可见时的工作。 */
    fun onParentPaused() {
        viewModel.onVisibleWorkChanged(false)
    }

    /** HomeFragment 切回债市页并折叠标题栏后调用：列表回到顶部，恢复可见时的工作。 */
    fun refreshFromParent() {
        withBinding { recyclerView.scrollToPosition(0) }
        if (isResumed) viewModel.onVisibleWorkChanged(true)
    }
}
