/*
 * Base for bond detail fragments that load data lazily once per view and can share a rendered view
 * as an image. ensureLoaded, called on each resume, runs the subclass's loadData only while
 * dataLoaded is false, and onDestroyView clears the flag so a recreated view loads again. onAttach
 * records the host as a refresh callback and takes an instance key from it when it has the
 * matching type. shareImage turns getShareView's view into a bitmap and previews it in a share
 * dialog.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import com.melretra.qeubee.mobile.market.BondDetailActivity
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import app.live.util.ShareImageGenerator
import app.push.BaseFragment
import app.refresh.RefreshCallback
import app.share.ChartDialogStyle
import app.share.ShareDialog

/**
 * 债券详情页 Fragment 的基类
 * 提供懒加载标志 [dataLoaded] 和通用的分享入口
 */
abstract class DetailBaseFragment<T : ViewDataBinding, VM : BaseViewModel> : BaseFragment<T, VM>() {

    /**
     * Set only when the host implements RefreshCallback, and nulled again in onDetach.
     */
    protected var callback: RefreshCallback? = null
    /** 所属 BondDetailActivity 实例的标识 */
    protected var instanceKey: String = ""

    /** 是否已加载数据，用于懒加载控制 */
    protected var dataLoaded = false

    /** 分享图的标题，子类可重写自定义 */
    open fun getShareTitle(): String = ""

    /** 分享图的描述文字，子类可重写自定义 */
    open fun getShareDescription(): String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RefreshCallback) {
            callback = context
        }
        // 获取 Activity 实例标识
        if (context is BondDetailActivity) {
            // The key is the host's identity hash code as text, and it stays empty for any other
            // host.
            instanceKey = System.identityHashCode(context).toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 重置数据加载状态，下次 ensureLoaded 时会重新加载
        dataLoaded = false
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onResume() {
        super.onResume()
        // 懒加载：尚未加载时加载数据
        ensureLoaded()
    }

    /** 懒加载入口 */
    fun ensureLoaded() {
        if (!dataLoaded) {
            loadData()
            // The flag marks a load as started, not finished; a failed load is not repeated by
            // ensureLoaded until onDestroyView resets the flag.
            dataLoaded = true
        }
    }

    /** 加载数据，由子类实现 */
    abstract fun loadData()

    /** 获取分享图目标视图，null 表示不支持分享 */
    open fun getShareView(): View? = null

    /** 生成分享图并弹出分享对话框 */
    open fun shareImage() {
        // Sharing does nothing when the subclass offers no view or the fragment has no activity.
        val view = getShareView() ?: return
        val hostActivity = activity ?: return

        val generator = ShareImageGenerator(hostActivity)
        generator.generateShareImage(
            targetView = view,
            bondName = getShareTitle(),
            bondCode = getShareDescription()
        ) { bitmap ->
            if (bitmap != null) {
                val dialog = ShareDialog(hostActivity, ChartDialogStyle.IMAGE_ONLY)
                dialog.showPreview(bitmap)
            } else {
                Toast.makeText(hostActivity.applicationContext, "生成分享图片失败", Toast.LENGTH_SHORT).show()
            }
            // The generator is cancelled after either outcome, once the bitmap has been handled.
            generator.cancel()
        }
    }
}
