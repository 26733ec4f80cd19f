/*
 * Shows a centered dialog fragment with the tender detail of one bond: a title, up to two uploader
 * names in side-by-side columns, and a price list, with an Excel export on the name text. The bond
 * id comes from arguments, the view model is asked for data on first show, and its UI state and
 * loading flows are handed to collectShared. The loading flag and the last UI state are kept in
 * fields because both the empty hint and the export checks need them, and either flow may update
 * first. Export is refused while loading or when there are no detail rows, and runs only after
 * storage permission is granted.
 */
package market.bond.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingDialogFragment
import app.export.ExportLauncher
import app.export.ExportPermissionRequester
import app.tender.TenderDetailUiState
import bond.cards.TenderPriceAdapter
import com.melretra.qeubee.mobile.databinding.DialogTenderDetailBinding
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel.TenderDetailViewModel
import v6.DensityUtils

class TenderDetailDialog : BaseBindingDialogFragment<DialogTenderDetailBinding>() {

    // ===== ViewModel =====
    private val viewModel: TenderDetailViewModel by viewModels()

    // ===== 业务状态 =====
    private var bondId: String? = null
    /**
     * Mirrors viewModel.isLoading; while true it blocks export and hides the empty hint.
     */
    private var loading: Boolean = false

    // ===== RecyclerView Adapter =====
    private val adapter: TenderPriceAdapter = TenderPriceAdapter()

    /**
     * Created on the first export click.
     */
    private val exportHelper: ExportPermissionRequester by lazy(LazyThreadSafetyMode.NONE) { ExportPermissionRequester(this) }

    /**
     * Last applied state, so a loading change on its own can still check isPriceEmpty.
     */
    private var uiState: TenderDetailUiState = TenderDetailUiState()

    private val binding get() = requireBinding()

    companion object {
        private const val ARG_BOND_ID = "bond_id"

        // The id is stored in the arguments bundle, where setupViews reads it back.
        fun newInstance(bondId: String): TenderDetailDialog {
            return TenderDetailDialog().apply {
                arguments = bundleOf(ARG_BOND_ID to bondId)
            }
        }
    }

    // ================= Dialog 行为定义 =================

    override fun getWidth(): Int =
        (resources.displayMetrics.widthPixels * 0.8f).toInt()

    override fun getHeight(): Int = DensityUtils.dpToPx(514f)

    override fun getAnimationRes(): Int = 0

    override fun getGravity(): Int = Gravity.CENTER

    // ================= ViewBinding =================

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTenderDetailBinding =
        DialogTenderDetailBinding.inflate(inflater, container, false)

    // ================= 生命周期 =================

    override fun setupViews() {
        // 只取参数，不请求数据
        bondId = arguments?.getString(ARG_BOND_ID)
    }

    /**
     * 请求标书详情
     */
    override fun onFirstShow() {
        // bondId may be null here if no argument was set.
        viewModel.requestTenderDetail(bondId)
    }

    override fun onResumeOnce() {
        // 导出按钮点击
        binding.nameText.setOnClickListener { onExportClick(it) }
    }

    override fun setupListeners() {
        // Each new state redraws the title, uploaders and prices; each loading flag updates the
        // spinner and the export button.
        viewModel.tenderDetailUiState.collectShared { state ->
            applyUiState(state)
        }
        viewModel.isLoading.collectShared { flag ->
            applyLoadingState(flag)
        }
    }

    override fun observeData() {
        // 列表初始化
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        // Attached once here; applyUiState only submits lists to it.
        binding.recyclerView.adapter = adapter
    }

    // ================= 私有方法 =================

    private fun onExportClick(it: View?) {
        startExport()
    }

    /**
     * Checks run in order: loading, missing detail, empty rows, then permission.
     */
    private fun startExport() {
        // 判断正在加载
        if (loading) {
            showToast("标书加载中，请稍后重试")
            return
        }

        // 判断导出数据是否存在
        val exportDetail = viewModel.exportDetail ?: run {
            showToast("暂无可导出的标书数据")
            return
        }

        // Null and empty details both count as nothing to export.
        val hasExportData = exportDetail.details
            .orEmpty()
            .toList()
            .isNotEmpty()

        if (!hasExportData) {
            showToast("暂无可导出的标书数据")
            return
        }

        // 先申请权限，拒绝时只提示
        exportHelper.requestStoragePermission(
            {
                // A granted permission runs the export; a denied one only shows a toast.
                exportTenderBean(exportDetail)
            },
            {
                onPermissionDenied()
            }
        )
    }

