/*
 * Backend stand-in (see Backend.kt): the bond calculator's services — the bond look-up, the next workday, the best
 * bond, and the calculation and cash flows of a store bond (stubs/backend/data/bonds.json) from its coupon, frequency,
 * day count, interest start and maturity dates and the request's settlement date; and the offshore calculator's search,
 * bond profile and calculation (overseasBonds.json, or the terms the request carries). Rates go in and out as decimals
 * (0.0325), prices per 100 of face value, as the app's formatters read them.
 */
package backend

import backend.BondMarketRoutes.round
import backend.Envelope.META_DATA
import backend.Envelope.RET_CODE_BONDS
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.pow

object CalculatorRoutes : Module {
    private val BASIC = DateTimeFormatter.BASIC_ISO_DATE
    /** The offshore calculator's frequency codes and the payments a year of each. */
    private val FREQUENCIES = mapOf("A" to 1, "S" to 2, "Q" to 4, "M" to 12)

    override fun register(backend: Backend) = with(backend) {
        // the look-up by code or name (condition.searchString), a page of the bonds that match
        post("node/api/bondIssuer/bonds/query", META_DATA) {
            val paging = obj("pagingArgs")
            val found = store.search("bonds", obj("condition")["searchString"]?.toString(), "bondCode", "secCodePar", "shortName", "bondKey")
            mapOf("result" to found.page((paging["pageNum"] as? Number)?.toInt() ?: 0, (paging["pageSize"] as? Number)?.toInt() ?: 100, first = 0)
                .map { mapOf("bondKey" to it["bondKey"], "bondCode" to it["secCodePar"], "bondName" to it["shortName"], "listedMarket" to it["listedMarket"]) })
        }
        get("node/api/k8s/bond-calculator/workday/getNext", META_DATA) { mapOf("nextWorkDay" to nextWorkDay(LocalDate.now()).format(BASIC)) }
        // the bond the calculator opens with: the one traded most today
        post("node/api/k8s/bond-calculator/best/bond", META_DATA) {
            val today = LocalDate.now().atStartOfDay(Store.ZONE).toInstant().toEpochMilli()
            val counts = store.list("deals").filter { (it["dealTime"] as Number).toLong() >= today }.groupingBy { it["bondKey"] }.eachCount()
            val bond = store.list("bonds").maxByOrNull { counts[it["bondKey"]] ?: 0 } ?: refuse("无债券")
            mapOf("bondKey" to bond["bondKey"], "bondCode" to bond["secCodePar"], "listedMarket" to bond["listedMarket"])
        }
        post("node/api/k8s/bond-calculator/cal", META_DATA) {
            val bond = bond()
            val terms = terms(bond, settlement())
            val notional = arg("notional")?.toDoubleOrNull()
            val full = priced(terms)
            val yield = terms.yieldOf(full)
            val cdc = (bond["cdcValuation"] as Number).toDouble()
            mapOf("bondType" to listOf("COMMON_BOND"), "detail" to mapOf(
                "bondKey" to bond["bondKey"], "bondId" to bond["secCodePar"], "bondShortName" to bond["shortName"],
                "couponRate" to dec(terms.coupon, 6), "couponType" to "固定利率", "couponFrequency" to terms.frequency,
                "remaintTime" to remaining(bond), "accrualDayCounter" to terms.dayCount, "issuePrice" to "100",
                "cleanPrice" to dec(full - terms.accrued(), 4), "fullPrice" to dec(full, 4), "accruedAmount" to dec(terms.accrued(), 4),
                "accruedDays" to terms.accruedDays().toString(), "yield" to dec(yield, 6),
                "debtValuation" to dec(cdc, 4), "debtValuationYield" to dec(cdc, 4), "debtValuationMaturityYield" to dec(cdc, 4),
                "modifiedDuration" to dec(terms.modifiedDuration(yield), 4), "convexity" to dec(terms.convexity(yield), 4),
                "dv01" to dec(terms.modifiedDuration(yield) * full / 10000, 4),
                "notional" to notional?.let { dec(it, 2) }, "settlementAmount" to notional?.let { dec(it * full / 100, 2) },
                "listedMarkets" to listOf(mapOf("secId" to bond["bondKey"], "listMarketEn" to bond["listedMarket"], "secCodePar" to bond["secCodePar"])),
            ))
        }
        post("node/api/k8s/bond-calculator/cashFlow", META_DATA) {
            terms(bond(), settlement()).flows().map { (day, coupon, redemption) ->
                mapOf("date" to day.format(BASIC), "coupon" to dec(coupon, 4), "redemption" to redemption?.let { dec(it, 4) })
            }
        }

        // the offshore calculator: search by ISIN or names, a bond's profile, and the calculation of the terms sent
        get("node/api/k8s/global-search/api/kongfuBond/search", META_DATA) {
            store.search("overseasBonds", arg("keyword"), "isin", "shortName", "chineseName").take(int("size", 20))
                .map { mapOf("isinCode" to it["isin"], "spShortName" to it["shortName"], "chineseName" to it["chineseName"]) }
        }
        get("node/api/k8s/usd-bond/api/calc/{isinCode}/info", META_DATA) {
            val bond = store.find("overseasBonds", "isin", arg("isinCode")) ?: refuse("债券不存在", 404)
            val frequency = (bond["frequency"] as Number).toInt()
            mapOf("shortName" to bond["shortName"], "remainTime" to remaining(bond), "isinCode" to bond["isin"],
                "couponFrequency" to FREQUENCIES.entries.first { it.value == frequency }.key,
                "couponFrequencyCn" to mapOf(1 to "每年", 2 to "每半年", 4 to "每季", 12 to "每月")[frequency],
                "couponType" to "FRB", "couponTypeCn" to "固定利率", "currency" to bond["currency"], "customIssuePrice" to 100.0,
                "fixedCoupon" to (bond["coupon"] as Number).toDouble() / 100, "interestBasis" to bond["dayCount"],
                "interestStartDate" to date(bond["issueDate"]).format(BASIC), "maturityDate" to date(bond["maturityDate"]).format(BASIC))
        }
        post("node/api/calc/fe/bond", RET_CODE_BONDS) {
            ((body as? Map<*, *>)?.get("bonds") as? List<*>).orEmpty().map { it as Map<*, *> }.map { sent ->
                fun num(name: String) = (sent[name] as? Number)?.toDouble()
                val terms = Terms(num("fixedCoupon") ?: refuse("票息不能为空", 400), FREQUENCIES[sent["couponFrequency"]] ?: 2,
                    sent["interestBasis"]?.toString() ?: "30/360", date(sent["interestStartDate"] ?: refuse("起息日期不能为空", 400)),
                    date(sent["maturityDate"] ?: refuse("到期日期不能为空", 400)), date(sent["settlementDate"]))
                val notional = num("notional") ?: 100.0
                // the terms alone (no price or yield sent, as when a bond opens): accrued interest, days and cash flow, no price
                mapOf("accruedAmount" to round(terms.accrued(), 4), "accruedDays" to terms.accruedDays(),
                    "cashflow" to terms.flows().map { (day, coupon, redemption) -> mapOf("date" to day.format(BASIC), "coupon" to round(coupon, 4), "redemption" to redemption?.let { round(it, 4) }) }) +
                    ((num("fullPrice") ?: num("cleanPrice")?.plus(terms.accrued()) ?: num("yield")?.let(terms::price))?.let { full ->
                        val yield = terms.yieldOf(full)
                        mapOf("cleanPrice" to round(full - terms.accrued(), 4), "fullPrice" to round(full, 4), "yield" to round(yield, 6), "settlementAmount" to round(notional * full / 100, 2),
                            "macaulayDuration" to round(terms.modifiedDuration(yield) * (1 + yield / terms.frequency), 4),
                            "modifiedDuration" to round(terms.modifiedDuration(yield), 4), "pvbp" to round(terms.modifiedDuration(yield) * full / 10000 * notional / 100, 4),
                            "convexity" to round(terms.convexity(yield), 4))
                    } ?: emptyMap())
            }
        }
    }

