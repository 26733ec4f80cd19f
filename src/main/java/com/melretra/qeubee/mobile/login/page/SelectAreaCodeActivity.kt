/*
 * Lets the user pick a telephone area code from grouped lists and hands it back to the calling
 * screen. The current code arrives in the "key_area_code" extra, defaulting to "86". initView
 * wires the list and the letter sidebar, and initData then loads the groups off the main thread,
 * fills the sidebar with group keys and the list with flattened rows, and installs the row
 * listener. Tapping a sidebar letter scrolls to that key's row, and tapping a row returns its tel
 * as RESULT_OK under "key_area_code_selected" and closes the screen.
 */
package com.melretra.qeubee.mobile.login.page

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingActivity
import app.live.util.ToastHelper
import app.login2.AreaCodeAdapter
import app.util.AreaLoader
import com.melretra.base.bean.AreaBean
import com.melretra.qeubee.mobile.databinding.ActivitySelectAreaCodeBinding
import com.melretra.qeubee.mobile.login.bean.AreaCodeBean
import com.melretra.qeubee.ui.view.LetterView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class SelectAreaCodeActivity : BaseBindingActivity<ActivitySelectAreaCodeBinding>() {
    private var areaBeanList: List<AreaBean>? = null
    private var adapter: AreaCodeAdapter? = null
    private var selectedAreaCode = "86"
    /**
     * Uppercase keys of every group except the first, appended in initData; null keys stay here
     * but are filtered out before reaching the sidebar.
     */
    private var indexKeys = ArrayList<String?>()

    override fun inflateBinding(inflater: LayoutInflater): ActivitySelectAreaCodeBinding {
        return ActivitySelectAreaCodeBinding.inflate(inflater)
    }


    override fun onAfterCreate() {
        selectedAreaCode = intent.getStringExtra("key_area_code") ?: "86"
    }

    override fun initView() {
        val llm = LinearLayoutManager(this)
        adapter = AreaCodeAdapter(this)
        requireBinding().recyclerView.layoutManager = llm
        requireBinding().recyclerView.adapter = adapter
        requireBinding().letterView.setOnCharacterClickListener(object :
            LetterView.OnCharacterClickListener {
            override fun onCharacterClick(character: String) {
                // A result of -1 is treated as no matching row, so a letter without rows does
                // nothing; offset 0 puts the found row at the top of the list.
                val pos = adapter!!.indexOfKey(character)
                if (pos != -1) {
                    llm.scrollToPositionWithOffset(pos, 0)
                }
            }
        })
        requireBinding().titleLabel.setOnClickListener { finish() }
    }

    override fun initData(isFirstRequest: Boolean) {
        // The area load runs on the IO dispatcher, and the result is applied on Main because the
        // binding and adapter are touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            val areaBeans = AreaLoader.loadAreas(this@SelectAreaCodeActivity)
            return@launch withContext(Dispatchers.Main) {
                areaBeanList = areaBeans
                // A null or empty result only shows an error toast, so the list stays empty and no
                // row listener is set.
                if (areaBeanList != null && !areaBeanList!!.isEmpty()) {
                    for (i in areaBeanList!!.indices) {
                        //第一组不加入字母索引
                        if (i != 0) {
                            // For groups keyed x, "a", "b" the sidebar gets "A" and "B"; group 0
                            // is never indexed.
                            indexKeys.add(areaBeanList!![i].key?.uppercase(Locale.ENGLISH))
                        }
                    }
                    requireBinding().letterView.populate(true, ArrayList(indexKeys.filterNotNull()))
                    adapter?.updateItems(toAreaCodeBeans(ArrayList(areaBeanList ?: emptyList())))
                    adapter?.setOnItemClickListener(object : AreaCodeAdapter.OnItemClickListener {
                        override fun onItemSelected(bean: AreaCodeBean?) {
                            //返回区号
                            setResult(RESULT_OK, Intent().putExtra("key_area_code_selected", bean?.tel))
                            finish()
                        }
                    })
                } else {
                    ToastHelper.showToastLong("数据加载异常")
                }

            }
        }
    }

    //转换数据格式
    private fun toAreaCodeBeans(areaBeans: ArrayList<AreaBean>): ArrayList<AreaCodeBean> {
        val areaCodeBeans = ArrayList<AreaCodeBean>()
        for (area in areaBeans) {
            // Groups with a null key or null or empty data add no rows.
            if (area.key != null && area.data != null && area.data!!.isNotEmpty()) {
                for (item in area.data!!) {
                    val areaCodeBean = AreaCodeBean()
                    // A key starting with a letter is cut to that letter in uppercase, so "abc"
                    // becomes "A", while "12" or "#" is kept whole.
                    areaCodeBean.key =
                        if (area.key?.get(0)?.isLetter() == true) area.key?.get(0)?.uppercase(Locale.ENGLISH) else area.key
                    areaCodeBean.short = item?.short
                    areaCodeBean.name = item?.name
                    areaCodeBean.en = item?.en
                    areaCodeBean.tel = item?.tel
                    areaCodeBean.pinyin = item?.pinyin
                    // Marks any row whose tel equals the incoming code; a null tel never matches.
                    areaCodeBean.isSelected = (selectedAreaCode == item?.tel)
                    areaCodeBeans.add(areaCodeBean)
                }
            }
        }
        return areaCodeBeans
    }

    override fun initObservable() {
    }

}
