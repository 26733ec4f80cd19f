/*
 * A generic RecyclerView adapter. A subclass supplies only createBinding and bindBinding, and
 * every holder wraps the resulting ViewBinding. Data lives either in a plain list that is
 * refreshed with notify calls, or in an AsyncListDiffer. The differ is created lazily once
 * isAsyncDiffer() is true and an item callback exists. Every read goes through getDiffer, so both
 * modes share the same accessors. Click handlers are registered by view id or for the whole row,
 * and are installed once per holder when the holder is created; the dispatchers look up the
 * position at click time. When the adapter is attached to a RecyclerView, it finds a
 * LifecycleOwner and observes it. release() runs on onDestroy, or on detach if no owner was found.
 */
package app.multitype

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.ViewIds
import com.blankj.utilcode.util.LogUtils

/**
 * ViewBinding RecyclerView适配器基类
 * 
 * 特性：
 * - 基于ViewBinding，统一使用BindingViewHolder
 * - 支持DiffUtil和传统两种模式
 * - 统一的点击事件处理，支持嵌套触发到外部监听器
 * - 可单独关闭动画
 * - 支持一次性配置父子关系关闭子列表所有项动画
 * - 随生命周期自动释放监听器
 */
abstract class BaseBindingAdapter<T : Any, VB : ViewBinding> : RecyclerView.Adapter<BindingViewHolder>(), DefaultLifecycleObserver {

    /**
     * 动画开关标记，默认关闭
     */
    private var animationEnabled = false
    
    /**
     * 动画标记的 tag key
     */
    companion object {
        /**
         * The key for a Boolean tag on each item view. The tag is false when the holder is created
         * or detached, and true while it is attached to the window. isAnimationTagged reads it.
         */
        val animationTagKey: Int = ViewIds.animationTag

        /** 调用可选回调 */
        private fun invokeCallback(callback: (() -> Unit)?) {
            callback?.invoke()
        }

        /** 分发根视图点击（带bindingAdapterPosition校验） */
        private fun dispatchItemClick(
            holder: BindingViewHolder,
            listener: (Any, Int) -> Unit,
            adapter: BaseBindingAdapter<*, *>,
            v: View
        ) {
            // The position is read when the click happens, not captured at bind time, so a moved
            // row reports its current item. NO_POSITION, for example while the row is being
            // removed, drops the click.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener.invoke(adapter.getItem(pos), pos)
        }

        /** 分发View点击（带bindingAdapterPosition校验） */
        private fun dispatchViewClick(
            holder: BindingViewHolder,
            listener: (View, Any, Int) -> Unit,
            adapter: BaseBindingAdapter<*, *>,
            v: View
        ) {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener.invoke(v, adapter.getItem(pos), pos)
        }

        /** 分发View额外点击（带bindingAdapterPosition校验） */
        private fun dispatchViewExtraClick(
            holder: BindingViewHolder,
            listener: (View, ViewBinding, Any, Int) -> Unit,
            adapter: BaseBindingAdapter<*, *>,
            v: View
        ) {
            val pos = holder.bindingAdapterPosition
            // Unlike the other dispatchers, this one also passes the holder's binding, so the
            // listener can reach sibling views in the same row.
            if (pos != RecyclerView.NO_POSITION) listener.invoke(v, holder.binding, adapter.getItem(pos), pos)
        }

        /** 分发根视图点击（带bindingAdapterPosition校验） */
        private fun dispatchRootClick(
            holder: BindingViewHolder,
            adapter: BaseBindingAdapter<*, *>,
            v: View
        ) {
            val pos = holder.bindingAdapterPosition
            // Reads itemClickListener at click time, so after release() clears it, root clicks do
            // nothing even though the view handler is still installed.
            if (pos != RecyclerView.NO_POSITION) adapter.itemClickListener?.invoke(adapter.getItem(pos), pos)
        }

        /** 分发根视图长按（带bindingAdapterPosition校验） */
        private fun dispatchRootLongClick(
            holder: BindingViewHolder,
            adapter: BaseBindingAdapter<*, *>,
            v: View
        ): Boolean {
            val pos = holder.bindingAdapterPosition
            // Returns false, so the long press is not consumed, when the position is unknown, when
            // no listener is set, or when the listener returns false.
            return pos != RecyclerView.NO_POSITION && (adapter.itemLongClickListener?.invoke(adapter.getItem(pos), pos) == true)
        }
    }

