/*
 * Holds the editable market overview selection as two lists. The optional list holds every entry
 * with its isSelected flag, and the added list holds the chosen entries in display order. The
 * lists are loaded from the server, then add, remove, move and reset edit local copies and replace
 * the flow values, keeping each entry's isSelected in step by indexIc. Every local edit sets
 * hasUnsavedChanges. Saving sends the indexIc values of the added list in their current order.
 * toggleEditMode saves on leaving edit mode if anything changed.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.home.api.HomeApiRepository
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.bean.MarketOverviewSettingBean
import com.melretra.base.bean.toBeans
import com.melretra.base.http.req.MarketSettingSaveReq
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 市场概览设置页ViewModel
 *
 * 管理“已添加/可选”两列数据、编辑模式、保存/重置逻辑，并处理数量上限约束。
 */
class MarketOverviewSettingViewModel : BaseViewModelN() {

    companion object {
        // 最小/最大数量
        const val MIN_COUNT = 3
        /**
         * addToAdded rejects new entries once the added list already holds this many.
         */
        const val MAX_COUNT = 10
    }

    // 走势设置界面数据用
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRepository()
    }

    private fun createRepository(): HomeApiRepository {
        return HomeApiRepository()
    }

    // 已添加列表
    private val _addedList = MutableStateFlow<List<MarketOverviewSettingBean>>(emptyList())
    val addedList = _addedList.asStateFlow()

    // 可选列表
    private val _optionalList = MutableStateFlow<List<MarketOverviewSettingBean>>(emptyList())
    val optionalList = _optionalList.asStateFlow()

    // 是否处于编辑模式
    private val _editMode = MutableStateFlow(false)
    val isEditMode = _editMode.asStateFlow()

    // 是否保存成功
    private val _saveSuccess = MutableStateFlow(false)
    val saveSuccess = _saveSuccess.asStateFlow()

    // 正在加载
    private val _loading = MutableStateFlow(false)
    val isLoading = _loading.asStateFlow()

    // 是否有未保存的修改
    private var hasUnsavedChanges = false;



    /**
     * 加载已保存的配置列表
     * 逻辑：
     * 1) 解析接口数据为可选列表；
     * 2) 过滤出已选中的指标；
     * 3) 根据“已选择列表”排序
     */
    fun requestMarketSetting(isFirstRequest: Boolean = false) {
        // The loading flag is raised only for the first request, so later refreshes update the
        // lists without showing a loader.
        _loading.value = isFirstRequest
        launchRequest(
            block = {
                val resp = repository.fetchMarketOverviewSetting().content
                resp
            },
            onSuccess = { resp ->
                val list: List<MarketOverviewSettingBean> = resp.toBeans()
                val indexOrder = resp?.selected ?: emptyList()
                // 构建 indexIc -> position 映射，
                val indexOrderMap = indexOrder.withIndex().associate { it.value to it.index }
                // 加载的“已添加列表”= isSelected 为 true 且按 indexOrderMap 位置排序
                val addedList = list
                    .filter { it.isSelected }
                    .sortedWith { a1, a2 ->
                        val pos1 = indexOrderMap[a1.indexIc]
                        val pos2 = indexOrderMap[a2.indexIc]
                        // compareValues puts null first, so selected entries missing from the
                        // selected order come before the ordered ones. For example, with selected
                        // [B, A] and selected entries A, B and C, the positions are A=1, B=0 and
                        // C=null, which gives the order C, B, A.
                        compareValues(pos1, pos2)
                    }
                _addedList.value = addedList
                _optionalList.value = list
                hasUnsavedChanges = false
                _loading.value = false
            },
            onError = { e ->
                // 错误处理，避免界面空白
                _addedList.value = emptyList()
                _optionalList.value = emptyList()
                _loading.value = false
            }
        )
    }

    /**
     * 添加到已添加列表
     * 前置校验：数量上限（MAX_COUNT）；重复性检查（遍历比较 indexIc）
     */
    fun addToAdded(item: MarketOverviewSettingBean): Boolean {
        // The flows are never changed in place. Edits work on copies, and assigning a new list is
        // what notifies observers.
        val currentAdded = _addedList.value.toMutableList()
        val currentOptional = _optionalList.value

        // 检查是否达到上限
        if (currentAdded.size >= MAX_COUNT) {
            // The limit is checked before the duplicate check, so re-adding an entry to a full
            // list shows this toast instead of being silently ignored.
            showToast("最多添加${MAX_COUNT}个，请先移除其他已添加指标")
            return false
        }

        // 检查是否已经存在
        if (currentAdded.any { it.indexIc == item.indexIc }) {
            LogUtils.v("指标已存在于已添加列表: ${item.indexName}")
            return false
        }

        // 更新可选列表中的状态
        val updatedOptional = currentOptional.map { bean ->
            if (bean.indexIc == item.indexIc) {
                bean.copy(isSelected = true)
            } else {
                bean
            }
        }

        // 添加到已添加列表
        val itemToAdd = item.copy(isSelected = true)
        // Added entries go at the end of the list. If the indexIc is not in the optional list,
        // only the added list changes.
        currentAdded.add(itemToAdd)

        _addedList.value = currentAdded
        _optionalList.value = updatedOptional
        hasUnsavedChanges = true

        LogUtils.v("添加指标: ${item.indexName}")
        return true
    }

    /**
     * 移动已添加列表中的项
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val currentAdded = _addedList.value.toMutableList()
        if (fromPosition in currentAdded.indices && toPosition in currentAdded.indices) {
            // Removing before inserting gives drag semantics. For [A, B, C], moving 0 to 2 removes
            // A to give [B, C], then inserts at index 2, which yields [B, C, A].
            val item = currentAdded.removeAt(fromPosition)
            currentAdded.add(toPosition, item)
            _addedList.value = currentAdded
            hasUnsavedChanges = true
            LogUtils.v("拖拽移动: $fromPosition -> $toPosition")
        } else {
            // Out-of-range indices leave the list and hasUnsavedChanges untouched.
            LogUtils.v("拖拽位置越界: from=$fromPosition, to=$toPosition")
        }
    }

    /**
     * 拖拽完成后调用
     */
    fun onDragEnd() {
        // 拖拽完成后的处理
        hasUnsavedChanges = true
    }

    /**
     * 从已添加列表移除项
     */
    fun removeFromAdded(item: MarketOverviewSettingBean): Boolean {
        val currentAdded = _addedList.value.toMutableList()
        val currentOptional = _optionalList.value

        // Matching is by indexIc rather than by equality, so a copy with a different isSelected
        // value still finds its entry.
        val index = currentAdded.indexOfFirst { it.indexIc == item.indexIc }
        if (index == -1) {
            LogUtils.v("已添加列表中未找到该指标: ${item.indexName}")
            return false
        }

        // 从已添加列表移除
        currentAdded.removeAt(index)

        // 更新可选列表中的状态
        val updatedOptional = currentOptional.map { bean ->
            if (bean.indexIc == item.indexIc) {
                bean.copy(isSelected = false)
            } else {
                bean
            }
        }

        _addedList.value = currentAdded
        _optionalList.value = updatedOptional
        hasUnsavedChanges = true

        LogUtils.v("移除指标: ${item.indexName}")
        return true
    }

    /**
     * 恢复为默认配置
     * - 已添加：取可选列表中 isDefault == 1 的项；
     * - 可选：重置 isSelected 字段
     */
    fun resetToDefault() {
        val currentOptional = _optionalList.value

        // 恢复为可选列表中标记为默认的项
        val updatedOptional = currentOptional.map { bean ->
            bean.copy(isSelected = bean.isDefault == 1)
        }
        // The default entries keep their order from the optional list, not any earlier added
        // order. The reset is local only until saveSettings runs.
        val defaultAdded = updatedOptional.filter { it.isDefault == 1 }

        _addedList.value = defaultAdded
        _optionalList.value = updatedOptional
        hasUnsavedChanges = true

        showToast("已恢复为默认配置")
        LogUtils.v("恢复默认配置: ${defaultAdded.size}个")
    }

    /**
     * 保存当前配置
     * - 保存已添加列表的顺序为数组，上传时注意按何种顺序！
     */
    fun saveSettings() {
        // 数组转换
        var inputAddedList = _addedList.value.mapNotNull { it.indexIc };
        LogUtils.v("saveSettings $inputAddedList");

        // An empty selection returns without a request, so hasUnsavedChanges stays true.
        if (inputAddedList.isEmpty()) {
            LogUtils.v("没有可保存的数据");
            return;
        }

        val req = MarketSettingSaveReq(inputAddedList);
        launchRequest(
            block = {
                val resp = repository.saveMarketOverviewSetting(req).content
                resp
            },
            onSuccess = {
                handleSaveSuccess(it)
            },
            onError = {
                handleSaveError(it)
            }
        )
    }

    /**
     * 处理保存成功
     */
    private fun handleSaveSuccess(req: MarketSettingSaveReq?) {
        hasUnsavedChanges = false
        // Nothing in this class sets this back to false, so it stays true after the first
        // successful save.
        _saveSuccess.value = true
        LogUtils.v("保存成功: $req");
        // 显示保存成功提示
        showToast("保存成功")
    }

    /**
     * 处理保存失败
     */
    private fun handleSaveError(error: Throwable) {
        // On failure hasUnsavedChanges stays true, so the next exit from edit mode tries to save
        // again.
        LogUtils.v("保存失败: $error");
        // 显示保存失败提示
        showToast("保存失败")
    }

    /**
     * 切换编辑模式
     */
    fun toggleEditMode() {
        if (_editMode.value) {
            // 退出编辑模式前保存
            if (hasUnsavedChanges) {
                saveSettings()
            }
            // Edit mode ends at once without waiting for the save started above to finish, even if
            // that save later fails.
            _editMode.value = false
        } else {
            // 进入编辑模式
            _editMode.value = true
        }
    }

}