    /** The store bond the request names (bondKey and listedMarket). */
    fun Call.bond(): Record = store.list("bonds").firstOrNull { it["bondKey"] == arg("bondKey") && (arg("listedMarket") == null || it["listedMarket"] == arg("listedMarket")) }
        ?: refuse("债券不存在", 404)

    private fun Call.settlement(): LocalDate = arg("settlementDate")?.let(::date) ?: LocalDate.now()

    /** A bond's terms: its coupon (the request's fixedCoupon where it sends one), frequency, day count and dates. */
    private fun Call.terms(bond: Record, settlement: LocalDate) = Terms(
        arg("fixedCoupon")?.toDoubleOrNull() ?: ((bond["couponRate"] as Number).toDouble() / 100), (bond["frequency"] as Number).toInt(),
        bond["dayCount"].toString(), date(bond["interestStartDate"] ?: bond["issueDate"]), date(bond["maturityDate"]), settlement)

    /** The full price the request asks for: from its yield, clean or full price, else at the bond's valuation yield. */
    private fun Call.priced(terms: Terms): Double {
        arg("fullPrice")?.toDoubleOrNull()?.let { return it }
        arg("cleanPrice")?.toDoubleOrNull()?.let { return it + terms.accrued() }
        val yield = arg("yield")?.toDoubleOrNull() ?: ((bond()["cdcValuation"] as Number).toDouble() / 100)
        return terms.price(yield)
    }

