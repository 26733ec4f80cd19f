/*
 * Drives a sign-in screen that shows a seven-column grid of sign-in records with a cumulative
 * count, a list of today's tasks with explanation and disclaimer text, and dialogs for rewards and
 * point balances. initData starts the view model, and initObservable routes its page state, data
 * streams and one-shot events into the render and dialog methods. A task tap asks the view model
 * whether to continue. When it agrees, MainActivity opens after a 500 ms wait and receives the
 * task URL. Dialogs shown through showDialog are tracked in a list, and the destroy hook
 * registered in initView dismisses any that are still open.
 */
package com.melretra.qeubee.mobile.home

import app.home.adapter.HomeDetailAdapter
import app.home.adapter.TaskListAdapter
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.MainActivity
import com.melretra.qeubee.mobile.databinding.ActivitySignInBinding
import com.melretra.qeubee.mobile.home.bean.AppTodayTasks
import com.melretra.qeubee.mobile.home.bean.QMiBean
import com.melretra.qeubee.mobile.home.bean.SignInClickListBean
import com.melretra.qeubee.mobile.home.bean.TaskBean
import com.melretra.qeubee.mobile.home.viewmodel.SignInViewModel
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateLayout
import app.util.SessionManager
import app.util.ThrottleGate
import app.calendar.trend.ExpiryDialog
import app.calendar.trend.MessageDialog

class SignInActivity : BaseVMVBActivity<ActivitySignInBinding, SignInViewModel>() {

    /**
     * Built on first read of viewModel and reused afterwards; NONE mode puts no locking around
     * that first creation.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { createViewModel(SignInViewModel::class.java) }

    private lateinit var signInAdapter: HomeDetailAdapter
    private lateinit var taskAdapter: TaskListAdapter

    /**
     * Holds only dialogs that are currently open: showDialog adds each one, and its dismiss
     * listener removes it again.
     */
    private val dialogs = mutableListOf<Dialog>()

    override val viewModel: SignInViewModel
        get() = viewModelLazy.value

    override fun inflateBinding(inflater: LayoutInflater): ActivitySignInBinding {
        return ActivitySignInBinding.inflate(inflater)
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.initialize()
    }

    override fun initView() {
        with(requireBinding()) {
            // 设置点击事件
            imageTwo.setOnClickListener(::onBackClick)
            itemTwo.setOnClickListener(::onQMiClick)

            // 签到记录
            recyclerOne.layoutManager = GridLayoutManager(this@SignInActivity, 7)
            signInAdapter = HomeDetailAdapter(this@SignInActivity)
            recyclerOne.adapter = signInAdapter
            // Turns off item animations, so submitted updates redraw without change animations.
            recyclerOne.itemAnimator = null

            // 今日任务
            recyclerTwo.layoutManager = LinearLayoutManager(this@SignInActivity)
            taskAdapter = TaskListAdapter(this@SignInActivity)
            recyclerTwo.adapter = taskAdapter
            recyclerTwo.itemAnimator = null

            // 设置任务点击监听
            taskAdapter.setTaskClickListener(object : TaskListAdapter.TaskClickListener {
                override fun onTaskClick(task: TaskBean) {
                    // A null task id is sent as an empty string, and navigation happens only when
                    // onTaskClicked returns true.
                    if (viewModel.onTaskClicked(SessionManager.getUsername(), task.id ?: "")) {
                        // 延迟跳转
                        wait(500L) {
                            // MainActivity 按类名启动
                            val intent = Intent(this@SignInActivity, MainActivity::class.java).apply {
                                // REORDER_TO_FRONT brings an existing MainActivity instance
                                // forward instead of stacking a new one on top.
                                putExtra("key_main_jump_code", task.url)
                                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            }
                            startActivity(intent)
                        }
                    }
                }
            })

            // 清理时关闭所有对话框
            onDestroy {
                // Registered during initView, so dialog cleanup runs once the activity is
                // destroyed.
                dismissAllDialogs()
            }
        }
    }

    override fun initObservable() {
        observeData(viewModel.pageBodyState) { state: PageState2 -> renderPageState(state) }
        observeData(viewModel.signInRecords) { data: SignInClickListBean? -> updateSignInRecords(data) }
        observeData(viewModel.todayTasks) { data: AppTodayTasks? -> updateTodayTasks(data) }
        observeEvent(viewModel.signInRewards) { reward: Int -> showRewardDialog(reward) }
        observeEvent(viewModel.qMiAccounts) { qMiData: QMiBean -> showQMiDialog(qMiData) }
    }

    private fun renderPageState(state: PageState2) {
        // The retry action on the state layout calls back into the view model to reload content.
        requireBinding().pageState.showState(state, onRetry = viewModel::retryContent)
    }

    private fun updateSignInRecords(data: SignInClickListBean?) {
        // Shows "--" when the data or its cumulative value is null.
        requireBinding().labelOne.text = (data?.cumulative ?: "--").toString()
        signInAdapter.submitItems(data?.detailList)
    }

    private fun updateTodayTasks(data: AppTodayTasks?) {
        // Null entries are dropped before the adapter sees them, and a null list is passed through
        // as null.
        taskAdapter.setTasks(data?.detailList?.filterNotNull())

        // 根据是否存在任务设置可见性
        val hasTasks = (data?.detailList ?: emptyList()).any { it != null }
        requireBinding().rowOne.visibility = if (hasTasks) View.GONE else View.VISIBLE
        requireBinding().recyclerTwo.visibility = if (hasTasks) View.VISIBLE else View.GONE

        // With null data both labels are cleared. A null remark still shows its label prefix,
        // followed by nothing.
        requireBinding().labelTwo.text =
            if (data == null) "" else "解释说明: ${data.explanationRemark.orEmpty()}"
        requireBinding().labelThree.text =
            if (data == null) "" else "免责条例: ${data.disclaimerRegulations.orEmpty()}"
    }

    private fun showRewardDialog(reward: Int) {
        MessageDialog(this, reward).let { signInDialog ->
            showDialog(signInDialog)
        }
    }

    private fun showQMiDialog(qMiData: QMiBean) {
        val dialog = ExpiryDialog(
            context = this,
            value = qMiData.effectivePoints,
            expiryValue = qMiData.expriedInMonth
        )
        showDialog(dialog)
    }

    private fun showDialog(dialog: Dialog) {
        // Nothing is shown or tracked once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return

        dialogs.add(dialog)

        dialog.setOnDismissListener {
            onDialogDismissed(dialog)
        }

        dialog.show()
    }

    private fun onDialogDismissed(dialog: Dialog) {
        dialogs.remove(dialog)
    }

    private fun onBackClick(v: View) = finish()

    private fun onQMiClick(v: View) {
        // 防抖
        if (ThrottleGate.isWithinInterval()) return

        // The result comes back through the qMiAccounts event, which opens showQMiDialog.
        viewModel.queryQMi(SessionManager.getUsername())
    }

    private fun dismissAllDialogs() {
        requireBinding().pageState.release()
        // Loops over a copy because dismissing can run onDialogDismissed, which removes entries
        // from dialogs. The clear that follows empties the list either way.
        for (dialog in dialogs.toList()) {
            dialog.dismiss()
        }
        dialogs.clear()
    }
}