    /**
     * 适配器名称
     */
    private val adapterName = this::class.java.simpleName
    
    // ==================== 数据管理 ====================
    
    private val items = mutableListOf<T>()
    
    /**
     * Created lazily by getDiffer. Once it exists it is always used, even if isAsyncDiffer() later
     * returns false.
     */
    private var asyncDiffer: AsyncListDiffer<T>? = null
    
    /**
     * Defaults to false, and itemCallback defaults to null. So the adapter stays in plain-list
     * mode unless a subclass overrides isAsyncDiffer and getItemCallback.
     */
    private var useAsyncDiffer = false

    private var itemCallback: DiffUtil.ItemCallback<T>? = null

    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null

    // ==================== 生命周期管理 ====================

    /**
     * 已注册观察者的 LifecycleOwner
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * 生命周期观察者是否已注册
     */
    private var lifecycleObserverRegistered = false

    // ==================== 事件监听器 ====================
    
    private val viewItemClickListeners = mutableMapOf<Int, (Any, Int) -> Unit>()
    /**
     * The three maps are keyed by view id. Adding a listener through a setter removes that id from
     * the other maps. If one id did end up in several maps, the later loop in
     * bindViewClickListeners wins, with the extra map bound last.
     */
    private val viewClickListeners = mutableMapOf<Int, (View, Any, Int) -> Unit>()
    private val viewExtraClickListeners = mutableMapOf<Int, (View, ViewBinding, Any, Int) -> Unit>()
    /**
     * Checked only once per holder, at creation in attachItemListeners. A listener set after some
     * holders exist does not reach those holders.
     */
    private var itemClickListener: ((Any, Int) -> Unit)? = null
    private var itemLongClickListener: ((Any, Int) -> Boolean)? = null

    // ==================== 抽象和可重写方法 ====================
    
    /**
     * 创建ViewBinding的抽象方法，子类必须实现
     */
    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    /**
     * 绑定数据的抽象方法，子类必须实现
     */
    abstract fun bindBinding(binding: VB, item: T, position: Int)

    /**
     * 带Payload的数据绑定方法，可选择重写以支持增量更新
     */
    open fun bindBindingWithPayloads(binding: VB, item: T, position: Int, payloads: MutableList<Any>) {
        // By default the payloads are ignored and the row is fully rebound.
        bindBinding(binding, item, position)
    }

    /**
     * 绑定数据包装方法
     */
    open fun bindItem(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        // The cast relies on every holder having been built from this adapter's createBinding.
        bindBinding(holder.typedBinding(), item, position)
    }

