/*
 * A SmartRefreshLayout that owns one PageStateLayout as its refresh body and sends every child
 * added later, including children inflated from XML, into that body. The appendEnabled XML
 * attribute is read once in the constructor and sets the initial load-more flag. bind can override
 * that flag and returns a PageStateController wired to both layouts. Order matters:
 * stateLayoutReady turns true only after stateLayout itself has been added, so that first addView
 * reaches SmartRefreshLayout directly.
 */
package com.melretra.qeubee.ui.page.state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.paging.SmartRefreshHelper
import res.StyleableAttrs

/**
 * 页面刷新外壳。
 *
 * 说明：
 * - 内部托管 [PageStateLayout] 作为刷新体。
 * - 库默认 LoadMore policy 保持关闭，并通过 View 属性显式启用底部批次追加状态。
 */
class PageRefreshStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : SmartRefreshLayout(context, attrs) {

    /**
     * Declared above init, so it is set before the init block reads it; it is false when the
     * attribute is absent.
     */
    val loadMoreEnabled: Boolean = readLoadMoreAttr(context, attrs)
    val stateLayout: PageStateLayout = PageStateLayout(context)

    private var stateLayoutReady = false

    init {
        SmartRefreshHelper.setup(this, context)
        setEnableLoadMore(loadMoreEnabled)
        // Index -1 appends stateLayout as a direct child of the refresh layout.
        super.addView(
            stateLayout,
            -1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        stateLayoutReady = true
    }

    fun bind(
        refreshEnabledWhenBodyReady: Boolean = true,
        loadingIndicatorDisplayPolicy: PageStateLayout.LoadingIndicatorPolicy =
            PageStateLayout.LoadingIndicatorPolicy.DELAYED,
        appendEnabled: Boolean = loadMoreEnabled,
        loadingPresentation: PageStateLayout.LoadingPresentation = PageStateLayout.LoadingPresentation.FULL_PAGE,
    ): PageStateController {
        // appendEnabled defaults to the XML value, so calling bind() with no arguments keeps it.
        setEnableLoadMore(appendEnabled)
        if (appendEnabled) {
            // Automatic load-more is turned off whenever appending is enabled; when appending is
            // disabled, this setting is left as it was.
            setEnableAutoLoadMore(false)
        }
        // loadingIndicatorEnabled follows appendEnabled rather than a separate argument.
        return PageStateController(
            stateLayout = stateLayout,
            layout = this,
            refreshEnabled = refreshEnabledWhenBodyReady,
            loadingIndicatorDisplayPolicy = loadingIndicatorDisplayPolicy,
            loadingIndicatorEnabled = appendEnabled,
            loadingPresentation = loadingPresentation,
        )
    }

    private fun readLoadMoreAttr(context: Context, attrs: AttributeSet?): Boolean {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PageRefreshStateLayout)
        return try {
            typedArray.getBoolean(StyleableAttrs.PageRefreshStateLayout_appendEnabled, false)
        } finally {
            // Recycled in finally, so the TypedArray is released even if the read throws.
            typedArray.recycle()
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // 初始化完成后，其余子 View 都挂到 stateLayout 下。
        if (!stateLayoutReady || child === stateLayout) {
            super.addView(child, index, params)
            return
        }
        stateLayout.addView(child, index, params)
    }
}
