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
 * 多类型列表适配器，支持 DiffUtil、ViewBinding 生命周期管理.
 *
 * 特性：
 * - 自动管理 ViewBinding 生命周期
 * - 支持 DiffUtil 差量更新
 * - 自动注册 Lifecycle Observer
 * - 支持点击事件监听
 * - 支持 DefaultLifecycleObserver（onDestroy 时自动清理）
 *
 * 使用示例：
 * ```kotlin
 * class MyAdapter(
 *     private val scope: CoroutineScope
 * ) : MultiTypeAdapter() {
 *
 *     init {
 *         registerDelegate(User::class.java, UserDelegate(scope))
 *     }
 *
 *     override fun createItemCallback(): DiffUtil.ItemCallback<Any> {
 *         return object : DiffUtil.ItemCallback<Any>() {
 *             override fun areItemsTheSame(oldItem: Any, newItem: Any) =
 *                 if (oldItem is User && newItem is User) oldItem.id == newItem.id else false
 *
 *             override fun areContentsTheSame(oldItem: Any, newItem: Any) =
 *                 oldItem == newItem
 *         }
 *     }
 * }
 * ```
 */
abstract class MultiTypeAdapter :
    RecyclerView.Adapter<BindingViewHolder>(),
    DefaultLifecycleObserver {

    private val simpleName = this::class.java.simpleName

    // 简单模式下使用
    private val items = mutableListOf<Any>()

    // DiffUtil 支持（可选）
    private var differ: AsyncListDiffer<Any>? = null

    // 点击事件
    var onItemClick: ((item: Any, position: Int) -> Unit)? = null
    var onItemLongClick: ((item: Any, position: Int) -> Boolean)? = null

    // Lifecycle 管理
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Set once an owner is found and cleared on release, so later attachments skip registration
     * and detaching leaves cleanup to onDestroy.
     */
    private var lifecycleRegistered = false
    private var recyclerView: RecyclerView? = null

    // 类型注册
    private val delegatesByClass = mutableMapOf<Class<*>, ViewHolderDelegate<*>>()
    /**
     * Two-way lookup: view type by the item's exact class, and class by view type when holders are
     * created or bound.
     */
    private val viewTypesByClass = mutableMapOf<Class<*>, Int>()
    private val classesByViewType = mutableMapOf<Int, Class<*>>()
    /**
     * View types are handed out as 0, 1, 2… in registration order.
     */
    private var viewTypeCounter = 0

    // 列表动画配置
    private var animationEnabled = false

    // ==================== 子类配置 ====================

    /**
     * 是否启用 DiffUtil，默认为 true
     */
    open val diffEnabled: Boolean = true

    /**
     * 创建 DiffUtil 回调
     * 仅当 [diffEnabled] 为 true 时被调用
     */
    abstract fun createItemCallback(): DiffUtil.ItemCallback<Any>?

    // ==================== 类型注册 ====================

    /**
     * 注册类型与委托的映射关系
     *
     * @param itemClass 数据类型
     * @param delegate 对应的视图委托
     */
    fun registerDelegate(
        itemClass: Class<*>,
        delegate: ViewHolderDelegate<*>
    ) {
        // Registering a class again gives it a fresh view type and replaces its delegate. The
        // older view type still resolves to that class, and so to the new delegate.
        val viewType = viewTypeCounter++
        delegatesByClass[itemClass] = delegate as ViewHolderDelegate<ViewBinding>
        viewTypesByClass[itemClass] = viewType
        classesByViewType[viewType] = itemClass
    }

    // ==================== 类型获取 ====================

    /**
     * 根据数据项获取 ViewType
     *
     * @param item 数据项
     * @return ViewType 标识
     */
    fun getViewTypeFor(item: Any): Int {
        // Matched by exact runtime class, so a subclass of a registered type throws unless it is
        // registered itself.
        val itemClass = item::class.java
        return viewTypesByClass[itemClass]
            ?: throw IllegalArgumentException("未注册的类型: ${itemClass.simpleName}")
    }

    /**
     * 根据 ViewType 获取对应的委托
     *
     * @param viewType ViewType 标识
     * @return 对应的 [ViewHolderDelegate]
     */
    fun getDelegateForViewType(viewType: Int): ViewHolderDelegate<*> {
        val itemClass = classesByViewType[viewType]
            ?: throw IllegalArgumentException("未知的 ViewType: $viewType")
        // Cannot be null, since every class stored in classesByViewType was put into
        // delegatesByClass by the same registration.
        return delegatesByClass[itemClass]!!
    }

    // ==================== Adapter 可重写方法 ====================

    /**
     * 绑定数据到 ViewHolder
     *
     * 在子类中重写此方法以自定义绑定逻辑。
     *
     * @param holder ViewHolder 实例
     * @param position 项目位置
     */
    open fun bindItem(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        val delegate = getDelegateForViewType(getItemViewType(position))

        @Suppress("UNCHECKED_CAST")
        (delegate as ViewHolderDelegate<ViewBinding>).bind(holder.binding, item, position)
    }

    /**
     * 部分更新绑定（可选实现）
     *
     * 在子类中重写此方法以自定义部分更新逻辑。
     *
     * @param holder ViewHolder 实例
     * @param position 项目位置
     * @param payloads 更新载荷
     */
    open fun bindItemPartial(
        holder: BindingViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Empty payloads mean a full bind. The base adapter forwards to the two-argument
        // onBindViewHolder, which calls bindItem.
        if (payloads.isEmpty()) {
            // 无载荷，按全量更新处理
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val item = getItem(position)
        val delegate = getDelegateForViewType(getItemViewType(position))

        @Suppress("UNCHECKED_CAST")
        (delegate as ViewHolderDelegate<ViewBinding>).bindWithPayloads(
            holder.binding,
            item,
            position,
            payloads
        )
    }

    /**
     * ViewHolder 附加到窗口
     *
     * 在子类中重写此方法以自定义附加逻辑。
     *
     * @param holder ViewHolder 实例
     */
    open fun onItemViewAttached(holder: BindingViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The tag tracks attachment: false on creation and after detach, true while attached to
        // the window.
        holder.itemView.setTag(attachedTagKey, true)

        val delegate = getDelegateForViewType(holder.itemViewType)

        @Suppress("UNCHECKED_CAST")
        (delegate as ViewHolderDelegate<ViewBinding>).onViewAttached(
            holder.binding,
            holder
        )
    }

    /**
     * ViewHolder 从窗口分离
     *
     * 在子类中重写此方法以自定义分离逻辑。
     *
     * @param holder ViewHolder 实例
     */
    open fun onItemViewDetached(holder: BindingViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.setTag(attachedTagKey, false)

        val delegate = getDelegateForViewType(holder.itemViewType)

        @Suppress("UNCHECKED_CAST")
        (delegate as ViewHolderDelegate<ViewBinding>).onViewDetached(
            holder.binding,
            holder
        )
    }

    /**
     * ViewHolder 被回收
     *
     * 在子类中重写此方法以自定义回收逻辑。
     *
     * @param holder ViewHolder 实例
     */
    open fun onItemViewRecycled(holder: BindingViewHolder) {
        super.onViewRecycled(holder)

        val delegate = getDelegateForViewType(holder.itemViewType)

        @Suppress("UNCHECKED_CAST")
        (delegate as ViewHolderDelegate<ViewBinding>).onViewRecycled(holder.binding)
    }

    // ==================== Adapter 方法 ====================

    /**
     * 设置列表动画启用状态
     *
     * @param enabled 是否启用动画
     */
    fun setAnimationEnabled(enabled: Boolean) {
        // Logs only on an actual change.
        if (animationEnabled != enabled) {
            animationEnabled = enabled
            if (enabled) {
                LogUtils.d("Animation enabled")
            } else {
                LogUtils.d("Animation disabled")
            }
        }
    }

    /**
     * 提交数据列表，支持 DiffUtil 差量更新
     *
     * 在子类中重写 [createItemCallback] 并设置 [diffEnabled] 为 true 时，
     * 调用此方法将使用 DiffUtil 进行差量更新。
     *
     * @param newItems 新的数据列表
     */
    fun submitItems(newItems: List<Any>?) {
        // With a differ, the diff is computed off the main thread and changes are dispatched when
        // it finishes. A null list clears it.
        val differ = ensureDiffer()
        if (differ != null) {
            differ.submitList(newItems)
        } else {
            // 降级到简单替换（如果不支持 DiffUtil）
            items.clear()
            // Null and empty both leave the list empty. The whole list is redrawn because no diff
            // is available.
            if (!newItems.isNullOrEmpty()) {
                items.addAll(newItems)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 是否启用了列表动画
     */
    fun isAnimationEnabled(): Boolean = animationEnabled

    /**
     * 数据项数量
     */
    override fun getItemCount(): Int {
        // Uses the differ's list whenever diffing is enabled. items is filled only by the fallback
        // path of submitItems.
        val differ = ensureDiffer()
        return differ?.currentList?.size ?: items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return getViewTypeFor(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Registered on first attachment; the observer then drives cleanup through onDestroy.
        registerLifecycleObserver(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // With an observer, cleanup waits for onDestroy, so detaching and reattaching keeps the
        // click callbacks. Without one, resources are released here.
        if (!lifecycleRegistered) {
            releaseResources()
        }
        this.recyclerView = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LogUtils.v("Lifecycle onDestroy called, auto cleanup")
        releaseResources()
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        bindItemPartial(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val delegate = getDelegateForViewType(viewType)

        val inflater = LayoutInflater.from(parent.context)
        @Suppress("UNCHECKED_CAST")
        val binding = (delegate as ViewHolderDelegate<ViewBinding>).createBinding(inflater, parent)

        val holder = BindingViewHolder(binding)

        // Listeners are installed only if the callbacks are already set when the holder is
        // created. They are read at click time, so a callback replaced later takes effect.
        setupItemListeners(holder)

        // Runs after the item listeners are set, so a delegate setting its own click listener
        // replaces the adapter's.
        delegate.onViewHolderCreated(binding, holder)

        holder.itemView.setTag(attachedTagKey, false)

        return holder
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        onItemViewAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        onItemViewDetached(holder)
    }

    override fun onViewRecycled(holder: BindingViewHolder) {
        onItemViewRecycled(holder)
    }

    /**
     * 获取指定位置的数据项
     *
     * @param position 数据项位置
     * @return 数据项
     */
    fun getItem(position: Int): Any {
        val differ = ensureDiffer()
        // Position must be below getItemCount; both list kinds throw otherwise.
        return if (differ != null) differ.currentList[position] else items[position]
    }

    // ==================== 内部辅助 ====================

    /**
     * 确保 differ 已初始化（如果需要）
     */
    private fun ensureDiffer(): AsyncListDiffer<Any>? {
        // Created lazily because the subclass overrides of diffEnabled and createItemCallback
        // cannot be relied on while this class is constructed. Once created, the differ is kept.
        // If diffing is off or the callback is null, the plain list is used on every call.
        if (differ == null && diffEnabled && createItemCallback() != null) {
            differ = AsyncListDiffer(this, createItemCallback()!!)
        }
        return differ
    }

    /**
     * 自动注册 Lifecycle Observer
     *
     * 优先 ViewTreeLifecycleOwner.get(view) → Context.getLifecycle() → 无操作
     */
    private fun registerLifecycleObserver(view: RecyclerView) {
        if (lifecycleRegistered) return

        // 优先使用 ViewTree，其次尝试从 Context 获取
        (findLifecycleOwner(view) ?: view.context as? LifecycleOwner)?.let { owner ->
            lifecycleOwner = owner
            owner.lifecycle.addObserver(this)
            lifecycleRegistered = true
            LogUtils.v("Auto-registered lifecycle observer")
            return
        }

        // 备选：使用 ViewTree 查找
        val lifecycleOwner = findLifecycleOwner(view)
        if (lifecycleOwner != null) {
            this.lifecycleOwner = lifecycleOwner
            lifecycleOwner.lifecycle.addObserver(this)
            lifecycleRegistered = true
            LogUtils.v("Auto-registered lifecycle observer")
        } else {
            // With no owner nothing calls onDestroy, so resources are released on detach instead.
            LogUtils.w("Cannot auto-register lifecycle")
        }
    }

    /**
     * 查找 LifecycleOwner（通过 ViewTree API）
     */
    private fun findLifecycleOwner(view: View): LifecycleOwner? {
        // Any exception from the lookup is treated as no owner.
        return try {
            view.let { it.findViewTreeLifecycleOwner() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置 Item 点击与长按监听
     */
    private fun setupItemListeners(holder: BindingViewHolder) {
        if (onItemClick != null) {
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                // NO_POSITION, for example for a removed item, is ignored instead of indexing the
                // list.
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick?.invoke(getItem(pos), pos)
                }
            }
        }

        if (onItemLongClick != null) {
            holder.itemView.setOnLongClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed.
                    onItemLongClick?.invoke(getItem(pos), pos) ?: false
                } else {
                    false
                }
            }
        }
    }

    /**
     * 释放所有资源
     */
    private fun releaseResources() {
        // Dropping the callbacks releases whatever they capture. Listeners already on views then
        // do nothing.
        onItemClick = null
        onItemLongClick = null
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
        lifecycleRegistered = false
        recyclerView = null
    }

    // ==================== 委托接口 ====================

    interface ViewHolderDelegate<VB : ViewBinding> {
        /**
         * 创建对应的 ViewBinding 实例
         */
        fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB

        /**
         * 绑定数据到 ViewBinding
         */
        fun bind(binding: VB, item: Any, position: Int)

        /**
         * ViewHolder 创建后回调（可选）
         */
        fun onViewHolderCreated(binding: VB, holder: BindingViewHolder) {}

        /**
         * ViewHolder 附加到窗口
         */
        fun onViewAttached(binding: VB, holder: BindingViewHolder) {}

        /**
         * ViewHolder 从窗口分离
         */
        fun onViewDetached(binding: VB, holder: BindingViewHolder) {}

        /**
         * ViewHolder 被回收
         */
        fun onViewRecycled(binding: VB) {}

        /**
         * 部分更新绑定（可选实现）
         */
        fun bindWithPayloads(binding: VB, item: Any, position: Int, payloads: List<Any>) {
            // The default ignores payloads and does a full bind.
            bind(binding, item, position)
        }
    }

    companion object {
        // View Tag Key for storing attachment state
        private val attachedTagKey = ViewIds.attachedStateTag
    }
}
