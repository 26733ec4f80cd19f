/*
 * Shows a table of recently active rate-bond deals, reloads it from MarketViewModel every ten
 * seconds, and sorts it when a column header is clicked. initView builds the header row, the list
 * and the scroll syncing, then asks for the first page. Every reply reaches the observer in
 * initObservable, which stores the rows in oriDatas and calls handleProperty to sort a copy into
 * the adapter. curOrderPos and sorts together hold the chosen column and its order, and header
 * clicks change both before re-sorting. The comparators below the class turn text fields into
 * numbers, and text that does not parse becomes null.
 */
package com.melretra.qeubee.mobile.market

import app.market.adapter.BondListAdapter
import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.melretra.qeubee.mobile.databinding.ActivityRateActiveDealBinding
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import androidx.appcompat.content.res.AppCompatResources
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.util.CommonUtils
import app.util.ThrottleGate
import v6.DensityUtils

@Suppress("PrivatePropertyName")
class RateActiveDealActivity : BaseActivity<ActivityRateActiveDealBinding, MarketViewModel>() {
	private companion object {
		/**
		 * One value serves as the first delay, the repeat interval and the debounce window of the
		 * loop.
		 */
		const val POLLING_INTERVAL_MS = 10_000L
	}

	/**
	 * Created from this activity; gives the loop its name and the reason strings passed to bind,
	 * start and stop.
	 */
	private val pollingIdentity = LoopKeys.create(this)
	/**
	 * Runs refreshByPolling on its schedule; its log output is dropped by the empty logger.
	 */
	private val pollingLoop = PeriodicLoop(
		loopName = pollingIdentity.loopKey(),
		delayMs = POLLING_INTERVAL_MS,
		intervalMs = POLLING_INTERVAL_MS,
		debounceMs = POLLING_INTERVAL_MS,
		logger = { },
		task = ::refreshByPolling
	)

	/**
	 * Header labels in column order. A label's index is the column number used by curOrderPos, by
	 * sorts and by the width table in initTitles. Index 0 is a blank label whose clicks are
	 * ignored.
	 */
	private val titles = mutableListOf(
		"", "期限", "最新", "笔数", "今日平均", "昨日平均", "最高", "最低", "昨日中债", "成交-中债(BP)", "票息(%)"
	)
	/**
	 * Rows exactly as last received and never sorted in place, so clearing a column's order brings
	 * back the server order.
	 */
	private val oriDatas = mutableListOf<ActiveBean>()
	private lateinit var rateActiveDealAdapter: BondListAdapter
	/**
	 * Sort order per column, one slot per title: "desc", "asc" or null for none. Only column 3
	 * starts as "desc", matching curOrderPos.
	 */
	private val sorts: MutableList<String?> =
		mutableListOf(null, null, null, "desc", null, null, null, null, null, null, null)

	/**
	 * Column whose order is currently applied; by default 3, the column sorted by dealCount.
	 */
	private var curOrderPos = 3

	/**
	 * Sorts a copy of oriDatas by the column in curOrderPos and its entry in sorts, then hands the
	 * copy to the adapter. Column 0, any index outside 1 to 10 and a null order leave the rows in
	 * received order, and lists of zero or one row skip sorting. Each column maps to one Desc and
	 * one Asc comparator below.
	 */
	private fun handleProperty() {
		val datas = oriDatas.toList().toMutableList()
		when (curOrderPos) {
			1 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(RemainTimeDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(RemainTimeAscComparator())
					}
				}
			}

