package ui.tablayout

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melretra.qeubee.ui.databinding.CustomTabTextviewBinding
import app.ui.ColorRes
import app.keyboard.getColorFromApp

/**
 * 基于 TabLayoutMediator 的 Tab 助手, 统一对接 TabLayout 与 ViewPager2
 * 内部管理, 外部只需要简单调用 API
 */
internal class TabLayoutHelper(
    private val fragment: Fragment?, private val activity: FragmentActivity?, private val lifecycleOwner: LifecycleOwner
) {
    /**
     * 用于 Activity 场景
     * @param activity 用于解析 TabLayout 和 ViewPager2 中的生命周期和 Context
     */
    constructor(activity: FragmentActivity) : this(null, activity, activity)
    /**
     * viewLifecycleOwner throws unless the fragment's view exists. This constructor therefore only
     * works between onCreateView and onDestroyView, and release then runs when the view is
     * destroyed.
     */
    constructor(fragment: Fragment) : this(fragment, null, fragment.viewLifecycleOwner)
    /**
     * A Fragment passed here becomes the lifecycle owner itself rather than its view lifecycle, so
     * cleanup waits for the fragment's onDestroy. The activity is null if the fragment is not
     * attached.
     */
    constructor(lifecycleOwner: LifecycleOwner) : this(
        lifecycleOwner as? Fragment,
        lifecycleOwner as? FragmentActivity ?: (lifecycleOwner as? Fragment)?.activity,
        lifecycleOwner
    )

    private data class HorizontalPadding(
        val isRelative: Boolean, val startOrLeft: Int, val endOrRight: Int
    )

    private data class ScrollableTabPaddingState(
        val tabLayout: TabLayout, val tabStrip: View, val tabLayoutPadding: HorizontalPadding, val tabStripPadding: HorizontalPadding
    )

    data class TabStyle(
        @ColorInt val textColor: Int,
        val textSize: Float,
        @DrawableRes val backgroundRes: Int,
        val isBold: Boolean,
        val customBackgrounds: List<Int>? = null
    ) {
        fun getBackgroundResAt(index: Int): Int {
            // With customBackgrounds [a, b], index 1 gives b, and index 2 falls back to
            // backgroundRes. An empty or null list always gives backgroundRes.
            return customBackgrounds?.getOrNull(index) ?: backgroundRes
        }
    }

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private var scrollablePaddingState: ScrollableTabPaddingState? = null

    private var smoothScroll: Boolean? = null

    /**
     * Tab 文字列表, 构造函数中初始化为空列表
     */
    private var titles: List<String> = emptyList()

    /**
     * 当前选中的 Tab 位置
     */
    private var selectedPosition: Int = 0

    /**
     * Tab 尾部间距, 仅滚动模式生效, 最后一个 Tab 不添加间距
     */
    private var tabEndPadding: Int = 0

    /**
     * Tab 左侧 margin, 第一个 Tab 不添加 margin
     */
    private var tabMargin: Int = 0

    /**
     * Tab 子 itemView 内 TextView 左右 padding
     */
    private var tabHorizontalPadding: Int = 0

    /**
     * 预加载页数, 默认 -1 表示不设置, 使用系统默认值
     */
    private var offscreenPageLimit: Int = -1

    /**
     * 标记 lifecycleOwner 是否已注册观察者
     */
    private var lifecycleObserverRegistered = false

    /**
     * lifecycleOwner 销毁时自动触发清理逻辑
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        // This also runs when the owner is destroyed without any setup call, because init
        // registers the observer.
        override fun onDestroy(owner: LifecycleOwner) {
            release()
        }
    }

    /**
     * 标记是否是程序选中 Tab, 用于区分代码触发的选中和用户点击 Tab
     */
    private var updatingSelection = false

    /**
     * 触摸事件拦截开关, true 则拦截
     */
    private var touchInterceptEnabled = false

    /**
     * 选中状态的样式, 未主动设置则使用默认值
     */
    private var selectedStyle: TabStyle = TabStyle(
        textColor = getColorFromApp(ColorRes.selectedTabText), textSize = 14f, backgroundRes = 0, isBold = true
    )

    /**
     * 未选中状态的样式, 未主动设置则使用默认值
     */
    private var unselectedStyle: TabStyle = TabStyle(
        textColor = getColorFromApp(ColorRes.unselectedTabText), textSize = 14f, backgroundRes = 0, isBold = false
    )

    /**
     * Fragment 实例化回调, 如果使用 Fragment 作为 ViewPager2 的 page 必须提供
     */
    private var fragmentCreator: ((Int, String) -> Fragment)? = null

    /**
     * Tab 选中回调, 代码触发的选中不回调
     */
    private var onTabSelectedListener: ((Int) -> Unit)? = null

    /**
     * Tab 再次选中回调, 代码触发的选中不回调
     */
    private var onTabReselectedListener: ((Int) -> Unit)? = null

    /**
     * Tab 自定义字体, null 时按样式使用系统默认的粗体/常规字体
     */
    private var typeface: Typeface? = null

    /**
     * 固定 Tab 宽度, null 表示自适应
     */
    private var tabWidth: Int? = null

    init {
        registerLifecycle()
    }

    /**
     * 设置触摸事件拦截(默认关闭)
     * 返回 this 支持链式调用
     */
    fun setTouchInterceptEnabled(enabled: Boolean = true): TabLayoutHelper {
        touchInterceptEnabled = enabled
        tabLayout?.let { setupTouchListener(it) }
        return this
    }

    /**
     * 设置 Fragment 实例化回调, 方便使用时自定义 Fragment 实例化逻辑
     */
    fun setFragmentCreator(creator: (Int, String) -> Fragment): TabLayoutHelper {
        fragmentCreator = creator
        return this
    }

    /**
     * 设置预加载页数, 默认不设置, 均使用系统默认值
     * 返回 this 支持链式调用
     */
    fun setOffscreenPageLimit(limit: Int): TabLayoutHelper {
        offscreenPageLimit = limit
        return this
    }

    /**
     * 设置 Tab 再次选中的回调
     * 返回 this 支持链式调用
     */
    fun setOnTabReselectedListener(listener: (Int) -> Unit): TabLayoutHelper {
        onTabReselectedListener = listener
        return this
    }

    /**
     * 设置 Tab 选中的回调
     * 返回 this 支持链式调用
     */
    fun setOnTabSelectedListener(listener: (Int) -> Unit): TabLayoutHelper {
        onTabSelectedListener = listener
        return this
    }

    /**
     * 设置 Tab 左侧 margin, 第一个 Tab 不添加 margin
     * 返回 this 支持链式调用
     */
    fun setTabMargin(margin: Int): TabLayoutHelper {
        tabMargin = margin
        tabLayout?.let { applyTabMargins(it) }
        return this
    }

    /**
     * 设置 Tab 尾部间距, 仅滚动模式生效, 最后一个 Tab 不添加间距
     * 返回 this 支持链式调用
     */
    fun setTabEndPadding(padding: Int): TabLayoutHelper {
        // This is only read when tab views are created, so set it before setup. The same applies
        // to setHorizontalPadding and setTabWidth.
        tabEndPadding = padding
        return this
    }

    /**
     * 设置 Tab 子 itemView 内 TextView 左右 padding
     * 返回 this 支持链式调用
     */
    fun setHorizontalPadding(padding: Int): TabLayoutHelper {
        tabHorizontalPadding = padding
        return this
    }

    /**
     * 设置选中状态的自定义背景, 支持链式调用
     * @param backgrounds 按 tab 位置取值, 缺少对应位置时使用样式的 backgroundRes
     */
    fun setCustomBackgrounds(vararg backgrounds: Int): TabLayoutHelper {
        // This only affects the selected style. Calling setSelectedStyle afterwards builds a new
        // TabStyle without customBackgrounds, which drops these, so call this after
        // setSelectedStyle.
        selectedStyle = selectedStyle.copy(customBackgrounds = backgrounds.toList())
        return this
    }
    /**
     * 设置选中状态的样式, 不设置则使用默认样式
     * 返回 this 支持链式调用
     */
    fun setSelectedStyle(
        @ColorInt textColor: Int = getColorFromApp(ColorRes.selectedTabText),
        textSize: Float = 14f,
        @DrawableRes backgroundRes: Int = 0,
        isBold: Boolean = true
    ): TabLayoutHelper {
        // This replaces the whole selected style, including any customBackgrounds. Existing tabs
        // keep their old look until the next updateAllTabs call.
        selectedStyle = TabStyle(textColor, textSize, backgroundRes, isBold)
        return this
    }

    /**
     * 设置未选中状态的样式, 不设置则使用默认样式
     * 返回 this 支持链式调用
     */
    fun setUnselectedStyle(
        @ColorInt textColor: Int = getColorFromApp(ColorRes.unselectedTabText),
        textSize: Float = 14f,
        @DrawableRes backgroundRes: Int = 0,
        isBold: Boolean = false
    ): TabLayoutHelper {
        unselectedStyle = TabStyle(textColor, textSize, backgroundRes, isBold)
        return this
    }

    /** The position of the selected tab. */
    fun getSelectedPosition(): Int = selectedPosition

    /**
     * 设置 Tab 标题列表, 不设置则 Tab 标题为空
     * 返回 this 支持链式调用
     */
    fun setTitles(titles: List<String>): TabLayoutHelper {
        this.titles = titles
        return this
    }
    /**
     * 设置 Tab 标题列表, 支持 vararg(可变长度参数)
     * 返回 this 支持链式调用
     * vararg = 可以传任意个字符串, 系统内部自动转换为数组
     */
    fun setTitles(vararg titles: String): TabLayoutHelper {
        this.titles = titles.toList()
        return this
    }

    /**
     * 设置 Tab 自定义字体
     * @param typeface 传 null 恢复系统默认字体
     * 返回 this 支持链式调用
     */
    fun setTypeface(typeface: Typeface?): TabLayoutHelper {
        this.typeface = typeface
        tabLayout?.let { updateAllTabs(it, selectedPosition) }
        return this
    }

    /**
     * 设置 Tab 宽度
     * @param width 固定像素宽度, null 表示自适应
     * 返回 this 支持链式调用
     */
    fun setTabWidth(width: Int?): TabLayoutHelper {
        tabWidth = width
        return this
    }

    /**
     * 仅根据标题设置 TabLayout, 不关联 ViewPager2
     * @param tabLayout 用于绑定的 TabLayout 控件
     * @param position 初始选中的位置, 默认值为 0(第一个)
     * @return 返回 this, 支持链式
     */
    fun setupWithTitles(tabLayout: TabLayout, position: Int = 0): TabLayoutHelper {
        require(titles.isNotEmpty()) { "Tab titles cannot be empty" }
        // Only the upper bound is clamped. With 3 titles, position 5 becomes 2. A negative value
        // passes through, getTabAt returns null for it, and selectTabAt then selects nothing.
        val safePosition = position.coerceAtMost(titles.lastIndex)

        // 先释放旧资源, 避免重复绑定导致的监听器叠加或内存泄漏
        detach()

        // 重新注册生命周期观察者
        registerLifecycle()

        // 清除已注册的 Tab 选中监听器
        tabLayout.clearOnTabSelectedListeners()

        // 记录 TabLayout 引用
        this.tabLayout = tabLayout

        // 更新默认选中位置
        selectedPosition = safePosition

        // While this flag is set, selections still restyle tabs but never reach
        // onTabSelectedListener or onTabReselectedListener. The finally block clears it even if
        // tab building throws.
        updatingSelection = true

        // 移除所有 Tab 并重新添加
        try {
            tabLayout.removeAllTabs()
            titles.indices.forEach { index ->
                val tab = tabLayout.newTab()
                tab.setCustomView(createTabView(index))
                // Tabs are added unselected so that only safePosition is selected, once, by
                // selectTabAt below.
                tabLayout.addTab(tab, false)
            }
            selectTabAt(tabLayout, safePosition, animate = false)
        } finally {
            // 执行完成后重置标记, 即使抛出异常也保证状态正确
            updatingSelection = false
        }

        // 处理横向滚动模式的内边距
        applyScrollablePadding(tabLayout)

        // 绑定 Tab 选中监听器, 处理样式更新
        bindTabSelectionCallbacks(tabLayout)

        // 设置触摸事件拦截
        setupTouchListener(tabLayout)

        // 应用所有Tab的初始样式
        updateAllTabs(tabLayout, safePosition)

        // 应用 Tab margin
        applyTabMargins(tabLayout)
        return this
    }

    /**
     * 设置 TabLayout 与 ViewPager2 关联
     * 要求 ViewPager2 已设置 adapter, 且页数与标题数一致, 否则跳过绑定
     * @param tabLayout 要关联的 TabLayout
     * @param viewPager 要关联的 ViewPager2
     * @param position 初始选中的位置
     * @param smoothScroll 切换 tab 是否平滑滚动
     * @return 返回 this，支持链式调用
     */
    fun setupWithViewPager(
        tabLayout: TabLayout, viewPager: ViewPager2, position: Int, smoothScroll: Boolean
    ): TabLayoutHelper {
        require(titles.isNotEmpty()) { "Tab titles cannot be empty" }
        val adapter = viewPager.adapter
        if (adapter == null) {
            LogUtils.wTag(
                "TabLayoutHelper", "ViewPager2 adapter is not ready, skip tab binding"
            )
            return this
        }
        // configureTab reads titles[position] for every pager page, so the two counts must match.
        // On a mismatch, as with a missing adapter, this returns without detaching, and any
        // earlier binding stays in place.
        if (adapter.itemCount != titles.size) {
            LogUtils.wTag(
                "TabLayoutHelper",
                "tab title count=${titles.size} does not match ViewPager2 adapter item count=${adapter.itemCount}, skip tab binding"
            )
            return this
        }

        // 计算默认选中位置索引, 不超过最后一个位置
        val safePosition = position.coerceAtMost(titles.lastIndex)

        // 先释放可能存在的旧资源
        detach()

        // 重新注册生命周期观察者
        registerLifecycle()

        // 保存 TabLayout 和 ViewPager 的引用到成员变量
        this.tabLayout = tabLayout
        this.viewPager = viewPager

        // 记录默认选中位置
        selectedPosition = safePosition

        // 直接切到目标页面, 不使用动画
        if (viewPager.currentItem != safePosition) {
            // The mediator builds tabs from the pager and selects the pager's current item, so the
            // pager is moved before attachMediator to make safePosition the initial tab.
            viewPager.setCurrentItem(safePosition, false)
        }

        // 记录是否平滑切换
        this.smoothScroll = smoothScroll

        // 关联 TabLayout 和 ViewPager2
        attachMediator(tabLayout, viewPager, false, true)

        // 配置滚动模式下的内边距
        applyScrollablePadding(tabLayout)

        // 清除已注册的 Tab 选中监听器, 由下面绑定的监听器同步 ViewPager2
        tabLayout.clearOnTabSelectedListeners()

        // 设置标签选择监听器
        bindTabSelectionCallbacks(tabLayout)

        // 设置触摸事件监听
        setupTouchListener(tabLayout)

        // 更新所有标签的样式(选中/未选中状态)
        updateAllTabs(tabLayout, safePosition)

        // 应用自定义间距
        applyTabMargins(tabLayout)
        return this
    }

    /**
     * 设置 TabLayout 与 ViewPager2 Fragment 关联并完成关联绑定
     * 使用 TabLayoutMediator 自动处理 Tab 和 ViewPager2 的关联
     * @param tabLayout 关联的 TabLayout
     * @param viewPager 关联的 ViewPager2
     * @param userInputEnabled 是否开启滑动翻页，默认关闭(false)
     * @param position 初始选中的位置(默认 0)
     * @return 返回 this 支持链式调用
     */
    fun setupWithFragments(
        tabLayout: TabLayout, viewPager: ViewPager2, userInputEnabled: Boolean = false, position: Int = 0
    ): TabLayoutHelper {
        // 参数验证
        require(titles.isNotEmpty()) { "Tab titles cannot be empty" }
        requireNotNull(fragmentCreator) { "Fragment creator must be set" }
        require(fragment != null || activity != null) { "Fragment or Activity is required when using ViewPager2" }
        // 先释放之前可能存在的绑定资源
        detach()

        // 重新注册生命周期观察者
        registerLifecycle()

        // 保存 TabLayout 和 ViewPager2 的引用
        this.tabLayout = tabLayout
        this.viewPager = viewPager

        // 记录当前选中的 Tab 位置
        this.selectedPosition = position

        // 配置 ViewPager2 是否允许用户滑动翻页
        viewPager.isUserInputEnabled = userInputEnabled

        // 若用户指定了预加载页数, 则应用到 ViewPager2
        if (offscreenPageLimit != -1) {
            viewPager.offscreenPageLimit = offscreenPageLimit
        }

        // 适配器使用 FragmentStateAdapter
        val adapter = if (fragment != null) {
            // FragmentStateAdapter(fragment) hosts pages in the fragment's child fragment manager
            // and lifecycle. The activity form below uses the activity's.
            object : androidx.viewpager2.adapter.FragmentStateAdapter(fragment) {
                override fun createFragment(position: Int): Fragment {
                    val title = titles[position]
                    return fragmentCreator!!(position, title)
                }

                /**
                 * Titles are read live, so calling setTitles after setup changes the reported
                 * count and page titles.
                 */
                override fun getItemCount(): Int = titles.size
            }
        } else {
            val act = activity ?: throw IllegalStateException("Cannot setup ViewPager2 without valid Fragment or Activity reference")
            object : androidx.viewpager2.adapter.FragmentStateAdapter(act) {
                override fun createFragment(position: Int): Fragment {
                    val title = titles[position]
                    return fragmentCreator!!(position, title)
                }

                override fun getItemCount(): Int = titles.size
            }
        }

        // 为 ViewPager2 设置适配器
        viewPager.adapter = adapter

        // 使用 TabLayoutMediator 关联 TabLayout 和 ViewPager2
        attachMediator(tabLayout, viewPager, true, true)

        // 配置滚动模式下的内边距
        applyScrollablePadding(tabLayout)

        // 手动绑定 Tab 选中事件监听器
        bindTabSelectionCallbacks(tabLayout)

        // 设置触摸事件拦截(默认禁用触摸拦截)
        setupTouchListener(tabLayout)

        // 确保 ViewPager 切换到指定位置
        if (position in titles.indices) {
            // An out-of-range position leaves the pager on its current page, although
            // selectedPosition still records it.
            updatingSelection = true
            try {
                viewPager.setCurrentItem(position, false)
            } finally {
                updatingSelection = false
            }
        }

        // 初始化所有 Tab 的样式, 并设置选中状态
        updateAllTabs(tabLayout, position)

        // 应用 Tab margin
        applyTabMargins(tabLayout)
        return this
    }

    /**
     * 关联 TabLayout 和 ViewPager2, 滚动模式下随页面滑动同步滚动 TabLayout
     * TabLayoutMediator 负责 TabLayout.Tab 的创建, 点击事件以及ViewPager2 页面切换时的 Tab 同步
     */
    private fun attachMediator(
        tabLayout: TabLayout, viewPager: ViewPager2, autoRefresh: Boolean, smoothScrollTo: Boolean
    ) {
        // autoRefresh is true only for the helper-owned FragmentStateAdapter. A caller's adapter
        // in setupWithViewPager does not rebuild tabs on data changes.
        val mediator = TabLayoutMediator(
            tabLayout, viewPager, autoRefresh, smoothScrollTo
        ) { tab, position -> configureTab(tab, position) }
        mediator.attach()
        tabLayoutMediator = mediator

        // This only positions the TabLayout scroll. Tab selection during swipes comes from the
        // mediator.
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (isScrollable(tabLayout)) {
                    scrollIndicator(tabLayout, position, positionOffset)
                }
            }
        }
        viewPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    /**
     * 为 Tab 设置自定义 View
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(createTabView(position))
    }

    /**
     * 绑定到指定的 TabLayout, 已绑定同一个 TabLayout 时跳过
     */
    fun setTabLayout(tabLayout: TabLayout) {
        // The early return requires both the same layout and a bound listener. Tabs are not
        // rebuilt or restyled here.
        if (this.tabLayout === tabLayout && tabSelectedListener != null) return
        tabSelectedListener?.let { listener -> this.tabLayout?.removeOnTabSelectedListener(listener) }
        // The old layout gets its padding back before the new one has its padding moved.
        restorePadding()
        tabSelectedListener = null
        this.tabLayout = tabLayout
        applyScrollablePadding(tabLayout)
        bindTabSelectionCallbacks(tabLayout)
        setupTouchListener(tabLayout)
    }
    /**
     * 读取 View 的水平 padding 值
     */
    private fun readPadding(view: View): HorizontalPadding {
        return if (view.isPaddingRelative) {
            HorizontalPadding(true, view.paddingStart, view.paddingEnd)
        } else {
            HorizontalPadding(false, view.paddingLeft, view.paddingRight)
        }
    }

    /**
     * 清理监听器、回调和引用
     */
    fun detach() {
        // Unregistering uses the current references, so the fields are cleared only after all
        // removals.
        pageChangeCallback?.let { callback -> viewPager?.unregisterOnPageChangeCallback(callback) }
        tabSelectedListener?.let { listener -> tabLayout?.removeOnTabSelectedListener(listener) }
        restorePadding()
        tabLayoutMediator?.detach()
        tabLayout?.setOnTouchListener(null)
        tabLayoutMediator = null
        pageChangeCallback = null
        tabSelectedListener = null
        tabLayout = null
        viewPager = null
        smoothScroll = null
    }

    /**
     * 获取 Context, 并确保 context 不为空
     * 使用 CustomTabTextviewBinding 作为 Tab 的自定义 view
     */
    private fun createTabView(position: Int): View {
        // fragment.context is null until the fragment is attached, so the code falls back to the
        // activity, then to the bound TabLayout's context.
        val context = fragment?.context ?: activity ?: tabLayout?.context
        ?: throw IllegalStateException("Context not available")
        val binding = CustomTabTextviewBinding.inflate(LayoutInflater.from(context), null, false)
        binding.tabText.text = titles[position]
        layoutTabView(binding, position)
        return binding.root
    }

    /**
     * 统一处理 Tab 创建与恢复的布局构建
     * 配置 binding.tabText 的 padding 与 LayoutParams
     */
    private fun layoutTabView(binding: CustomTabTextviewBinding, position: Int) {
        val root = binding.root
        val textView = binding.tabText
        // The mode is read from the bound field, so every setup assigns this.tabLayout before any
        // tab view is created. If it is null, the tab is laid out as fixed mode.
        val tabLayoutNow = tabLayout
        val isScrollable = tabLayoutNow?.tabMode == TabLayout.MODE_SCROLLABLE

        // 水平 padding
        if (tabHorizontalPadding > 0) {
            textView.setPadding(tabHorizontalPadding, textView.paddingTop, tabHorizontalPadding, textView.paddingBottom)
        }

        // With tabEndPadding 8 and 3 titles, tabs 0 and 1 get 8 px of end padding and tab 2 gets
        // 0. This only applies in scrollable mode.
        val isLast = position == titles.size - 1
        val padding =
            if (tabEndPadding > 0 && !isLast) tabEndPadding
            else 0

        // This requires tabText's parent in the layout to be a FrameLayout. Any other parent fails
        // here with ClassCastException.
        val layoutParams = textView.layoutParams as FrameLayout.LayoutParams

        if (isScrollable) {
            root.setPaddingRelative(0, 0, padding, 0)
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 如果设置固定宽度, 滚动模式也生效
            layoutParams.width = tabWidth ?: ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            root.setPaddingRelative(0, 0, 0, 0)
            if (tabWidth != null) {
                // 固定宽度模式, TextView 也设置宽度
                root.layoutParams = ViewGroup.LayoutParams(tabWidth!!, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.width = tabWidth!!
                layoutParams.gravity = Gravity.CENTER
            } else {
                // 固定模式(自适应): TextView 需要设置宽度
                root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.CENTER
            }
        }
        textView.layoutParams = layoutParams
    }

    /**
     * 释放所有资源并取消注册 lifecycle 对象
     */
    fun release() {
        detach()
        if (lifecycleObserverRegistered) {
            try {
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            } catch (e: Exception) {
            }
            lifecycleObserverRegistered = false
        }
    }

    /**
     * 获取当前选中的 Tab 位置
     */
    fun getCurrentPosition(): Int = selectedPosition

    /**
     * 判断 Tab 是否处于横向滚动模式且设置了 tabMargin
     * @param tabLayout 目标 tabLayout
     * @return 是否需要跟随页面滑动滚动 TabLayout
     */
    private fun isScrollable(tabLayout: TabLayout): Boolean {
        // Both drag-following and post-layout scrolling are skipped when tabMargin is 0, which
        // leaves TabLayout's own scrolling in charge.
        return tabLayout.tabMode == TabLayout.MODE_SCROLLABLE && tabMargin > 0
    }

    /**
     * 滚动模式下, 将 TabLayout 的水平 padding 移到 tabStrip 上
     * 原始 padding 会被记录, 用于之后恢复
     */
    private fun applyScrollablePadding(tabLayout: TabLayout) {
        // 如果 scrollablePaddingState 已存在且对应的为同一个 tabLayout, 跳过重复设置
        if (scrollablePaddingState?.tabLayout === tabLayout) return
        // 若 tabLayout 变化, 则先恢复旧的 padding
        restorePadding()
        // Fixed mode never moves padding and records no state. A zero-padding layout also records
        // none, so each later call checks again.
        if (tabLayout.tabMode != TabLayout.MODE_SCROLLABLE) return

        // tabStrip: TabLayout 的第一个子视图, 承载所有 Tab
        val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return

        // 读取 TabLayout 当前的 padding 信息(包含left/right)
        val tabLayoutPadding = readPadding(tabLayout)
        // 如果两者都为 0，则不需要特殊处理
        if (tabLayoutPadding.startOrLeft == 0 && tabLayoutPadding.endOrRight == 0) return

        // 读取 tabStrip 当前已有的 padding 信息(用于 restore 时恢复)
        val tabStripPadding = readPadding(tabStrip)

        // TabLayout 本身不保留水平 padding, 把原来 padding 合并进 tabStrip
        if (tabLayoutPadding.isRelative) {
            // The guard at the top prevents applying this twice, which would double the padding.
            // For example, TabLayout start/end 16 with strip 0/0 becomes TabLayout 0/0 and strip
            // 16/16. restorePadding reverses this exactly. The moved space then scrolls with the
            // tabs instead of staying fixed at the TabLayout edges.
            tabLayout.setPaddingRelative(0, tabLayout.paddingTop, 0, tabLayout.paddingBottom)
            tabStrip.setPaddingRelative(
                tabStrip.paddingStart + tabLayoutPadding.startOrLeft, tabStrip.paddingTop, tabStrip.paddingEnd + tabLayoutPadding.endOrRight, tabStrip.paddingBottom
            )
        } else {
            tabLayout.setPadding(0, tabLayout.paddingTop, 0, tabLayout.paddingBottom)
            tabStrip.setPadding(
                tabStrip.paddingLeft + tabLayoutPadding.startOrLeft, tabStrip.paddingTop, tabStrip.paddingRight + tabLayoutPadding.endOrRight, tabStrip.paddingBottom
            )
        }

        // 存储 padding-state,用于后续 restore 和避免重复设置
        scrollablePaddingState = ScrollableTabPaddingState(
            tabLayout = tabLayout, tabStrip = tabStrip, tabLayoutPadding = tabLayoutPadding, tabStripPadding = tabStripPadding
        )
    }

    /**
     * 选中指定位置的 Tab 并处理选中状态, 代码触发的选中不会回调到监听器
     */
    fun selectItem(position: Int = selectedPosition, smoothScroll: Boolean = false) {
        // Out-of-range positions are ignored. Without a bound TabLayout, only the position is
        // recorded.
        if (position < 0 || position >= titles.size) return
        selectedPosition = position

        tabLayout?.let { tabs ->
            updatingSelection = true
            try {
                selectTabAt(tabs, position, smoothScroll)
            } finally {
                updatingSelection = false
            }
            updateAllTabs(tabs, position)
        }
    }

    /**
     * 在指定的 TabLayout 中选中指定位置的 Tab
     */
    fun selectTabInLayout(tabLayout: TabLayout, position: Int, smoothScroll: Boolean = false) {
        if (position < 0 || position >= titles.size) return

        // 1. 确保 TabLayout 已正确绑定
        setTabLayout(tabLayout)

        // 2. 记录选中位置
        selectedPosition = position

        // 3. 更新 TabLayout的视觉选中状态
        if (tabLayout.selectedTabPosition != position) {
            // Programmatic selection still restyles tabs through the listener. Only the user
            // callbacks are suppressed.
            updatingSelection = true
            try {
                selectTabAt(tabLayout, position, smoothScroll)
            } finally {
                updatingSelection = false
            }
        } else {
            // Tab 已选中, 仅确保可见
            scrollTabToPosition(tabLayout, position)
        }

        // 4. 更新所有 Tab 的样式, 将当前位置作为选中 Tab
        updateAllTabs(tabLayout, position)
    }

    /**
     * 恢复 TabLayout 与 tabStrip 的原始 padding
     */
    private fun restorePadding() {
        val state = scrollablePaddingState ?: return

        // 恢复 tabStrip 到原始 padding 状态
        applyPadding(state.tabStrip, state.tabStripPadding)

        // 恢复 TabLayout 到原始 padding 状态
        applyPadding(state.tabLayout, state.tabLayoutPadding)

        // 置空, 表示后续没有待恢复的缓存
        scrollablePaddingState = null
    }

    /**
     * 根据当前页面与滑动偏移量计算并设置 TabLayout 的滚动位置
     */
    private fun scrollIndicator(
        tabLayout: TabLayout, position: Int, positionOffset: Float
    ) {
        // 只有在scrollable 的 tabMode 下才需要计算滚动
        if (!isScrollable(tabLayout)) return

        // 获取 tabStrip (TabLayout 第一个子View)
        val linear = tabLayout.getChildAt(0) as? ViewGroup ?: return
        // A zero width means layout has not happened yet, and no scroll offset can be computed
        // from that.
        if (tabLayout.width == 0 || linear.width == 0 || position < 0 || position >= linear.childCount) return

        // 获取当前位置的 Tab View
        val selectedView = linear.getChildAt(position) ?: return

        // 获取下一个 Tab View, 用于滑动过程中的过渡
        val nextView = linear.getChildAt(position + 1)

        // 计算当前 Tab 中心点的 X 坐标
        val selectedCenterX = selectedView.left + selectedView.width / 2f

        // 计算 nextView 中心点的 X 坐标
        // 如果存在下一个选项卡, 则使用下一个选项卡的中心; 如果不存在 (例如处于最后一页), 则保持在当前选项卡的中心
        val nextCenterX = nextView?.let { it.left + it.width / 2f } ?: selectedCenterX

        // 根据 positionOffset 在当前选项卡与下一个选项卡之间计算滚动像素
        val scrollDistance = calculateScrollDistance(
            tabLayout.width, tabLayout.paddingLeft, tabLayout.paddingRight, linear.left, linear.width, selectedCenterX, nextCenterX, positionOffset
        )

        // 直接滚动到计算出的位置
        tabLayout.scrollTo(scrollDistance, 0)
    }

    /**
     * 将 TabLayout 滚动到指定 Tab, 不使用渐进滚动
     * 用于点击 Tab 等非拖拽场景，确保滚动响应迅速
     */
    private fun scrollTabToPosition(tabLayout: TabLayout, position: Int) {
        // 先尝试立即滚动，确保响应速度
        tabLayout.setScrollPosition(position, 0f, true)
        // 在消息队列空闲时再次尝试滚动，以获取准确的布局尺寸
        tabLayout.post {
            // This runs after layout. It is dropped if the TabLayout was replaced or another
            // position was selected in the meantime.
            scrollToSelectedTab(tabLayout, position)
        }
    }

    /**
     * 再次滚动到选中的 Tab, 仅在 TabLayout 与选中位置未变化时执行
     * 未关联 ViewPager2 时额外按滚动模式计算位置
     */
    private fun scrollToSelectedTab(tabLayout: TabLayout, position: Int) {
        // 确认 TabLayout 和 position 未发生变化
        if (this.tabLayout !== tabLayout || selectedPosition != position) return
        tabLayout.setScrollPosition(position, 0f, true)
        // With a pager attached, its page callback drives scrolling, so only the plain-tabs setup
        // computes the position here.
        if (viewPager != null) return
        scrollIndicator(tabLayout, position, 0f)
    }

    /**
     * 切换至指定索引所对应的页面
     * @param position 目标页面索引（必须在有效范围内）
     * @param smoothScroll 切换时是否启用平滑滚动动画
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        // 索引越界检查, 直接返回
        if (position !in titles.indices) return

        val pager = viewPager
        if (pager != null) {
            // Pager模式, 直接转发
            pager.setCurrentItem(position, smoothScroll)
        } else {
            // 无 ViewPager2 时直接选中 TabLayout 中对应的 Tab
            val tabs = tabLayout ?: return
            // Unlike selectItem, this path does not set updatingSelection, so the user selection
            // callback fires.
            if (smoothScroll) {
                val tab = tabs.getTabAt(position)
                if (tab != null) {
                    tab.select()
                    return
                }
            }

            selectTabAt(tabs, position, animate = false)
        }
    }

    /**
     * 选中 TabLayout 中的指定位置
     * 选中状态未变化时不重复选中
     * 如果不是平滑模式在内部调用 scrollTabToPosition 方法, 滚动到对应位置
     */
    private fun selectTabAt(tabLayout: TabLayout, position: Int, animate: Boolean) {
        val targetTab = tabLayout.getTabAt(position) ?: return
        // Selecting a tab that is already selected would dispatch onTabReselected, so that call is
        // skipped.
        if (tabLayout.selectedTabPosition != position) {
            tabLayout.selectTab(targetTab, animate)
        }
        // Animated selections leave scrolling to TabLayout. Non-animated ones scroll at once and
        // again after layout.
        if (!animate) {
            scrollTabToPosition(tabLayout, position)
        }
    }

    /**
     * 绑定 Tab 选中监听器, 统一处理 Tab 选中状态变化回调
     * 适用于任何绑定方式, 包括 ViewPager2 和独立的 TabLayout 模式.
     */
    private fun bindTabSelectionCallbacks(tabLayout: TabLayout) {
        tabSelectedListener?.let { listener -> tabLayout.removeOnTabSelectedListener(listener) }

        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // selectedPosition must be read before it is overwritten, because the previous tab
                // is restyled as unselected from that value. Updating it first also means
                // getCurrentPosition already returns the new tab inside the user callback.
                val oldPosition = selectedPosition
                selectedPosition = tab.position

                val pager = viewPager
                val smooth = smoothScroll
                // Only setupWithViewPager sets smoothScroll. It clears the TabLayout's listeners
                // after the mediator attaches, which also drops the mediator's own tab-to-page
                // listener, so this line is the only place that moves the pager in that mode.
                val shouldSync = smooth != null && pager != null && pager.currentItem != tab.position
                updateTabStyle(tabLayout, oldPosition, false)
                updateTabStyle(tabLayout, tab.position, true)
                if (shouldSync) pager.setCurrentItem(tab.position, smooth)

                // In setupWithViewPager mode, smoothScroll is non-null and the user callback fires
                // only when this tab selection moves the pager. When a swipe selects the tab, the
                // pager is already on that page, so the callback is skipped. In the other modes,
                // detach leaves smoothScroll null, so every non-programmatic selection calls back.
                val shouldCallback = smooth == null || shouldSync
                if (!updatingSelection && shouldCallback) onTabSelectedListener?.invoke(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) {
                updateTabStyle(tabLayout, tab.position, true)
                if (!updatingSelection) onTabReselectedListener?.invoke(tab.position)
            }
        }
        // The listener is kept so that detach and setTabLayout can remove exactly this one.
        tabSelectedListener = listener
        tabLayout.addOnTabSelectedListener(listener)
    }

    /**
     * 设置 TabLayout 触摸事件监听器，处理与父容器的滑动冲突
     */
    private fun setupTouchListener(tabLayout: TabLayout) {
        // 1. 检查拦截关闭, 则移除监听器
        if (!touchInterceptEnabled) {
            tabLayout.setOnTouchListener(null)
            return
        }
        // 2. 拦截手势事件
        val context = tabLayout.context
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        // The down coordinates belong to this listener instance, so re-enabling installs fresh
        // state.
        tabLayout.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // 按下时先禁止父容器拦截事件
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    // Below the slop, nothing is decided. With slop 8, dx 30 and dy 10 keep the
                    // parent from intercepting, while dx 5 and dy 20 hand the gesture back to it.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        // 横向滑动时禁止父容器拦截, 纵向滑动时交还给父容器
                        view.parent?.requestDisallowInterceptTouchEvent(Math.abs(dx) > Math.abs(dy))
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 手势结束后，解除拦截并恢复初始状态
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // 返回 false, 不消费事件, 由 TabLayout 继续处理
            false
        }
    }

    /**
     * 更新所有Tab的样式
     * @param position 当前选中的Tab位置
     */
    private fun updateAllTabs(tabLayout: TabLayout, position: Int) {
        for (i in 0 until tabLayout.tabCount) {
            updateTabStyle(tabLayout, i, i == position)
        }
    }

    /**
     * 注册生命周期观察者(用于自动清理资源)
     */
    private fun registerLifecycle() {
        // This check makes repeated setup calls register the observer only once.
        if (!lifecycleObserverRegistered) {
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            lifecycleObserverRegistered = true
        }
    }

    /**
     * 更新 Tab 的样式
     * @param position Tab位置
     * @param isSelected 是否为选中状态
     */
    private fun updateTabStyle(tabLayout: TabLayout, position: Int, isSelected: Boolean) {
        val tab = tabLayout.getTabAt(position) ?: return
        val view = tab.customView ?: return
        // bind requires the custom view to come from CustomTabTextviewBinding. Tabs without a
        // custom view are skipped above.
        val binding = CustomTabTextviewBinding.bind(view)

        val style = if (isSelected) selectedStyle else unselectedStyle
        val backgroundRes = style.getBackgroundResAt(position)

        binding.tabText.apply {
            setTextColor(style.textColor)
            // The size is applied in dp, so it does not follow the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize)
            // A custom typeface replaces the bold and regular choice for both states.
            val effectiveTypeface = this@TabLayoutHelper.typeface ?: if (style.isBold) boldTypeface else regularTypeface
            setTypeface(effectiveTypeface)
            if (backgroundRes != 0) setBackgroundResource(backgroundRes)
            else background = null
        }
    }

    /**
     * Top and bottom padding keep their current values. Only the horizontal sides are restored.
     */
    private fun applyPadding(view: View, padding: HorizontalPadding) {
        if (padding.isRelative) {
            view.setPaddingRelative(padding.startOrLeft, view.paddingTop, padding.endOrRight, view.paddingBottom)
        } else {
            view.setPadding(padding.startOrLeft, view.paddingTop, padding.endOrRight, view.paddingBottom)
        }
    }

    /**
     * 应用 tab margin, 保留第一个 Tab，为后续 Tab 添加左侧 margin
     */
    private fun applyTabMargins(tabLayout: TabLayout) {
        if (this.tabLayout !== tabLayout) return

        val container = tabLayout.getChildAt(0) as? ViewGroup ?: return

        for (i in 0 until container.childCount) {
            val tabView = container.getChildAt(i)
            val lp = tabView.layoutParams as? ViewGroup.MarginLayoutParams ?: continue
            // With tabMargin 12, tab 0 gets 0 and every later tab gets 12. Both start and left are
            // set so the margin holds in either layout direction.
            val margin = if (i == 0) 0 else tabMargin
            lp.marginStart = margin
            lp.leftMargin = margin
            tabView.layoutParams = lp
        }

        // The scroll is posted because the new margins only take effect after the next layout.
        tabLayout.post { scrollToCurrentPage(tabLayout) }
    }

    /**
     * 将 TabLayout 滚动到 ViewPager2 当前页对应的位置
     */
    private fun scrollToCurrentPage(tabLayout: TabLayout) {
        // 1. 确保 TabLayout 未被替换
        if (this.tabLayout !== tabLayout) return

        // 2. 确保 ViewPager 附着且处于空闲状态, 避免打断用户滑动手势
        val pager = viewPager ?: return
        // Scrolling during a drag or settle would fight the pager's own offset updates.
        if (pager.scrollState != ViewPager2.SCROLL_STATE_IDLE) return

        // 3. 滚动到当前页
        scrollIndicator(tabLayout, pager.currentItem, 0f)
    }

    /**
     * The typefaces are shared by all helper instances and created on first use.
     */
    companion object {
        /**
         * 常规字体 lazy 懒加载: 第一次使用时初始化缓存, 后续复用同一个对象实例
         */
        private val regularTypefaceLazy = lazy { createRegularTypeface() }

        /**
         * 获取常规字体
         */
        private val regularTypeface: Typeface
            get() = regularTypefaceLazy.value

        /**
         * 粗体字体 lazy 懒加载: 第一次使用时初始化缓存, 后续复用同一个对象实例
         */
        private val boldTypefaceLazy = lazy { createBoldTypeface() }

        /**
         * 获取粗体字体
         */
        private val boldTypeface: Typeface
            get() = boldTypefaceLazy.value

        /**
         * 创建粗体字体
         */
        private fun createBoldTypeface(): Typeface {
            return Typeface.defaultFromStyle(Typeface.BOLD)
        }

        /**
         * 创建常规字体
         */
        private fun createRegularTypeface(): Typeface =
            Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}

/**
 * The strip's scroll x that puts the point between the selected tab's centre and the next one's,
 * positionOffset of the way along, in the middle of the visible width, within the scroll range.
 */
private fun calculateScrollDistance(
    width: Int, paddingLeft: Int, paddingRight: Int, stripLeft: Int, stripWidth: Int,
    selectedCenterX: Float, nextCenterX: Float, positionOffset: Float
): Int {
    val center = stripLeft + selectedCenterX + (nextCenterX - selectedCenterX) * positionOffset
    val visibleWidth = width - paddingLeft - paddingRight
    val maxScroll = (stripWidth + paddingLeft + paddingRight - width).coerceAtLeast(0)
    return (center - paddingLeft - visibleWidth / 2f).toInt().coerceIn(0, maxScroll)
}
