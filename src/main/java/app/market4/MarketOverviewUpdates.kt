/*
 * Applies realtime quotations to market overview rows. Each row is wrapped as an Updatable keyed
 * by indexIc, and updateList passes the first quotation found under that key to updateIfChanged. A
 * row gets a new copy only when one of its formatted display strings differs. The returned Boolean
 * tells callers whether any row was replaced.
 */
package app.market4

import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.model.Updatable
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import quoteformat.formatChg
import quoteformat.formatPchg
import quoteformat.formatPrice

internal fun HomeMarketOverviewBean.toUpdatable(): Updatable<HomeMarketOverviewBean> {
	val bean = this
	return object : Updatable<HomeMarketOverviewBean> {
		override val indexIc: String = bean.indexIc ?: ""

		/**
		 * 比较格式化后的显示字符串，只在显示值实际变化时才更新。
		 */
		override fun updateIfChanged(quotation: RealtimeQuotation): HomeMarketOverviewBean? {
			// A cancelled quotation leaves the row untouched, while a null cancel flag counts as
			// not cancelled.
			if (quotation.cancel == true) return null
			val newPchg = quotation.pchg
			val newVal = quotation.newVal
			val newChg = quotation.chg
			val formattedPrice = newVal.formatPrice(bean.type)
			val formattedPchg = newPchg.formatPchg(bean.type)
			val formattedChg = newChg.formatChg(bean.type)
			val priceChanged = formattedPrice != bean.formattedPrice
			val pchgChanged = formattedPchg != bean.formattedPchg
			val chgChanged = formattedChg != bean.formattedChg
			// Because the formatted strings are compared, a raw value change that formats to the
			// same text yields null and keeps the old bean.
			if (!priceChanged && !pchgChanged && !chgChanged) return null
			return bean.copy(pchg = newPchg, chg = newChg, newVal = newVal,
				formattedPrice = formattedPrice, formattedPchg = formattedPchg, formattedChg = formattedChg)
		}
	}
}

/**
 * 通用行情列表更新工具函数。
 * 根据 dataMap 中的最新行情数据，更新列表中每个元素的可更新字段。
 * 仅当数据实际发生变化时才替换引用。
 */
internal fun <T : Any> updateList(
	list: List<T>,
	dataMap: Map<String, List<RealtimeQuotation>>,
	toUpdatable: (T) -> Updatable<T>
): Pair<List<T>, Boolean> {
	var hasChanged = false
	val result = list.map { item ->
		val updatable = toUpdatable(item)
		// A missing key or an empty quotation list keeps the item. Only the first quotation in
		// each list is used.
		val newData = dataMap[updatable.indexIc]
		if (newData != null && newData.isNotEmpty()) {
			val updated = updatable.updateIfChanged(newData.first())
			if (updated != null) {
				hasChanged = true
				@Suppress("UNCHECKED_CAST")
				updated as T
			} else item
		} else item
	}
	return result to hasChanged
}
