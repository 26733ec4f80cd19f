/*
 * Builds a form for publishing or editing a bill demand. It has four rows of single-choice cells
 * (orientation, term, acp, dis), three text fields, a live preview line and a publish action. Each
 * row's choice is an index into a title list and a parallel key list, and any cell or field change
 * calls updateResult to rebuild the preview from getSelectedContent and the fields. initView
 * restores the last published state through initState before initCells draws the cells. Publishing
 * builds the request in getPublishKeys, which also saves the current form, and the MarketViewModel
 * reply decides whether the screen closes.
 */
package com.melretra.qeubee.mobile.market

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.base.BaseActivity
import app.live.util.ToastHelper
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.ui2.DebouncingTextWatcher
import app.util.PreferenceStore
import app.util.ThrottleGate
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melretra.base.http.resp.UserInfoBean
import com.melretra.qeubee.mobile.databinding.ActivityBillPublishBinding
import com.melretra.qeubee.mobile.market.api.req.BillPublishDemandReq
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import androidx.appcompat.content.res.AppCompatResources
import java.util.Calendar
import com.bumptech.glide.request.RequestOptions
import media.bitmap.BillCallTransformation
import com.blankj.utilcode.util.ClipboardUtils
import v6.DensityUtils
import v6.ScreenUtil

class BillPublishActivity : BaseActivity<ActivityBillPublishBinding, MarketViewModel>() {
    /**
     * Index into mOriTitles and mOriKeys; 0 is the default and the value submitText resets to.
     */
    private var oriPos = 0

    private val mOriTitles = listOf("收", "出")
    /**
     * Codes sent in place of the titles; position i here must match position i in mOriTitles,
     * since getPublishKeys indexes both with oriPos.
     */
    private val mOriKeys = arrayOf("bid", "ask")

    // 6M 5M 4M 3M 2M 1M 托收
    private var termPos = 0
    /**
     * initCells shows the last entry with the current month appended, but getSelectedContent uses
     * the plain title from this list.
     */
    private val mTerms = listOf("6M", "5M", "4M", "3M", "2M", "1M", "托收")
    /**
     * Parallel to mTerms, so "0" is sent for the last entry.
     */
    private val mTermKeys = arrayOf("6", "5", "4", "3", "2", "1", "0")

    // 国股 城商 三农 其他
    private var acpPos = 0
    private val mAcps = listOf("国股", "城商", "三农", "其他")
    private val mAcpKeys = arrayOf("1", "2", "3", "4")


    // 国股 城商 三农 其他
    private var disPos = 0
    /**
     * Same titles as mAcps but with a separate index, so the two rows select independently;
     * getSelectedContent compares the chosen titles across both lists.
     */
    private val dis = listOf("国股", "城商", "三农", "其他")
    private val disKeys = arrayOf("1", "2", "3", "4")

    /**
     * Last user info passed to updateInfo, kept so toggling phone visibility can redraw the label
     * without a new request.
     */
    private var userInfo: UserInfoBean? = null
    /**
     * Decides whether the full mobile number is shown, and is sent as 1 or 0 in the request;
     * restored from the saved state and flipped by updateBottomState.
     */
    private var showUserPhone = false

    /**
     * Set from the intent; when true the request uses action 2 and carries quoteId, otherwise
     * action 1 with no quote id.
     */
    private var isEdit = false
    private var quoteId = ""

    override fun setContentId(): Int {
        return ResourceIdsLayout.activityBillPublish
    }

    override fun initViewModel(): MarketViewModel {
        return createViewModel(this, MarketViewModel::class.java)
    }

    /**
     * Saved state decoded by initState; stays null when nothing was saved or decoding fails.
     */
    private var publishMap: Map<String, String>? = null

