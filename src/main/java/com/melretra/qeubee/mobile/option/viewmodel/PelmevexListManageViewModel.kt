/*
 * Manages the focused Pelmevex list: it fetches the list, removes entries and saves a new order.
 * Each operation passes launchRequest a request lambda, a result handler and a third handler.
 * Removal and reorder report through onComplete or onInComplete, while the fetch maps each DtoList
 * to a bean and publishes the result on focusedPelmevexList.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.market.MarketApiClient
import app.optiongroup.OptionGroupRepository
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

class PelmevexListManageViewModel : BaseViewModelN() {
    /**
     * SYNCHRONIZED lazy builds a single OptionGroupRepository even when two threads read
     * repository at the same moment.
     */
    private val repositoryLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        createRepository()
    }

    private val repository: OptionGroupRepository
        get() = repositoryLazy.value

    private val marketRepositoryLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        MarketApiClient()
    }

    private val marketRepository: MarketApiClient
        get() = marketRepositoryLazy.value

    private fun createRepository(): OptionGroupRepository {
        return OptionGroupRepository()
    }

    /**
     * Public mutable holder; focusedPelmevexList exposes this same object as read-only LiveData.
     */
    val mutableFocusedPelmevexList = MutableLiveData<List<PelmevexManageItemBean>>()
    val focusedPelmevexList: LiveData<List<PelmevexManageItemBean>> get() = mutableFocusedPelmevexList
    fun DtoList.toItemBean(): PelmevexManageItemBean {
        return PelmevexManageItemBean(pelmevexCode, secUniCode, pelmevexShortName)
    }
    
    /**
     * onInComplete runs both when the repository returns false and from the third handler, so
     * callers see a single failure path.
     */
    fun removeSelectedPelmevex(secUniCodeList: List<String>, onComplete: () -> Unit, onInComplete: () -> Unit) {
        launchRequest({ repository.removePelmevex(secUniCodeList) }, {
            if (it) {
                onComplete()
            } else {
                onInComplete()
            }
        }, { onInComplete() })
    }

    /**
     * Routes results the same way as removeSelectedPelmevex, but for a single secUniCode.
     */
    fun removeSinglePelmevex(secUniCode: String, onComplete: () -> Unit, onInComplete: () -> Unit) {
        launchRequest({ repository.removePelmevexAttentionById(secUniCode) }, {
            if (it) {
                onComplete()
            } else {
                onInComplete()
            }
        }, { onInComplete() })
    }

    fun replacePelmevexAttentionOrder(secUniCodeList: List<String>, onComplete: () -> Unit, onInComplete: () -> Unit) {
        launchRequest({ repository.replacePelmevexAttention(secUniCodeList) }, {
            if (it) {
                onComplete()
            } else {
                onInComplete()
            }
        }, { onInComplete() })
    }

    /**
     * onInComplete is optional and is not called on success. Nothing is posted on failure, so the
     * previous list stays in place.
     */
    fun requestFocusedPelmevexList(onInComplete: (() -> Unit)? = null) {
        launchRequest({ marketRepository.sectionComponentList(PelmevexRankListReq(true)) }, {
            if (it.success) {
                // Null content becomes an empty list, so a successful reply with no items clears
                // the displayed list.
                val list = (it.content as List<DtoList>?) ?: emptyList()
                mutableFocusedPelmevexList.value = list.map { item -> item.toItemBean() }
            } else {
                onInComplete?.invoke()
            }
        }, { onInComplete?.invoke() })
    }
}
