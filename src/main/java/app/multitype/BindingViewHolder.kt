package app.multitype

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 持有 ViewBinding 的 ViewHolder.
 *
 * @property binding 与此 ViewHolder 关联的 ViewBinding 实例
 */
class BindingViewHolder(
    val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root)
