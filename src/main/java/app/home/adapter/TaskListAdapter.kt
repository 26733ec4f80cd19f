/*
 * Lists tasks in rows that show a qbMi value, content with one highlighted bracketed segment, a
 * numbered label and a done or to-do status button. setTasks compares lists by size alone,
 * reporting overlapping rows as changed and inserting or removing the tail. Tapping the status of
 * a task that is not done forwards that task to the registered TaskClickListener, unless
 * ThrottleGate is within its interval.
 */
package app.home.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.bean.TaskBean
import kotlin.math.min

class TaskListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held as a private copy made in setTasks, so later changes to the caller's list do not reach
     * it.
     */
    private var tasks: List<TaskBean> = emptyList()
    private var listener: TaskClickListener? = null

    interface TaskClickListener {
        fun onTaskClick(task: TaskBean)
    }

    fun setTaskClickListener(listener: TaskClickListener) {
        this.listener = listener
    }

    fun setTasks(tasks: List<TaskBean>?) {
        val newTasks = (tasks ?: emptyList()).toList()
        // A list equal (by ==) to the current one causes no notification.
        if (this.tasks != newTasks) {
            val oldSize = this.tasks.size
            this.tasks = newTasks
            // Overlapping rows are reported as changed, and then the tail is inserted or removed.
            // For example, going from 3 to 5 tasks changes 0..2 and inserts 2 at position 3. Going
            // from 4 to 2 changes 0..1 and removes 2 at position 2.
            val commonItemCount = min(oldSize, newTasks.size)
            if (commonItemCount > 0) {
                notifyItemRangeChanged(0, commonItemCount)
            }
            if (newTasks.size > oldSize) {
                notifyItemRangeInserted(oldSize, newTasks.size - oldSize)
            } else if (newTasks.size < oldSize) {
                notifyItemRangeRemoved(newTasks.size, oldSize - newTasks.size)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TaskViewHolder) {
            val task = tasks[position]

            holder.container.background = AppCompatResources.getDrawable(context, R.drawable.bg_task_item)
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_task))
            // Null shows --, zero shows 0, and any other value gets a + prefix, so 5 shows +5.
            holder.qbMiText.text = if (task.qbMi == null) "--" else if (task.qbMi == 0) "0" else "+${task.qbMi}"
            holder.qbMiText.setTextColor(context.getColor(R.color.task_highlight))

            // Only status 1 counts as done. Null or any other value shows the to-do text and
            // background.
            if (task.status != null && task.status == 1) {
                holder.statusText.text = "已完成"
                holder.statusText.background = AppCompatResources.getDrawable(context, R.drawable.bg_task_done)
            } else {
                holder.statusText.background = AppCompatResources.getDrawable(context, R.drawable.bg_task_todo)
                holder.statusText.text = "去完成"
            }

            bindHighlightedText(holder.contentText, task.content)
            // Positions 0 to 3 get a numeral. From position 4 on, the label is the prefix alone.
            holder.indexText.text = "任务" + toChineseNumber(position)
            val adapter = this
            // The task is captured at bind time, but the listener is read at click time, so a
            // listener set later still receives clicks.
            holder.statusText.setOnClickListener { view -> handleClick(task, adapter, view) }
        }
    }

    private fun handleClick(task: TaskBean, adapter: TaskListAdapter, view: View) {
        // Clicks that the shared ThrottleGate reports as within its interval are dropped, as are
        // clicks on done tasks.
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        if (task.status != null && task.status == 1) {
            return
        }
        adapter.listener?.onTaskClick(task)
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    private fun toChineseNumber(position: Int): String {
        return when (position) {
            0 -> "一"
            1 -> "二"
            2 -> "三"
            3 -> "四"
            else -> ""
        }
    }

    // Colors the part between 【 and 】 (inclusive)
    private fun bindHighlightedText(textView: TextView, content: String?) {
        if (content == null || content.isEmpty()) {
            textView.text = ""
            return
        }

        try {
            // This needs a 【 with the first 】 after it. For example, a】b【c】 has its first 】 before
            // the 【, so it stays plain.
            if (content.indexOf("【") != -1 && content.indexOf("】") > content.indexOf("【")) {
                // Example: ab【cd】ef splits into ab, the colored 【cd】 and ef. Only the first
                // bracketed segment is colored.
                val prefix = content.substring(0, content.indexOf("【"))
                val spannableBuilder = SpannableStringBuilder(prefix)
                val highlightText = content.substring(
                    content.indexOf("【"),
                    content.indexOf("】") + 1
                )
                val spannableString = SpannableString(highlightText)
                val colorSpan = ForegroundColorSpan(context.getColor(R.color.task_highlight))
                spannableString.setSpan(colorSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableBuilder.append(spannableString)
                val suffix = content.substring(content.indexOf("】") + 1)
                spannableBuilder.append(suffix)
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.highlightColor = context.getColor(R.color.task_press_highlight)
                textView.text = spannableBuilder
            } else {
                textView.text = content
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.ll_task)
        val icon: ImageView = itemView.findViewById(R.id.iv_task_icon)
        val qbMiText: TextView = itemView.findViewById(R.id.tv_task_qb_mi)
        val contentText: TextView = itemView.findViewById(R.id.tv_task_content)
        val indexText: TextView = itemView.findViewById(R.id.tv_task_index)
        val statusText: TextView = itemView.findViewById(R.id.tv_task_status)
    }
}
