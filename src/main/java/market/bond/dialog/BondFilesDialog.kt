/*
 * Shows a bottom-anchored dialog, half the screen tall, that fetches the attachment list for one
 * bond and category and lists it. onCreate builds the view, sizes the window, wires the list and
 * close button, then starts the fetch on a main-thread coroutine scope owned by the dialog.
 * Tapping a row turns the item's file id into a URL and opens it as a PDF with the file name.
 * Dismissing cancels the scope, so an unfinished request stops with the dialog.
 */
package market.bond.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.keyboard.ResourceUtils
import app.network.NetworkClient
import app.misalor.PdfRouter
import app.resources.ColorIds
import bond.cards.BondFileAdapter
import com.melretra.qeubee.mobile.databinding.DialogBondFilesBinding
import com.melretra.qeubee.mobile.market.api.ApiServiceMarket
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.BondCategory
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.BondFileItemBean
import com.melretra.qeubee.mobile.tool.AppUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 附件列表弹窗，底部弹出
 */
class BondFilesDialog(
    context: Context,
    private val bondId: String?,
    private val category: BondCategory
) : Dialog(context) {

    /**
     * Both are set in onCreate and must not be read before it runs.
     */
    private lateinit var binding: DialogBondFilesBinding
    private lateinit var adapter: BondFileAdapter
    /**
     * The Main dispatcher lets the coroutine touch views directly, and SupervisorJob keeps one
     * failed child from cancelling the scope; dismiss cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val apiService by lazy {
        NetworkClient.createService(ApiServiceMarket::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBondFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setupList()
        bindClicks()
        // Runs last because it fills the adapter created in setupList.
        loadFiles()
    }

    private fun setupWindow() {
        window?.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Half the display height, e.g. a 2400 px screen gives a 1200 px tall dialog.
            params.height = this@BondFilesDialog.context.resources.displayMetrics.heightPixels / 2
            setBackgroundDrawable(ColorDrawable(this@BondFilesDialog.context.getColor(ColorIds.dialogBackground)))
        }
    }

    private fun setupList() {
        adapter = BondFileAdapter { downloadFile(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        val dividerItemDecoration = DividerItemDecoration(
            binding.recyclerView.context,
            LinearLayoutManager.VERTICAL
        )
        // The 1x1 drawable gives the vertical divider its thickness, so rows are separated by a 1
        // px line.
        val drawable = GradientDrawable().apply {
            setColor(ResourceUtils.getColorFromApp(ColorIds.divider))
            // setSize 的单位是像素（px），不是 dp
            setSize(1, 1)
        }
        dividerItemDecoration.setDrawable(drawable)

        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        binding.recyclerView.adapter = adapter
    }

    private fun bindClicks() {
        binding.textView.setOnClickListener { dismissOnClick(it) }
    }

    private fun loadFiles() {
        binding.progressBar.visibility = View.VISIBLE
        scope.launch {
            try {
                // A null bondId is sent as an empty string.
                val resp = apiService.getBondFiles(category.name, bondId.orEmpty())
                binding.progressBar.visibility = View.GONE
                // When success is not true, the list stays empty and the dialog stays open.
                if (resp?.success == true) {
                    adapter.setItems(resp.content as List<BondFileItemBean>)
                }
            } catch (e: Exception) {
                // Any failure hides the spinner and closes the dialog rather than leaving an empty
                // list.
                binding.progressBar.visibility = View.GONE
                dismiss()
            }
        }
    }

    private fun downloadFile(fileItem: BondFileItemBean) {
        val url = AppUrls.PdfUrlBuilder.buildUrl(fileItem.fileId)
        PdfRouter.openPdf(url, fileItem.fileName)
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    override fun dismiss() {
        scope.cancel()
        super.dismiss()
    }
}