    override fun initView() {
        // Resets every row to its first cell and clears the three fields; initCells must redraw,
        // because cell colors are set only when cells are built or clicked.
        binding.submitText.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            oriPos = 0
            termPos = 0
            acpPos = 0
            disPos = 0
            initCells()
            binding.titleEdit.setText("")
            binding.remarkEdit.setText("")
            binding.amountEdit.setText("")
            // Called directly so the preview changes at once instead of waiting for the delayed
            // watchers.
            updateResult()
        }
        binding.addIcon.setOnClickListener {
            finish()
        }

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateResult()
            }
        }

        // One shared watcher serves all three fields, wrapped with an 800 ms delay argument before
        // it reaches updateResult.
        val debouncingTextWatcher = DebouncingTextWatcher(textWatcher, 800L)
        binding.titleEdit.addTextChangedListener(debouncingTextWatcher)
        binding.remarkEdit.addTextChangedListener(debouncingTextWatcher)
        binding.amountEdit.addTextChangedListener(debouncingTextWatcher)
        // Each focus change, gained or lost, registers a fresh one-shot KeyboardLayoutListener
        // that acts on the next layout pass.
        binding.amountEdit.setOnFocusChangeListener { v, hasFocus ->
            handleKeyboard()
        }

        // Copies the preview text built by updateResult to the clipboard.
        binding.dateLayout.setOnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
            ClipboardUtils.copyText(binding.labelFourText.text)
            ToastHelper.showToast("已复制")
        }
        // Loads the arrow drawable through Glide so BillCallTransformation can recolor it with
        // arrowTint.
        Glide.with(this)
            .load(AppCompatResources.getDrawable(this, ImageRes.arrow))
            .apply(
                RequestOptions.bitmapTransform(
                    BillCallTransformation(
                        getColor(
                            ColorIds.arrowTint
                        )
                    )
                )
            )
            .into(binding.arrowIcon)
        // The content area and the icon both toggle phone visibility.
        binding.contentLayout.setOnClickListener {
            updateBottomState()
        }
        binding.closeIcon.setOnClickListener {
            updateBottomState()
        }

        // Throttled with an explicit 800 ms window; getPublishKeys saves the form before the
        // request is sent, so the saved state changes even if publishing is refused.
        binding.labelThreeText.setOnClickListener {
            if (!ThrottleGate.instance.isWithin(800)) {
                viewModel?.publishDemand(getPublishKeys())
            }
        }

        // Must run before the icon and initCells below, since it sets showUserPhone and the four
        // positions they read.
        initState()
        binding.closeIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                if (showUserPhone) ImageRes.phoneShown else ImageRes.phoneHidden
            )
        )
        initCells()
        updateResult()

        // The reply arrives through userInfoBean in initObservable and fills labelTwoText.
        viewModel?.obtainUserInfo()
    }

    override fun initObservable() {
        viewModel?.userInfoBean?.observe(this) {
            // Returns without change when the payload is null.
            val userInfoBean = it?.content as UserInfoBean? ?: return@observe
            updateInfo(userInfoBean)
        }
        viewModel?.publishDemandBean?.observe(this) {
            // A null payload is ignored; an empty list counts as success, so the caller gets
            // RESULT_OK and the screen closes, while a non-empty list shows the repeat-publish
            // toast and keeps the form open.
            val list = it?.content as List<*>? ?: return@observe
            if (list.isEmpty()) {
                setResult(RESULT_OK)
                finish()
            } else{
                ToastHelper.showToast("同一需求在发布或撤销15分钟后才可再次发布")
            }
        }
    }

    /**
     * Missing extras leave isEdit false and quoteId empty.
     */
    override fun getIntentData() {
        intent?.apply {
            this@BillPublishActivity.isEdit =
                getBooleanExtra("key_bill_publish_edit", false)
            this@BillPublishActivity.quoteId =
                getStringExtra("key_bill_publish_edit_quote_id").orEmpty()
        }
    }

    /**
     * The listener runs on the next global layout pass, when the keyboard change shows up in the
     * window's visible frame.
     */
    private fun handleKeyboard() {
        // 获取根布局的可见区域高度
        val rootView = window.decorView
        val listener: ViewTreeObserver.OnGlobalLayoutListener =
            KeyboardLayoutListener(rootView, this)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    // 键盘变化监听器类
    private class KeyboardLayoutListener
        (
        private val rootView: View,
        private val activity: BillPublishActivity
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        // Runs once, then removes itself. Example: root height 2400 and frame bottom 1400 give a
        // keyboard of 1000, above the 360 threshold; with a child bottom of 1800 and a 2000-tall
        // scroll view the visible part is 1000, so it scrolls by 800. Below the threshold the
        // scroll view returns to the top.
        override fun onGlobalLayout() {
            // 计算根布局的可见高度
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = rootView.rootView.height
            // 计算键盘高度
            val keypadHeight = screenHeight - r.bottom
            // 判断键盘是否弹出
            if (keypadHeight > screenHeight * 0.15) { // 0.15 表示键盘高度占屏幕高度的 15%
                // 滚动使内容底部露出在键盘之上
                val scrollBy = activity.binding.scrollView.getChildAt(0).bottom
                val scrollViewHeight = activity.binding.scrollView.height - keypadHeight
                if (scrollBy > scrollViewHeight) {
                    activity.binding.scrollView.smoothScrollBy(0, scrollBy - scrollViewHeight)
                }
            } else {
                activity.binding.scrollView.scrollTo(0, 0);
            }
            // 取消监听，避免重复触发
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Rebuilds all four rows from scratch, so it can run again after a reset. Each cell's initial
     * color comes from its row's position field, and each click handler touches only its own row
     * before calling updateResult.
     */
    private fun initCells() {
        // Two cells across, minus 15 dp on each side: a 1080 px screen at 3x density gives (1080 -
        // 90) / 2 = 495 px per cell.
        val itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(15f) * 2) / 2
        binding.selectedLayout.removeAllViews()
        mOriTitles.forEachIndexed { index, title ->
            val child = TextView(this).apply {
                text = title
                textSize = DensityUtils.dp2px(6f).toFloat()
                gravity = Gravity.CENTER
                setTypeface(null, Typeface.BOLD)
            }
            binding.selectedLayout.addView(child)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = itemWidth
            lp.height = DensityUtils.dp2px(28f)
            // Only the second cell gets a 10 dp gap.
            lp.leftMargin = if (index == 0) 0 else DensityUtils.dp2px(10f)
            child.setTextColor(getColor(if (oriPos == index) ColorIds.selectedText else ColorIds.normalText))
            child.background =
                AppCompatResources.getDrawable(this, if (oriPos == index) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg)
            child.setOnClickListener {
                if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
                // Clicking the selected cell does nothing; otherwise every cell in the row is
                // recolored, not just the old and new ones.
                if (oriPos != index) {
                    oriPos = index
                    val count = binding.selectedLayout.childCount
                    for (i in 0 until count) {
                        val child = binding.selectedLayout.getChildAt(i) as TextView
                        child.setTextColor(getColor(if (oriPos == i) ColorIds.selectedText else ColorIds.normalText))
                        child.background =
                            AppCompatResources.getDrawable(
                                this,
                                if (oriPos == i) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg
                            )
                    }
                    updateResult()
                }
            }
        }

        binding.attachLayout.removeAllViews()
        mTerms.forEachIndexed { index, title0 ->
            val title = if (title0 == "托收") {
                title0 + "(" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月)"
            } else {
                title0
            }
            // Four per row, minus 25 dp on each side: 1080 px at 3x gives (1080 - 150) / 4 = 232
            // px, the half pixel dropped by integer division.
            val itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(25f) * 2) / 4
            val child = TextView(this).apply {
                text = title
                textSize = DensityUtils.dp2px(6f).toFloat()
                gravity = Gravity.CENTER
                setTypeface(null, Typeface.BOLD)
            }
            binding.attachLayout.addView(child)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = itemWidth
            lp.height = DensityUtils.dp2px(28f)
            // Indices 0 and 4 get no left gap, the same as a first cell, in line with the
            // four-per-row width above.
            lp.leftMargin = if (index == 0 || index == 4) 0 else DensityUtils.dp2px(10f)
            lp.bottomMargin = DensityUtils.dp2px(5f)
            child.setTextColor(getColor(if (termPos == index) ColorIds.selectedText else ColorIds.normalText))
            child.background =
                AppCompatResources.getDrawable(this, if (termPos == index) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg)
            child.setOnClickListener {
                if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
                if (termPos != index) {
                    termPos = index
                    val count = binding.attachLayout.childCount
                    for (i in 0 until count) {
                        val child = binding.attachLayout.getChildAt(i) as TextView
                        child.setTextColor(getColor(if (termPos == i) ColorIds.selectedText else ColorIds.normalText))
                        child.background =
                            AppCompatResources.getDrawable(
                                this,
                                if (termPos == i) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg
                            )
                    }
                    updateResult()
                }
            }
        }

        binding.tagsLayout.removeAllViews()
        mAcps.forEachIndexed { index, title ->
            val itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(25f) * 2) / 4
            val child = TextView(this).apply {
                text = title
                textSize = DensityUtils.dp2px(6f).toFloat()
                gravity = Gravity.CENTER
                setTypeface(null, Typeface.BOLD)
            }
            binding.tagsLayout.addView(child)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = itemWidth
            lp.height = DensityUtils.dp2px(28f)
            // With only four cells here, index 4 never occurs, so only index 0 drops the gap.
            lp.leftMargin = if (index == 0 || index == 4) 0 else DensityUtils.dp2px(10f)
            lp.bottomMargin = DensityUtils.dp2px(5f)
            child.setTextColor(getColor(if (acpPos == index) ColorIds.selectedText else ColorIds.normalText))
            child.background =
                AppCompatResources.getDrawable(this, if (acpPos == index) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg)
            child.setOnClickListener {
                if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
                if (acpPos != index) {
                    acpPos = index
                    val count = binding.tagsLayout.childCount
                    for (i in 0 until count) {
                        val child = binding.tagsLayout.getChildAt(i) as TextView
                        child.setTextColor(getColor(if (acpPos == i) ColorIds.selectedText else ColorIds.normalText))
                        child.background =
                            AppCompatResources.getDrawable(
                                this,
                                if (acpPos == i) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg
                            )
                    }
                    updateResult()
                }
            }
        }

        // Same pattern as the tags row, but it writes disPos.
        binding.bottomLayout.removeAllViews()
        dis.forEachIndexed { index, title ->
            val itemWidth = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(25f) * 2) / 4
            val child = TextView(this).apply {
                text = title
                textSize = DensityUtils.dp2px(6f).toFloat()
                gravity = Gravity.CENTER
                setTypeface(null, Typeface.BOLD)
            }
            binding.bottomLayout.addView(child)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = itemWidth
            lp.height = DensityUtils.dp2px(28f)
            lp.leftMargin = if (index == 0 || index == 4) 0 else DensityUtils.dp2px(10f)
            lp.bottomMargin = DensityUtils.dp2px(5f)
            child.setTextColor(getColor(if (disPos == index) ColorIds.selectedText else ColorIds.normalText))
            child.background =
                AppCompatResources.getDrawable(this, if (disPos == index) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg)
            child.setOnClickListener {
                if (ThrottleGate.instance.isWithinInterval()) return@setOnClickListener
                if (disPos != index) {
                    disPos = index
                    val count = binding.bottomLayout.childCount
                    for (i in 0 until count) {
                        val child = binding.bottomLayout.getChildAt(i) as TextView
                        child.setTextColor(getColor(if (disPos == i) ColorIds.selectedText else ColorIds.normalText))
                        child.background =
                            AppCompatResources.getDrawable(
                                this,
                                if (disPos == i) ResourceIdsMain.cellSelectedBg else ResourceIdsMain.cellNormalBg
                            )
                    }
                    updateResult()
                }
            }
        }
    }

    /**
     * Any parse or number error is caught and printed; values restored before the failure stay,
     * and the rest keep their defaults. The restored positions are later used as list indices, so
     * they must stay within their lists' sizes.
     */
    private fun initState() {
        try {
            // The first read only checks that something was saved; the value is read again to
            // decode it.
            if (PreferenceStore.getInstance().getString("bill_publish_demand")?.isNotEmpty() == true) {
                publishMap = Gson().fromJson(
                    PreferenceStore.getInstance().getString("bill_publish_demand"),
                    object : TypeToken<Map<String?, String?>?>() {}.type
                )
            }
            if (publishMap?.containsKey("orientation") == true) {
                oriPos = publishMap!!["orientation"]!!.toInt()
            }
            if (publishMap?.containsKey("securityTerm") == true) {
                termPos = publishMap!!["securityTerm"]!!.toInt()
            }
            if (publishMap?.containsKey("acpBankType") == true) {
                acpPos = publishMap!!["acpBankType"]!!.toInt()
            }
            if (publishMap?.containsKey("discountBankType") == true) {
                disPos = publishMap!!["discountBankType"]!!.toInt()
            }
            if (publishMap?.containsKey("amount") == true) {
                // Keys map to fields the same way getPublishKeys saves them: amount to titleEdit,
                // price to remarkEdit, remark to amountEdit.
                binding.titleEdit.setText(publishMap!!["amount"])
            }
            if (publishMap?.containsKey("price") == true) {
                binding.remarkEdit.setText(publishMap!!["price"])
            }
            if (publishMap?.containsKey("remark") == true) {
                binding.amountEdit.setText(publishMap!!["remark"])
            }
            if (publishMap?.containsKey("showMobile") == true) {
                // toBoolean is true only for "true" in any case, so a null or any other value
                // gives false.
                showUserPhone = publishMap!!["showMobile"].toBoolean()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Builds the selection summary from the four titles; the term is the plain list title, without
     * the month shown on its cell.
     */
    private fun getSelectedContent(): String {
        val oriTitle = mOriTitles[oriPos]
        val term = mTerms[termPos]
        var content = "${oriTitle} ${term} "

        val acp = mAcps[acpPos]
        val disName = dis[disPos]

        // With both rows on 其他, only orientation and term remain, with a trailing space.
        if (acp == "其他" && disName == "其他") {
            return content
        }
        // Equal titles merge, so 国股 twice gives 收 6M 双国股. Otherwise 其他 is blanked on either side:
        // 国股 with 其他 gives 收 6M 国股 贴, and 其他 with 城商 gives 收 6M  城商贴.
        content += if (acp == disName) "双$acp" else "${if (acp == "其他") "" else acp} ${if (disName == "其他") "" else disName}贴"
        return content
    }

    /**
     * Flips showUserPhone, swaps the icon and redraws the label from the cached userInfo; before
     * any user info arrives, updateInfo returns at once.
     */
    private fun updateBottomState() {
        showUserPhone = !showUserPhone
        binding.closeIcon.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                if (showUserPhone) ImageRes.phoneShown else ImageRes.phoneHidden
            )
        )
        updateInfo(userInfo)
    }

    @SuppressLint("SetTextI18n")
    private fun updateInfo(userInfoBean: UserInfoBean?) {
        // A null argument keeps the previous label and the cached userInfo.
        if (userInfoBean == null) return
        this.userInfo = userInfoBean
        // Format is cnName | companyName | phone. An 11-character mobile is shown in full or
        // masked to the first three and last four, so 12345678901 becomes 123****8901; any other
        // length, or null, leaves the phone part empty.
        binding.labelTwoText.text =
            "${userInfoBean.cnName} | ${userInfoBean.companyName} | ${
                userInfoBean.mobile?.length.let {
                    if (it == 11) {
                        if (showUserPhone)
                            userInfoBean.mobile
                        else
                            userInfoBean.mobile?.substring(
                                0,
                                3
                            ) + "****" + userInfoBean.mobile?.substring(7, 11)
                    } else {
                        ""
                    }
                }
            }"
    }

    @SuppressLint("SetTextI18n")
    private fun updateResult() {
        // Order is remarkEdit text, the selection summary, then titleEdit text with 万 and
        // amountEdit text in parentheses. For 1.5, 100 and an empty third field this gives 1.5 收
        // 6M 双国股  100万 followed by two spaces. An empty titleEdit drops the whole tail, amountEdit
        // text included.
        binding.labelFourText.text =
            "${binding.remarkEdit.text} ${getSelectedContent()} ${
                if (binding.titleEdit.text.isEmpty()) {
                    ""
                } else{
                    " ${binding.titleEdit.text}万${if (binding.amountEdit.text.isEmpty()) "  " else "  (${binding.amountEdit.text})"}"
                }
            }"
    }

    /**
     * Builds the request and saves the form to PreferenceStore for initState next time. Unlike the
     * preview, a value of exactly "0" in remarkEdit or titleEdit is left out of the text and sent
     * as empty. The saved copy holds these filtered values, so a 0 comes back as an empty field.
     */
    private fun getPublishKeys(): BillPublishDemandReq {
        var labelThree = ""
        var amount = ""
        var price = ""
        var remark = ""
        if (binding.remarkEdit.text.isNotEmpty() && binding.remarkEdit.text.toString() != "0") {
            labelThree += "${binding.remarkEdit.text} "
            price += binding.remarkEdit.text
        }
        labelThree += "${getSelectedContent()} "
        if (binding.titleEdit.text.isNotEmpty() && binding.titleEdit.text.toString() != "0") {
            labelThree += "${binding.titleEdit.text}万 "
            amount += binding.titleEdit.text
        }
        // The remark is kept even when titleEdit is empty, unlike in updateResult.
        if (binding.amountEdit.text.isNotEmpty()) {
            labelThree += "(${binding.amountEdit.text})"
            remark += binding.amountEdit.text
        }
        // Sends 2 when editing and 1 otherwise, then the keys at the four positions, the built
        // text, price, remark, 1 or 0 for showUserPhone, quoteId only in edit mode, and amount
        // last.
        val keys =
            BillPublishDemandReq(
                if (this.isEdit) 2 else 1,
                mOriKeys[oriPos],
                mTermKeys[termPos],
                mAcpKeys[acpPos],
                disKeys[disPos],
                labelThree,
                price,
                remark,
                if (showUserPhone) 1 else 0,
                if (this.isEdit) this.quoteId else null,
                amount
            )

        // Positions are saved as indices, not keys, so reordering a list would change what a saved
        // state restores.
        val persistKeys = mutableMapOf<String, String>()
        persistKeys["orientation"] = oriPos.toString()
        persistKeys["securityTerm"] = termPos.toString()
        persistKeys["acpBankType"] = acpPos.toString()
        persistKeys["discountBankType"] = disPos.toString()
        persistKeys["amount"] = amount
        persistKeys["price"] = price
        persistKeys["remark"] = remark
        persistKeys["showMobile"] = showUserPhone.toString()
        PreferenceStore.getInstance().putString("bill_publish_demand", Gson().toJson(persistKeys))
        return keys
    }

}