    /**
     * 带Payload的数据绑定包装方法
     */
    open fun bindItemPayloads(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // When payloads are empty, the base Adapter forwards to the two-argument onBindViewHolder,
        // which leads to a full bindItem.
        if (payloads.isNotEmpty()) {
            val item = getItem(position)
            bindBindingWithPayloads(holder.typedBinding(), item, position, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 获取DiffUtil.ItemCallback，返回null使用传统列表模式
     */
    open fun getItemCallback(): DiffUtil.ItemCallback<T>? = itemCallback
    
    /**
     * 子类可重写以启用/禁用异步差分模式
     * 控制是否使用DiffUtil进行高效的列表更新
     */
    open fun isAsyncDiffer(): Boolean = useAsyncDiffer

    /**
     * 初始化完成回调，子类可选重写
     */
    open fun onBindingCreated(binding: VB, holder: BindingViewHolder) {}

    /**
     * ViewHolder附加到窗口回调，子类可选重写
     */
    open fun onBindingAttached(binding: VB, holder: BindingViewHolder) {}

    /**
     * ViewHolder与窗口分离回调，子类可选重写
     */
    open fun onBindingDetached(binding: VB, holder: BindingViewHolder) {}

    /**
     * ViewHolder回收回调，子类可选重写
     */
    open fun onBindingRecycled(binding: VB) {}

    /**
     * 动画开关状态变化回调，子类可选重写
     */
    open fun onAnimationToggled(enabled: Boolean) {}

    // ==================== RecyclerView.Adapter 重写 ====================
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // The inflater comes from the parent's context, so item views inflate with the parent's
        // theme.
        val layoutInflater = parent.context.let { 
            LayoutInflater.from(it) 
        }
        val binding = createBinding(layoutInflater, parent)
      // Listeners are attached before onBindingCreated, so a subclass can replace a handler there.
      // The animation tag then starts false because the view is not yet attached.
      val holder =  BindingViewHolder(binding)

           // 绑定事件
        attachItemListeners(holder)
              // 初始化完成，分发给外部
            onBindingCreated(binding, holder)
        holder.itemView.setTag(animationTagKey, false)

        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // 绑定数据
        bindItem(holder, position)

    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Every payload bind goes through bindItemPayloads, which decides between a partial bind
        // and a full rebind.
        bindItemPayloads(holder, position, payloads)

    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        super.onViewAttachedToWindow(holder)
        // 附加到窗口时标记 tag
        holder.itemView.setTag(animationTagKey, true)
        // The tag is set before the callback, so isAnimationTagged already returns true inside
        // onBindingAttached.
        onBindingAttached(holder.typedBinding(), holder)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Cleared before onBindingDetached, so the callback sees false.
        holder.itemView.setTag(animationTagKey, false)

        onBindingDetached(holder.typedBinding(), holder)
    }

    override fun onViewRecycled(holder: BindingViewHolder) {
        super.onViewRecycled(holder)
        // The subclass gets the binding after the base class has handled recycling.
        onBindingRecycled(holder.typedBinding())
    }

    /**
     * 释放适配器资源：清空监听器，移除生命周期观察者并清除引用
     */
    open fun release() {
        // Handlers already set on existing view-id views hold their listener directly and keep
        // firing after this. Only root clicks and long presses read the cleared fields at click
        // time. Resetting the registration flag lets a later attach observe a lifecycle again.
        itemClickListener = null
        itemLongClickListener = null
        viewItemClickListeners.clear()
        viewClickListeners.clear()
        viewExtraClickListeners.clear()
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
        lifecycleObserverRegistered = false
        recyclerView = null
    }

    fun clear() {
        // Releases listeners and the lifecycle link but leaves the data; clearItems empties the
        // data.
        release()
    }

    // ==================== 动画控制 ====================

    /**
     * 设置动画开关状态
     */
    fun setAnimationEnabled(enabled: Boolean) {
        // Does nothing if the value is unchanged, so onAnimationToggled runs only on a real
        // change.
        if (animationEnabled != enabled) {
            animationEnabled = enabled
            LogUtils.d(if (enabled) " Animation enabled" else " Animation disabled")
            onAnimationToggled(enabled)
        }
    }

    /**
     * 获取当前动画开关状态
     */
    val isAnimationEnabled: Boolean get() = animationEnabled

    /**
     * 当前是否启用动画
     */
    fun shouldAnimate(): Boolean = animationEnabled

    /**
     * 通过索引控制子适配器的动画行为
     * 适用于嵌套RecyclerView需要独立管理动画状态的场景
     */
    fun setupNestedAdapter(holder: BindingViewHolder, childAdapterIndex: Int, childAdapter: BaseBindingAdapter<*, *>) {
        // childAdapterIndex is used as a View tag key, so it must be a resource id, as
        // View.setTag(int, Object) requires. The child's animations start off, and the holder's
        // animation tag mirrors that.
        holder.itemView.setTag(childAdapterIndex, childAdapter)

        holder.itemView.setTag(animationTagKey, false)

        childAdapter.setAnimationEnabled(false)
        LogUtils.d("Setup nested adapter animation control")
    }

    /**
     * 动态更新子适配器的动画状态
     */
    fun updateNestedAnimation(holder: BindingViewHolder, childAdapterIndex: Int, enabled: Boolean) {
        // Looks up the adapter that setupNestedAdapter stored under the same key. A missing tag,
        // or one of the wrong type, only logs a warning.
        val childAdapter = holder.itemView.getTag(childAdapterIndex) as? BaseBindingAdapter<*, *>
        if (childAdapter != null) {
            childAdapter.setAnimationEnabled(enabled)

            // Keeps the holder's animation tag in step with the child's new state.
            holder.itemView.setTag(animationTagKey, enabled)

            LogUtils.d("Updated nested adapter animation: $enabled")
        } else {
            LogUtils.w("Child adapter not found for tag: $childAdapterIndex")
        }
    }

    // ==================== 数据管理 ====================

    /**
     * 获取指定位置的数据项
     */
    fun getItem(position: Int): T {
        // In differ mode, reads the differ's current list. A position out of range throws in both
        // modes.
        getDiffer()?.let { return it.currentList[position]!! }
        return items[position]
    }
    

    /**
     * 获取数据列表（非差分模式下返回副本）
     */
    fun getItems(): List<T> = getDiffer()?.currentList ?: items.toList()

    /**
     * 更新数据并提供完成回调
     */
    fun submitListWithCallback(newItems: List<T>?, commitCallback: (() -> Unit)?) {
        // In differ mode, the diff runs asynchronously and the callback fires after the list is
        // committed; a null list empties it. In plain mode, the contents are replaced, fully
        // refreshed, and the callback runs at once.
        getDiffer()?.submitList(newItems) {
            invokeCallback(commitCallback)
        } ?: run {
            items.clear()
            newItems?.let { items.addAll(it) }
            notifyDataSetChanged()
            commitCallback?.invoke()
        }
    }

    /**
     * 增量更新单个Item
     */
    fun updateItem(position: Int, newItem: T, payload: Any?) {
        getDiffer()?.let { differ ->
            val newList = differ.currentList.toMutableList().also { it[position] = newItem }
            differ.submitList(newList)
        } ?: run {
            // In plain mode, a payload leads to bindBindingWithPayloads for that row, and no
            // payload leads to a full rebind.
            items[position] = newItem
            if (payload != null) {
                notifyItemChanged(position, payload)
            } else {
                notifyItemChanged(position)
            }
        }
    }

    // ==================== 无参回调，子类可用 ====================

    /**
     * 更新数据（无回调）
     */
    fun submitList(newItems: List<T>?) {
        submitListWithCallback(newItems, null)
    }

    /**
     * 清空所有数据
     */
    fun clearItems() {
        // submitList(null) empties the differ's list asynchronously. The plain list is cleared at
        // once.
        getDiffer()?.submitList(null) ?: run {
            items.clear()
            notifyDataSetChanged()
        }
    }
    
    private fun getDiffer(): AsyncListDiffer<T>? {
        // Both hooks are consulted on every data access until the differ exists. After that, the
        // stored differ is returned every time.
        if (asyncDiffer == null && isAsyncDiffer() && getItemCallback() != null) {
            asyncDiffer = AsyncListDiffer(this, getItemCallback()!!)
        }
        return asyncDiffer
    }

    /**
     * The count follows the same mode choice as getItem, so the two never read different lists.
     */
    override fun getItemCount(): Int = getDiffer()?.currentList?.size ?: items.size

    // ==================== 事件监听器管理 ====================

    /**
     * 设置View点击监听器
     */
    fun setViewItemClickListener(viewId: Int, listener: ((Any, Int) -> Unit)?) {
        if (listener != null) {
            // A non-null listener takes this view id away from the other two maps. Null removes
            // only this map's entry.
            viewItemClickListeners[viewId] = listener
            viewClickListeners.remove(viewId)
            viewExtraClickListeners.remove(viewId)
        } else {
            viewItemClickListeners.remove(viewId)
        }
    }

    /**
     * 设置View点击监听器
     */
    fun setViewExtraClickListener(viewId: Int, listener: ((View, ViewBinding, Any, Int) -> Unit)?) {
        if (listener != null) {
            viewExtraClickListeners[viewId] = listener
            viewItemClickListeners.remove(viewId)
            viewClickListeners.remove(viewId)
        } else {
            viewExtraClickListeners.remove(viewId)
        }
    }

    /**
     * 设置整个Item的点击监听器
     */
    fun setItemClickListener(listener: ((Any, Int) -> Unit)?) {
        // Must be set before holders are created for the row click to be installed.
        itemClickListener = listener
    }

    /**
     * 绑定所有View点击监听器
     */
    open fun bindViewClickListeners(holder: BindingViewHolder) {
        // 绑定特定View点击（在调用外部监听器前也校验位置）
        for ((viewId, listener) in viewItemClickListeners) {
            // Views missing from a layout are skipped through the null check. Each holder gets its
            // own lambdas, which capture that holder.
            holder.itemView.findViewById<View>(viewId)?.setOnClickListener { v ->
                dispatchItemClick(holder, listener, this, v)
            }
        }

        // 绑定View点击（校验位置）
        for ((viewId, listener) in viewClickListeners) {
            holder.itemView.findViewById<View>(viewId)?.setOnClickListener { v ->
                dispatchViewClick(holder, listener, this, v)
            }
        }

        // The extra map is bound last, so its handler replaces any earlier one on the same view.
        for ((viewId, listener) in viewExtraClickListeners) {
            holder.itemView.findViewById<View>(viewId)?.setOnClickListener { v ->
                dispatchViewExtraClick(holder, listener, this, v)
            }
        }
    }

    /**
     * 绑定Item级别的事件和View点击事件
     */
    fun attachItemListeners(holder: BindingViewHolder) {
        // 绑定Item点击（校验位置）
        if (itemClickListener != null) {
            // The root handler is installed only when a listener exists at creation time.
            holder.itemView.setOnClickListener { v ->
                dispatchRootClick(holder, this, v)
            }
        }

        // 绑定Item长按（校验位置）
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener { v ->
                dispatchRootLongClick(holder, this, v)
            }
        }

        // 绑定View点击事件
        bindViewClickListeners(holder)
    }

    // ==================== 工具方法 ====================

    /** The holder's binding as this adapter's binding type; every holder here came from createBinding. */
    @Suppress("UNCHECKED_CAST")
    private fun BindingViewHolder.typedBinding(): VB = binding as VB

    /**
     * 检查ViewBinding根视图上的动画 tag 是否为 true
     */
    fun isAnimationTagged(binding: ViewBinding): Boolean {
        // A missing or non-Boolean tag counts as false.
        return (binding.root.getTag(animationTagKey) as? Boolean) ?: false
    }

    /**
     * 在视图树中查找LifecycleOwner
     */
    private fun findLifecycleOwner(view: View): LifecycleOwner? {
        return try {
            // Any exception becomes null, so registration falls back to the context.
            view.findViewTreeLifecycleOwner()
        } catch (e: Exception) {
            null
        }
    }


    // ==================== Lifecycle 自动管理 ====================

    /**
     * 注册生命周期观察者
     */
    private fun registerLifecycleObserver(recyclerView: RecyclerView) {
        // This guard stops repeated attaches from adding the observer twice.
        if (lifecycleObserverRegistered) return

        // The view tree is checked first because inside a Fragment it yields the view's owner,
        // while the context is the hosting Activity. Otherwise the context is used.
        val context = recyclerView.context


        // 优先从 ViewTree 中查找（Fragment/Activity 场景）
        var owner: LifecycleOwner? = findLifecycleOwner(recyclerView) ?: if (context is LifecycleOwner) {
            context
        } else {
            null
        }

        // 自动绑定生命周期
        if (owner != null) {
            // The owner is kept so that release() can remove the observer from the same lifecycle.
            lifecycleOwner = owner
            owner.lifecycle.addObserver(this)
            lifecycleObserverRegistered = true
        } else {
            // With no owner, the only automatic cleanup left is the one in
            // onDetachedFromRecyclerView.
            LogUtils.w("Cannot auto-register lifecycle. Please call adapter.onDestroy() manually in onDestroyView().")
        }
    }

    // ==================== DefaultLifecycleObserver 实现 ====================

    override fun onCreate(owner: LifecycleOwner) {
        // This override and the following ones only call super; onDestroy is the only lifecycle
        // event that does work.
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 生命周期销毁时自动清理
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LogUtils.v("Lifecycle onDestroy called, auto cleanup")
        // Cleanup on destroy removes listeners and the observer but leaves the data list in place.
        release() // 调用 release() 进行清理
    }

    // ==================== RecyclerView 生命周期方法 ====================

    /**
     * 绑定到 RecyclerView 时记录引用并注册生命周期观察者
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The reference is stored before registration. Registration happens on every attach, but
        // the guard makes it run only once until release() resets it.
        this.recyclerView = recyclerView
        registerLifecycleObserver(recyclerView)
    }

    /**
     * RecyclerView 分离时自动调用
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // 观察者未注册时在此释放资源
        if (!lifecycleObserverRegistered) {
            // When an owner is registered, detaching does not release anything, and cleanup waits
            // for the owner's onDestroy.
            release()
        }
        this.recyclerView = null
    }
}