			2 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(RecentDealProfitDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(RecentDealProfitAscComparator())
					}
				}
			}

			3 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(DealCountDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(DealCountAscComparator())
					}
				}
			}

			4 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(AverageProfitDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(AverageProfitAscComparator())
					}
				}
			}

			5 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(LastAverageProfitDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(LastAverageProfitAscComparator())
					}
				}
			}

			6 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(HighestRateDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(HighestRateAscComparator())
					}
				}
			}

			7 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(LowestRateDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(LowestRateAscComparator())
					}
				}
			}

			8 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(CdcValuationDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(CdcValuationAscComparator())
					}
				}
			}

			9 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(ProfitSpreadDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(ProfitSpreadAscComparator())
					}
				}
			}

			10 -> {
				val order = sorts[curOrderPos]
				if (order == "desc") {
					if (datas.size > 1) {
						datas.sortWith(CouponRateDescComparator())
					}
				} else if (order == "asc") {
					if (datas.size > 1) {
						datas.sortWith(CouponRateAscComparator())
					}
				}
			}
		}
		// Called on every reply and every accepted header click, so the adapter always receives a
		// full replacement list.
		rateActiveDealAdapter.setBeans(datas)
	}

	/**
	 * Rebuilds the header row as one RelativeLayout per title, each wrapping a centred TextView,
	 * added to rightLayout in title order. The click code depends on that shape: it casts each
	 * child of rightLayout back to RelativeLayout and that layout's first child to TextView.
	 */
	private fun initTitles() {
		binding.rightLayout.removeAllViews()
		titles.forEachIndexed { index, item ->
			val relativeLayout = RelativeLayout(this)
			val tv = TextView(this)
			tv.text = item
			tv.gravity = Gravity.CENTER
			tv.setTextColor(resources.getColor(ColorIds.headerText, null))
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			// Only the current column starts with an arrow, and initTitles always draws it as the
			// descending one, which matches the starting sorts list.
			var drawable = AppCompatResources.getDrawable(this, ImageRes.sortDesc)
			if (index != curOrderPos) {
				drawable = null
			}
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
			tv.setPadding(DensityUtils.dpToPx(10f), 0, DensityUtils.dpToPx(10f), 0)
			tv.setOnClickListener {
				// Clicks are dropped while ThrottleGate reports it is within its interval, and the
				// blank first column never sorts.
				if (!ThrottleGate.isWithinInterval() && index != 0) {
					// Clicking the current column cycles its order from desc to asc to none and
					// back to desc, setting the matching arrow or removing it.
					if (curOrderPos == index) {
						if (sorts[curOrderPos] == "desc") {
							sorts[curOrderPos] = "asc"
							tv.setCompoundDrawablesWithIntrinsicBounds(
								null, null, AppCompatResources.getDrawable(this, ImageRes.sortAsc), null
							)
						} else if (sorts[curOrderPos] == "asc") {
							sorts[curOrderPos] = null
							tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
						} else if (sorts[curOrderPos] == null) {
							sorts[curOrderPos] = "desc"
							tv.setCompoundDrawablesWithIntrinsicBounds(
								null, null, AppCompatResources.getDrawable(this, ImageRes.sortDesc), null
							)
						}
					} else {
						// Choosing another column clears every other arrow and cycles the new
						// column from the order it last held. A column never used before starts at
						// desc, but one left at desc earlier goes straight to asc. Orders stored
						// for other columns are kept, not reset.
						curOrderPos = index
						for (i in 0 until binding.rightLayout.childCount) {
							val childAt = binding.rightLayout.getChildAt(i) as RelativeLayout
							val childTv = childAt.getChildAt(0) as TextView
							if (i == curOrderPos) {
								if (sorts[curOrderPos] == "desc") {
									sorts[curOrderPos] = "asc"
									childTv.setCompoundDrawablesWithIntrinsicBounds(
										null, null, AppCompatResources.getDrawable(this, ImageRes.sortAsc), null
									)
								} else if (sorts[curOrderPos] == "asc") {
									sorts[curOrderPos] = null
									childTv.setCompoundDrawablesWithIntrinsicBounds(
										null, null, null, null
									)
								} else if (sorts[curOrderPos] == null) {
									sorts[curOrderPos] = "desc"
									childTv.setCompoundDrawablesWithIntrinsicBounds(
										null, null, AppCompatResources.getDrawable(this, ImageRes.sortDesc), null
									)
								}
							} else {
								childTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
							}
						}
					}
					// The re-sort runs after every accepted click, including one that sets the
					// order to none.
					handleProperty()
				}
			}
			relativeLayout.addView(tv)
			val layoutParams = tv.layoutParams as RelativeLayout.LayoutParams
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
			tv.layoutParams = layoutParams
			binding.rightLayout.addView(relativeLayout)
			val itemLayoutParams = relativeLayout.layoutParams
			// With 11 titles the header is 70 + 4 × 100 + 120 + 5 × 60 = 890 dp wide; titles.size
			// - 1 is 10, so it does not overlap column 9.
			itemLayoutParams.width = when (index) {
				0 -> DensityUtils.dpToPx(70f)
				4, 5, 8, titles.size - 1 -> DensityUtils.dpToPx(100f)
				9 -> DensityUtils.dpToPx(120f)
				else -> DensityUtils.dpToPx(60f)
			}
			relativeLayout.layoutParams = itemLayoutParams
			relativeLayout.setBackgroundColor(getColor(ColorIds.headerBackground))
		}
	}

	/**
	 * Task run by pollingLoop. It sends the same request as the first load in initView, and the
	 * result arrives through the observer in initObservable.
	 */
	private fun refreshByPolling() {
		viewModel?.getRateActiveDeal("rate", "1", "1000", "true")
	}

	override fun setContentId(): Int {
		return ResourceIdsLayout.activityRateActiveDeal
	}

	override fun initViewModel(): MarketViewModel {
		return createViewModel(this, MarketViewModel::class.java)
	}

	@SuppressLint("SetTextI18n")
	override fun initObservable() {
		// Runs on every reply; null content leaves the table and its time label as they were.
		viewModel?.rateActiveDealBean?.observe(this) {
			val list = it?.content as List<ActiveBean>? ?: return@observe

			// The first reply with content hides leftText and shows leftLayout, and nothing here
			// switches them back.
			binding.leftText.visibility = View.GONE
			binding.leftLayout.visibility = View.VISIBLE
			// The list is replaced, not merged, and then re-sorted by the current column, so a
			// poll keeps the chosen order.
			oriDatas.clear()
			oriDatas.addAll(list)
			handleProperty()
			binding.rightText.text = "更新时间: ${CommonUtils.formatTimestamp(System.currentTimeMillis())}"
		}
	}

	@SuppressLint("SetTextI18n")
	override fun initView() {
		// Ties the loop to this activity's lifecycle under the destroy key; starts and stops are
		// issued from onResume and onPause.
		pollingLoop.bindToLifecycle(this, pollingIdentity.onDestroyKey())
		binding.titleBar.setTitle("活跃成交-利率债")
		initTitles()
		binding.rightText.text = "更新时间: ${CommonUtils.formatTimestamp(System.currentTimeMillis())}"
		val dividerDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
		val drawable = AppCompatResources.getDrawable(this, ResourceIdsMain.divider)!!
		dividerDecoration.setDrawable(drawable)
		// Pull-to-refresh is off, so updates come only from the first request and from polling.
		binding.refreshLayout.setEnableRefresh(false)
		binding.recyclerView.layoutManager = LinearLayoutManager(this)
		rateActiveDealAdapter = BondListAdapter(this, true, binding.hs)
		binding.recyclerView.adapter = rateActiveDealAdapter
		// With no item animator, replacing the list on each poll redraws rows without change
		// animations.
		binding.recyclerView.itemAnimator = null
		binding.recyclerView.addItemDecoration(dividerDecoration)
		binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
		// Keeps the horizontal scroll position of every row in step with the scrolled one
		binding.hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
			override fun onScrollChanged(
				scrollView: ObservableHorizontalScrollView,
				l: Int,
				t: Int,
				oL: Int,
				oT: Int
			) {
				// The view that fired the callback is skipped, since it already sits at (l, t).
				for (otherScrollView in rateActiveDealAdapter.scrollViews) {
					if (otherScrollView != scrollView) {
						otherScrollView.scrollTo(l, t)
					}
				}
			}

			override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
			}
		})
		// First request, sent at once; later ones come from pollingLoop.
		viewModel?.getRateActiveDeal("rate", "1", "1000", "true")
	}

	override fun onDestroy() {
		// Stops the loop with the destroy key before the base class's own teardown.
		stopTimer(pollingIdentity.onDestroyKey())
		super.onDestroy()
	}

	override fun onPause() {
		super.onPause()
		// Stopping here and starting in onResume limits polling to the time the screen is in the
		// foreground.
		stopTimer(pollingIdentity.onPauseKey())
	}

	override fun onResume() {
		super.onResume()
		startTimer(pollingIdentity.onResumeKey())
	}

	private fun startTimer(reason: String) {
		pollingLoop.start(reason = reason)
	}

	private fun stopTimer(reason: String) {
		pollingLoop.stop(reason = reason)
	}
}