    fun nextWorkDay(day: LocalDate): LocalDate = generateSequence(day.plusDays(1)) { it.plusDays(1) }
        .first { it.dayOfWeek != DayOfWeek.SATURDAY && it.dayOfWeek != DayOfWeek.SUNDAY }

    /** A bond's remaining term in years, as the screens show it ("4.21Y"). */
    fun remaining(bond: Record): String = "%.2fY".format(ChronoUnit.DAYS.between(LocalDate.now(), date(bond["maturityDate"])) / 365.0)

    fun date(value: Any?): LocalDate = value.toString().let { if ('-' in it) LocalDate.parse(it) else LocalDate.parse(it, BASIC) }

    fun dec(value: Double, places: Int): String = "%.${places}f".format(value)

    /**
     * A fixed-coupon bond per 100 of face value: [coupon] a year as a decimal, paid [frequency] times a year on the
     * dates that step back from [maturity] to [start]. Priced at a yield by discounting each cash flow after
     * [settlement] at (1 + y/f) per coupon period, the first period counted as the share of it still to run.
     */
    class Terms(val coupon: Double, val frequency: Int, val dayCount: String, val start: LocalDate, val maturity: LocalDate, val settlement: LocalDate) {
        private val months = (12 / frequency).toLong()
        private val dates: List<LocalDate> = generateSequence(maturity) { it.minusMonths(months) }.takeWhile { it.isAfter(start) }.toList().reversed()
        private val next: LocalDate = dates.firstOrNull { it.isAfter(settlement) } ?: maturity
        private val previous: LocalDate = dates.lastOrNull { !it.isAfter(settlement) } ?: maxOf(start, next.minusMonths(months))

        /** Each payment from [settlement] on: its date, coupon and the redemption at maturity. */
        fun flows(): List<Triple<LocalDate, Double, Double?>> = dates.filter { it.isAfter(settlement) }
            .map { Triple(it, 100 * coupon / frequency, if (it == maturity) 100.0 else null) }

        fun accruedDays(): Int = if (dayCount.startsWith("30")) days360(previous, settlement) else ChronoUnit.DAYS.between(previous, settlement).toInt()

        fun accrued(): Double = if (dayCount.startsWith("30")) 100 * coupon * accruedDays() / 360
            else 100 * coupon / frequency * accruedDays() / ChronoUnit.DAYS.between(previous, next).toDouble()

        /** The full price at [yield]. */
        fun price(yield: Double): Double {
            val w = ChronoUnit.DAYS.between(settlement, next).toDouble() / ChronoUnit.DAYS.between(previous, next)
            return flows().withIndex().sumOf { (i, f) -> (f.second + (f.third ?: 0.0)) / (1 + yield / frequency).pow(w + i) }
        }

        /** The yield at which the cash flows give [full] (bisection). */
        fun yieldOf(full: Double): Double {
            var low = -0.5
            var high = 2.0
            repeat(200) {
                val mid = (low + high) / 2
                if (price(mid) > full) low = mid else high = mid
            }
            return (low + high) / 2
        }

        fun modifiedDuration(yield: Double): Double = (price(yield - 0.0001) - price(yield + 0.0001)) / (2 * 0.0001 * price(yield))

        fun convexity(yield: Double): Double = (price(yield - 0.0001) + price(yield + 0.0001) - 2 * price(yield)) / (0.0001 * 0.0001 * price(yield))

        private fun days360(from: LocalDate, to: LocalDate): Int =
            (to.year - from.year) * 360 + (to.monthValue - from.monthValue) * 30 + (minOf(to.dayOfMonth, 30) - minOf(from.dayOfMonth, 30))
    }
}
