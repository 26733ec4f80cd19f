/*
 * Shows a full-window, bottom-anchored share sheet whose ChartDialogStyle decides which share
 * channels appear, how many grid columns they use, and what a tap does: a webpage link share, a
 * bitmap image share, a file share, or a caller callback. onCreate inflates the layout and then
 * runs setupWindow, bindViews, setupShareList and setupMoreList. An optional image preview comes
 * from showAt/bindPreview, which renders a target view into chart_img, or from showPreview, which
 * shows a supplied bitmap in share_chart_root. previewBitmap is shared state: showPreview sets it,
 * shareImage reads it, and dismiss clears it.
 */
package app.share

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import numeric.StringUtils
import v6.DensityUtils
import v6.ViewCapture

/**
 * 万能分享弹窗
 *
 * 支持5种场景：
 * 1. LINK_ONLY - 链接分享
 * 2. IMAGE_ONLY - 图片预览分享
 * 3. LINK_AND_IMAGE - 链接分享 + 生成长图
 * 4. LINK_AND_FILE - 链接分享 + 保存文件
 * 5. FILE_ONLY - 文件分享
 *
 * showMore 为 true 时显示更多功能列表（收藏、小窗播放、后台播放）
 */
class ShareDialog(
    private val activity: Activity,
    private val shareMode: ChartDialogStyle,
    private val displayMode: Int = 1,
    /** 是否显示导航栏更多功能 */
    private val showMore: Boolean = false,
    /** 收藏状态
     * true=已收藏 false=未收藏
     */
    private val favorite: Boolean = false,
    private val liveType:String="live",
    private val coverImage: String="",
    private val fileType: String="",
    private val title: String="",
    private val url: String="",
    private val description: String="",
    private val fileData: String="",
    private val allowCallback: Boolean = true,
    private val customTime: String = "",
    val onGenerateLongPic: (() -> Unit)?=null,
    val onSaveFile: (() -> Unit)?=null,
    val onPip: (() -> Unit)?=null,
    val onFavorite: (() -> Unit)?=null,
    /** 后台播放开关（决定显示「已开启」或「已关闭」） */
    private val backgroundPlayEnabled: Boolean = false,
    /** 后台播放图标资源 */
    private val backgroundIconRes: Int = R.drawable.xcbf_icon,
    /** 后台播放切换回调 */
    val onBackground: (() -> Unit)? = null
) : Dialog(activity) {

    /**
     * The share_list_root container. It is visible only in IMAGE_ONLY mode, it is captured as the
     * shared image when no preview bitmap exists, and showAt uses its message queue to schedule
     * bindPreview.
     */
    private lateinit var rlShare: RelativeLayout
    /**
     * Set by showPreview and set back to null by every dismiss through clearPreview.
     */
    private var previewBitmap: Bitmap? = null
    private lateinit var llMore: LinearLayout

    /**
     * Calls show() first when needed so onCreate has inflated the layout before findViewById runs.
     * Then it swaps the share list for the chart root. Height is the bitmap height scaled to the
     * full screen width, capped at 60% of screen height: a 540x1200 bitmap on a 1080x2400 screen
     * scales to 2400, which is capped to 1440.
     */
    fun showPreview(bitmap: Bitmap) {
        previewBitmap = bitmap
        if (!isShowing) show()
        findViewById<RelativeLayout>(R.id.share_list_root)?.visibility = View.GONE
        val shareChartRoot = findViewById<RelativeLayout>(R.id.share_chart_root)
        if (shareChartRoot != null) {
            shareChartRoot.visibility = View.VISIBLE
            val shareChartImg = shareChartRoot.findViewById<ImageView>(R.id.share_chart_img)
            if (shareChartImg != null) {
                val screenWidth = android.content.res.Resources.getSystem().displayMetrics.widthPixels
                val screenHeight = android.content.res.Resources.getSystem().displayMetrics.heightPixels * 0.6
                val scaledHeight = (screenWidth.toFloat() / bitmap.width * bitmap.height).toInt()
                val targetH = minOf(scaledHeight, screenHeight.toInt())
                val lp = shareChartImg.layoutParams
                lp.width = screenWidth - DensityUtils.dp(60f)
                lp.height = targetH
                shareChartImg.layoutParams = lp
                shareChartImg.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Every share path calls this before handing off work, so the preview bitmap and the ImageView
     * drawable are released on each close.
     */
    override fun dismiss() {
        clearPreview()
        super.dismiss()
    }

    private fun shareImage(shareType: ShareChannel) {
        // Reads previewBitmap before dismiss(), because dismiss() sets it to null. Without a
        // preview bitmap, it falls back to a capture of rlShare.
        val bitmap = previewBitmap ?: ViewCapture.capture(rlShare)
        dismiss()
        ShareHelper.shareToPlatform(activity, bitmap, shareType)
    }

    /**
     * Only WECHAT and SAVE_LOCAL do anything; any other channel just closes the dialog.
     */
    private fun shareFileItem(shareType: ShareChannel) {
        dismiss()
        when (shareType) {
            ShareChannel.WECHAT -> shareFileToWechat()
            ShareChannel.SAVE_LOCAL -> saveFileLocally()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key cancels the dialog, but taps outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_share_all)
        // The order matters. setupShareList uses mAdapter, which bindViews creates. mMoreAdapter
        // exists only when showMore is true, so setupMoreList needs the same guard.
        setupWindow()
        bindViews()
        setupShareList()
        if (showMore) {
            setupMoreList()
        }
    }

    /**
     * All three link channels build the same webpage content with no bitmap. QQ sets contentType
     * with QQShareType instead of type. Any other channel only dismisses.
     */
    private fun shareLink(shareType: ShareChannel) {
        dismiss()
        when (shareType) {
            ShareChannel.WECHAT ->{
                val content = ShareContent(
                    type = ShareType.WEBPAGE,
                    description = description,
                    title = title,
                    thumbUrl = coverImage,
                    url = url,
                    fileType = fileType
                )
                ShareHelper.shareToPlatform(activity, null, ShareChannel.WECHAT, content)
            }
            ShareChannel.WECHAT_FRIENDS -> {
                val content = ShareContent(
                    type = ShareType.WEBPAGE,
                    description = description,
                    title = title,
                    thumbUrl = coverImage,
                    url = url,
                    fileType = fileType
                )
                ShareHelper.shareToPlatform(activity, null, ShareChannel.WECHAT_FRIENDS, content)
            }
            ShareChannel.QQ -> {
                val content = ShareContent(
                    contentType = QQShareType.WEBPAGE,
                    description = description,
                    title = title,
                    thumbUrl = coverImage,
                    url = url,
                    fileType = fileType
                )
                ShareHelper.shareToPlatform(activity, null, ShareChannel.QQ, content)
            }
            else -> {}
        }
    }

    /**
     * Wires the close button and the timestamp, sets preview visibility by shareMode and
     * displayMode, and creates the grid adapters.
     */
    private fun bindViews() {
        // 关闭按钮
        val closeButton = findViewById<ImageView>(R.id.close_button)
        closeButton?.setOnClickListener {
            dismiss()
        }

        // 时间
        val tvTime = findViewById<TextView>(R.id.tv_time)
        // A non-empty customTime replaces the current time, which is formatted as yyyy/MM/dd
        // HH:mm:ss.
        if (customTime.length > 0) {
            tvTime.text = customTime
        } else {
            tvTime.text = CommonUtils.formatNow("yyyy/MM/dd HH:mm:ss")
        }

        // 图片预览
        rlShare = findViewById(R.id.share_list_root)
        llMore = findViewById(R.id.more_layout_v4)
        // Hidden unless showMore is true, which matches the guard on creating the more list.
        llMore.visibility = if (showMore) View.VISIBLE else View.GONE

        // 仅纯图片模式显示上方图片预览
        when (shareMode) {
            // Only IMAGE_ONLY shows the preview area above the share grid.
            ChartDialogStyle.IMAGE_ONLY -> {

                rlShare.visibility = View.VISIBLE

                val dialogBg = findViewById<ImageView>(R.id.dialog_bg)

                val imageContainer = findViewById<LinearLayout>(R.id.image_container)
                // 显式声明类型，强制转换为 ViewGroup.MarginLayoutParams
                val containerParams = imageContainer.layoutParams as ViewGroup.MarginLayoutParams
                // Modes 1 and 3 show the plain header image with a 45dp top margin and no
                // background. Mode 2 shows the header with the time, a 70dp margin and dialog_bg.
                // Any other value leaves the inflated visibilities unchanged.
                when (displayMode) {
                    1, 3 -> {
                        findViewById<ImageView>(R.id.header_image).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.header_with_time).visibility = View.GONE
                        containerParams.topMargin = DensityUtils.dp(45f)
                        dialogBg.visibility = View.GONE
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.header_image).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.header_with_time).visibility = View.VISIBLE
                        containerParams.topMargin = DensityUtils.dp(70f)
                        dialogBg.visibility = View.VISIBLE
                    }
                }
               // 注意这里：直接赋值给 imageContainer，而不是 chart_img
                imageContainer.layoutParams = containerParams
            }else->{
                // In every other mode the preview area stays hidden.
                rlShare.visibility = View.GONE
            }
        }
        // 分享列表
        mRv = findViewById(R.id.share_list_recyclerview)

        // 列数：仅链接 3 列，仅文件 2 列，其余 4 列
        val spanCount = when (shareMode) {
            // The column counts match the list sizes in setupShareList: LINK_ONLY has 3 channels,
            // FILE_ONLY has 2, and every other mode has 4.
            ChartDialogStyle.LINK_ONLY -> 3
            ChartDialogStyle.FILE_ONLY -> 2
            else -> 4
        }
        mRv.layoutManager = GridLayoutManager(activity, spanCount)
        mAdapter = ShareAdapter(activity)
        mRv.adapter = mAdapter

        // 导航栏功能列表（仅当 showMore=true 时显示）
        if (showMore) {
            // These are initialized only here, so reading mRvMore or mMoreAdapter when showMore is
            // false throws UninitializedPropertyAccessException.
            mRvMore = findViewById(R.id.more_recyclerview_v4)
            mRvMore.layoutManager = GridLayoutManager(activity, 3)
            mMoreAdapter = MoreFeaturesAdapter(activity)
            mRvMore.adapter = mMoreAdapter
        }
    }

    private lateinit var mRv: RecyclerView

    private lateinit var mRvMore: RecyclerView

    private lateinit var mAdapter: ShareAdapter

    /**
     * Left uninitialized when showMore is false.
     */
    private lateinit var mMoreAdapter: MoreFeaturesAdapter

    /**
     * Stretches the window to fill the screen and sets a translucent background drawable, so the
     * area around the sheet reads as a dim overlay.
     */
    private fun setupWindow() {
        window?.apply {
            val layoutParams = attributes
            // ★ 设置 gravity 为 BOTTOM
            layoutParams.gravity = android.view.Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            // ★ 添加透明遮罩背景
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(activity.getColor(R.color.sh_translecent)))
        }
    }
    private fun setupShareList() {
        // This when is an expression without else, so a new ChartDialogStyle value will not
        // compile until it gets its own channel list here.
        val shareList = when (shareMode) {
            ChartDialogStyle.LINK_ONLY -> listOf(ShareChannel.WECHAT, ShareChannel.WECHAT_FRIENDS, ShareChannel.QQ)
            ChartDialogStyle.LINK_AND_IMAGE -> listOf(ShareChannel.WECHAT, ShareChannel.WECHAT_FRIENDS, ShareChannel.QQ, ShareChannel.GENERATE_LONG_PIC)
            ChartDialogStyle.LINK_AND_FILE -> listOf(ShareChannel.SAVE_LOCAL,ShareChannel.WECHAT, ShareChannel.WECHAT_FRIENDS, ShareChannel.QQ)
            ChartDialogStyle.FILE_ONLY -> listOf(ShareChannel.WECHAT, ShareChannel.SAVE_LOCAL)
            ChartDialogStyle.IMAGE_ONLY -> listOf(ShareChannel.WECHAT, ShareChannel.WECHAT_FRIENDS, ShareChannel.QQ, ShareChannel.PHONE)
        }

        mAdapter.setData(shareList)
        // Dispatches a tap by mode. In LINK_AND_IMAGE the long-picture entry dismisses before the
        // callback runs. In LINK_AND_FILE, SAVE_LOCAL runs onSaveFile without dismissing, so the
        // dialog stays open. Both callbacks are skipped when allowCallback is false.
        mAdapter.setOnShareClickListener { _, shareType ->
            when (shareMode) {
                ChartDialogStyle.IMAGE_ONLY -> shareImage(shareType)
                ChartDialogStyle.LINK_ONLY -> shareLink(shareType)
                ChartDialogStyle.LINK_AND_IMAGE -> {
                    if (shareType == ShareChannel.GENERATE_LONG_PIC) {
                        dismiss()
                        if (allowCallback) onGenerateLongPic?.invoke()
                    } else shareLink(shareType)
                }
                ChartDialogStyle.LINK_AND_FILE -> {
                    if (shareType == ShareChannel.SAVE_LOCAL) {
                        if (allowCallback) onSaveFile?.invoke()
                    } else {
                        shareLink(shareType)
                    }
                }
                ChartDialogStyle.FILE_ONLY -> {
                    shareFileItem(shareType)
                }
            }
        }
    }

    /**
     * Builds three fixed entries. The labels reflect favorite and backgroundPlayEnabled as passed
     * to the constructor, and they are not refreshed while the dialog is open. Only the favorite
     * entry passes its state as the last argument.
     */
    private fun setupMoreList() {
        val list = listOf(
            QbMoreFeaturesBean(if (favorite) "已收藏" else "收藏", R.drawable.sc_icon,
                MoreFeatureType.FAVORITE,favorite),
            QbMoreFeaturesBean("小窗播放", R.drawable.xcbf_icon,
                MoreFeatureType.PIP,false),
            QbMoreFeaturesBean(if (backgroundPlayEnabled) "后台播放\n已开启" else "后台播放\n已关闭", backgroundIconRes,
                MoreFeatureType.BACKGROUND,false)
        )

        mMoreAdapter.updateFeatures(list)
        // Every entry dismisses first and then invokes its callback. Unlike the share list, this
        // does not consult allowCallback.
        mMoreAdapter.setOnFeatureClickListener { _, type ->
            dismiss()
            when (type) {
                MoreFeatureType.FAVORITE -> onFavorite?.invoke()
                MoreFeatureType.PIP -> onPip?.invoke()
                MoreFeatureType.BACKGROUND -> onBackground?.invoke()
            }
        }
    }

    /**
     * Forces the view to an exact width and height, lays it out at the origin, and draws it into
     * an RGB_565 bitmap. requestLayout afterwards lets the view's real parent lay it out again at
     * its normal size.
     */
    private fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // Bitmap.createBitmap throws IllegalArgumentException on a zero size. bindPreview
        // substitutes 1 for zero sizes and also catches this exception.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(0)
        view.draw(canvas)
        view.requestLayout()
        return bitmap
    }

    /**
     * Also detaches the bitmap from share_chart_img, so the view no longer holds the bitmap after
     * a dismiss.
     */
    private fun clearPreview() {
        previewBitmap = null
        findViewById<ImageView>(R.id.share_chart_img)?.setImageDrawable(null)
    }

    /**
     * Sends fileData as FILE content to WECHAT with no bitmap.
     */
    private fun shareFileToWechat() {
        val content = ShareContent(
            type = ShareType.FILE,
            title = title,
            fileType = fileType,
            fileData = fileData
        )
        ShareHelper.shareToPlatform(activity, null, ShareChannel.WECHAT, content)
    }

    /**
     * Builds the same FILE content as shareFileToWechat, but sends it to the SAVE_LOCAL channel.
     */
    private fun saveFileLocally() {
        val content = ShareContent(
            type = ShareType.FILE,
            title = title,
            fileType = fileType,
            fileData = fileData
        )
        ShareHelper.shareToPlatform(activity, null, ShareChannel.SAVE_LOCAL, content)
    }

    /**
     * Ignores the call if the dialog is already showing. The 100ms delay gives the inflated layout
     * a pass so chart_img has a width. With width 0, createScaledBitmap throws
     * IllegalArgumentException, bindPreview catches it, and the preview stays empty.
     */
    fun showAt(
        targetView: View,
        title: String,
        fixedWidth: Int = 1,           // 用于统一渲染时的期望画布宽
        fixedHeight: Int = 1,
        subTitle: String=""
    ) {
        if (isShowing) return
        show()
        rlShare.postDelayed({ bindPreview(title, targetView, fixedWidth, fixedHeight, subTitle) }, 100)
    }

    /**
     * Fills the title, and hides the subtitle when it is blank. The image keeps the source's
     * aspect ratio at chart_img's width: a 1000x500 capture into an 800px-wide view gives height
     * 500*800/1000 = 400. Multiplying before dividing keeps the integer result exact to the pixel.
     */
    fun bindPreview(title: String, targetView: View, fixedWidth: Int, fixedHeight: Int, subTitle: String) {
        val chartImg = findViewById<ImageView>(R.id.chart_img)
        findViewById<TextView>(R.id.pic_title).text = title
        val indexTextView=findViewById<TextView>(R.id.indexText)
        indexTextView.text=subTitle
        indexTextView.visibility=if (StringUtils.isBlank(subTitle))View.GONE else View.VISIBLE
        try {
            if (displayMode == 1 || displayMode == 2) {
                // 模式 1 & 2：直接截取 targetView
                val bitmap = ViewCapture.capture(targetView)
                val scaledHeight = bitmap.height * chartImg.width / bitmap.width
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, chartImg.width, scaledHeight, true)
                chartImg.setImageBitmap(scaledBitmap)
                bitmap.recycle()
            } else if (displayMode == 3) {
                // 模式 3：按指定宽高重新测量布局后渲染
                val safeWidth = if (fixedWidth == 0) 1 else fixedWidth
                val safeHeight = if (fixedHeight == 0) 1 else fixedHeight
                val originalBitmap = renderViewToBitmap(targetView, safeWidth, safeHeight)
                val scaledHeight = originalBitmap.height * chartImg.width / originalBitmap.width
                val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, chartImg.width, scaledHeight, true)
                chartImg.setImageBitmap(scaledBitmap)
                originalBitmap.recycle()
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