/**
 * Null or non-numeric text gives null, which compareValues orders before every number.
 */
private fun doubleOf(str: String?): Double? {
	return str?.toDoubleOrNull()
}

/**
 * Used for dealCount, so a decimal such as "3.5" also gives null.
 */
private fun intOf(str: String?): Int? {
	return str?.toIntOrNull()
}

// Remaining term in days: each part is a unit letter (D, Y or N) followed by a number,
// and parts joined by "+" are added together.
private fun remainTimeKey(it: ActiveBean): Double? {
	// A value containing "+" takes this branch; only the first two parts are read.
	val value = it.remaintTime
	if (value != null && value.contains("+")) {
		val parts = value.split("+")
		val firstUnit = 'D'
		// firstNumber and secondNumber hold the unit letter, and the Suffix values hold the number
		// read after it.
		var firstNumber = parts[0].firstOrNull()
		var firstNumberSuffix = doubleOf(parts[0].drop(1))
		var secondNumber = parts[1].firstOrNull()
		var secondNumberSuffix = doubleOf(parts[1].drop(1))
		when (firstNumber) {
			firstUnit -> {
				// 天
			}

			'Y' -> {
				firstNumberSuffix = firstNumberSuffix?.times(365)
			}

			'N' -> {
				// With N the number is kept as read, without scaling; 36500 is used only when the
				// number is missing or does not parse.
				firstNumberSuffix = firstNumberSuffix ?: 36500.0
			}

			else -> {
				// An unknown letter, or a part with no characters, counts as 0.
				firstNumberSuffix = 0.0
			}
		}
		when (secondNumber) {
			firstUnit -> {
				// 天
			}

			'Y' -> {
				secondNumberSuffix = secondNumberSuffix?.times(365)
			}

			'N' -> {
				secondNumberSuffix = secondNumberSuffix ?: 36500.0
			}

			else -> {
				secondNumberSuffix = 0.0
			}
		}
		// If the first part's number does not parse under D or Y, the sum is null whatever the
		// second part holds; a second part that does not parse counts as 0. Example: "1Y+30D"
		// gives 365 + 30 = 395.
		return firstNumberSuffix?.plus(secondNumberSuffix ?: 0.0)
	}
	// Value with a single part: "5Y" gives 1825 and "90D" gives 90. A null value gives 0.0 rather
	// than null, so it sorts with the shortest terms.
	return run {
		val firstUnit = 'D'
		val firstNumber = value?.firstOrNull()
		val firstNumberSuffix = value?.drop(1)?.let(::doubleOf)
		when (firstNumber) {
			firstUnit -> {
				firstNumberSuffix
			}

			'Y' -> {
				firstNumberSuffix?.times(365)
			}

			'N' -> {
				firstNumberSuffix ?: 36500.0
			}

			else -> {
				0.0
			}
		}
	}
}