    private fun exportTenderBean(bean: TenderDetailBean) {
        // Context is null once the fragment is detached; the application context is what gets
        // passed to the export.
        val appCtx = context?.applicationContext
        if (appCtx == null) {
            showToast("当前页面已关闭，请重新打开后重试")
            return
        }
        ExportLauncher.exportExcel(appCtx, bean)
    }

    private fun onPermissionDenied() {
        showToast("权限申请未通过")
    }

    /**
     * 根据 UI 状态设置控件效果
     */
    private fun applyUiState(state: TenderDetailUiState) {
        uiState = state
        binding.volumeText.text = state.title
        // Entries that are not strings are dropped.
        bindUploaders(state.uploaders.filterIsInstance<String>())
        adapter.submitList(state.prices)

        // 空数据提示的显隐：loading/空数据控制
        updateSubmitVisibility()
    }

    private fun applyLoadingState(flag: Boolean) {
        loading = flag
        updateLoadingState()
    }

    private fun updateLoadingState() {
        val isLoading = loading

        // Loading
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE

        // 导出按钮：loading 时禁用
        binding.nameText.isEnabled = !isLoading
        binding.nameText.alpha = if (isLoading) 0.5f else 1f

        updateSubmitVisibility()
    }

    private fun bindUploaders(uploaders: List<String>) {
        // With no uploaders the whole header is hidden, and the column weights keep their previous
        // values.
        if (uploaders.isEmpty()) {
            setSectionVisibility(
                dateVisible = false,
                remarkVisible = false,
                changeVisible = false
            )
            return
        }

        // Only the first two uploaders are shown; a missing second one becomes empty text.
        binding.dateText.text = uploaders.getOrNull(0).orEmpty()
        binding.remarkText.text = uploaders.getOrNull(1).orEmpty()

        // With one uploader the remark column is hidden.
        setSectionVisibility(
            dateVisible = true,
            remarkVisible = uploaders.size > 1,
            changeVisible = true
        )

        layoutUploaders(uploaders.size)
    }

    private fun updateSubmitVisibility() {
        // The empty hint shows only when loading has ended and the price list is empty.
        binding.titleText.visibility =
            if (!loading && uiState.isPriceEmpty) View.VISIBLE else View.GONE
    }

    private fun setSectionVisibility(
        dateVisible: Boolean,
        remarkVisible: Boolean,
        changeVisible: Boolean
    ) {
        binding.headerLayout.visibility =
            if (dateVisible) View.VISIBLE else View.GONE

        binding. dateText.visibility =
            if (dateVisible) View.VISIBLE else View.GONE

        binding.remarkText.visibility =
            if (remarkVisible) View.VISIBLE else View.GONE

        binding.changeText.visibility =
            if (changeVisible) View.VISIBLE else View.GONE
    }

    private fun layoutUploaders(count: Int) {

        // With one uploader, the date column gets all the width.
        if (count < 2) {
            setColumnWeights(1f, 0f)
            return
        }

        // Posted so that measuring uses the texts just set; the let skips the step when getBinding
        // gives null.
        binding.root.post {
            getBinding()?.let { balanceColumns(it) }
        }
    }

    private fun balanceColumns(binding: DialogTenderDetailBinding) {
        val d = binding.dateText.paint.measureText(binding.dateText.text.toString())
        val r = binding.remarkText.paint.measureText(binding.remarkText.text.toString())

        // The date column's share follows its text width, clamped to 35–65%: d=300 and r=100 give
        // 0.75, clamped to 0.65, so the weights are 0.65/0.35; when both are zero, each gets 0.5.
        val ratio = if (d + r > 0f) (d / (d + r)).coerceIn(0.35f, 0.65f) else 0.5f

        setColumnWeights(ratio, 1f - ratio)
    }

    private fun setColumnWeights(dateW: Float, remarkW: Float) {
        // The params are assigned back so each view picks up its new weight; the casts require
        // LinearLayout parents.
        val lpDate = binding.dateText.layoutParams as LinearLayout.LayoutParams
        lpDate.weight = dateW
        binding.dateText.layoutParams = lpDate

        val lpRemark = binding.remarkText.layoutParams as LinearLayout.LayoutParams
        lpRemark.weight = remarkW
        binding.remarkText.layoutParams = lpRemark
    }

}