/**
 * Gap between recentDealProfit and cdcValuation, times 100: 2.35 and 2.30 give about 5. If
 * cdcValuation does not parse it counts as 0, so the result is recentDealProfit times 100; if
 * recentDealProfit does not parse the result is null.
 */
private fun profitSpread(it: ActiveBean): Double? {
	return it.recentDealProfit?.let { deal ->
		deal.toDoubleOrNull()?.let { value ->
			val cdcValuation = it.cdcValuation
			val mid = 0.0
			value - (doubleOf(cdcValuation) ?: mid)
		}
	}?.times(100)
}

/**
 * Each comparator passes one parsed field to compareValues, which puts null below any number. Asc
 * passes (o1, o2) and Desc swaps them, so unparsed values come first when ascending and last when
 * descending.
 */
class CouponRateDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.couponRateCurrent),
		doubleOf(o1.couponRateCurrent)
	)

}

class CouponRateAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.couponRateCurrent),
		doubleOf(o2.couponRateCurrent)
	)

}

/**
 * Compares the day counts from remainTimeKey, so "2Y" (730) sorts above "400D" when descending.
 */
class RemainTimeDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		remainTimeKey(o2),
		remainTimeKey(o1)
	)

}

class RemainTimeAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		remainTimeKey(o1),
		remainTimeKey(o2)
	)

}

class RecentDealProfitDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.recentDealProfit),
		doubleOf(o1.recentDealProfit)
	)

}

class RecentDealProfitAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.recentDealProfit),
		doubleOf(o2.recentDealProfit)
	)

}

/**
 * Compares whole numbers only, through intOf.
 */
class DealCountDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		intOf(o2.dealCount),
		intOf(o1.dealCount)
	)

}

class DealCountAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		intOf(o1.dealCount),
		intOf(o2.dealCount)
	)

}

class AverageProfitDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.averageProfit),
		doubleOf(o1.averageProfit)
	)

}

class AverageProfitAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.averageProfit),
		doubleOf(o2.averageProfit)
	)

}

class LastAverageProfitDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.lastAverageProfit),
		doubleOf(o1.lastAverageProfit)
	)

}

class LastAverageProfitAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.lastAverageProfit),
		doubleOf(o2.lastAverageProfit)
	)

}

class HighestRateDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.highestRate),
		doubleOf(o1.highestRate)
	)

}

class HighestRateAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.highestRate),
		doubleOf(o2.highestRate)
	)

}

class LowestRateDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.lowestRate),
		doubleOf(o1.lowestRate)
	)

}

class LowestRateAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.lowestRate),
		doubleOf(o2.lowestRate)
	)

}

class CdcValuationDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o2.cdcValuation),
		doubleOf(o1.cdcValuation)
	)

}

class CdcValuationAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		doubleOf(o1.cdcValuation),
		doubleOf(o2.cdcValuation)
	)

}

/**
 * Sorts by profitSpread, which is recomputed for both rows on every comparison.
 */
class ProfitSpreadDescComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		profitSpread(o2),
		profitSpread(o1)
	)

}

class ProfitSpreadAscComparator : Comparator<ActiveBean> {
	override fun compare(o1: ActiveBean, o2: ActiveBean): Int = compareValues(
		profitSpread(o1),
		profitSpread(o2)
	)

}
