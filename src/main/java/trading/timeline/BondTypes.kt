package trading.timeline

/**
 * Bond kinds and trading-day constants shared by the market screens.
 */
object BondTypes {
    /**
     * [label] is the home matrix tab's name; [code] the path segment of the matrix detail requests
     * (the tree names no wire values, so the lower-case name is chosen here).
     */
    enum class BondType(val label: String) {
        RATE_BOND("利率债"), LLB("地方债"), CREDIT_BOND("信用债"), NCD("NCD"), BILL("票据"), TREASURY_FUTURES("国债期货");

        fun code(): String = name.lowercase()
    }

    /**
     * Trading seconds in a full session by market: "sz" 09:30-11:30 and 13:00-15:00
     * (TradePresets), "qh" (treasury futures) 09:30-11:30 and 13:00-15:15, "zq" (bond deals)
     * 08:00-20:00, the window the active-bond charts keep.
     */
    val intervals: Map<String, Int> = mapOf(
        "sz" to TradePresets.getTradingSeconds("sz").toInt(),
        "qh" to 7200 + 8100,
        "zq" to 12 * 3600,
    )

    /** The USD offered-rate terms the CFETS card lists, in display order (home global tab). */
    fun terms(): List<String> = listOf("O/N", "1W", "2W", "1M", "2M", "3M", "6M", "9M", "1Y")

    /** The money brokers by the broker id the quote and deal messages carry. */
    fun getBrokerNames(): Map<String, String> =
        mapOf("1" to "国利", "2" to "国际", "3" to "中诚", "4" to "平安", "5" to "信唐", "6" to "上田")

    /** The currencies an ARR query asks for when its caller names none: the USD rates the tree queries. */
    fun defaultCurrencies(): List<String> = listOf("USD")

    /** The countries a treasury-yield query asks for when its caller names none, in the table's row order. */
    fun defaultCountries(): List<String> = listOf("CN", "US", "JP", "AU", "CA")

    /** A country's short name by the country code that a treasury table row carries (home global tab). */
    fun abbreviations(): Map<String, String> =
        mapOf("CN" to "中", "US" to "美", "JP" to "日", "UK" to "英", "DE" to "德", "AU" to "澳", "CA" to "加")

    /**
     * The foreign-bond page's countries in its row order: the home treasury card's five (CN, US, JP, UK, DE),
     * then the two more that the treasury table's default order names (AU, CA). A country the server sends
     * no quote for shows no row.
     */
    fun countryCodes(): List<String> = listOf("CN", "US", "JP", "UK", "DE", "AU", "CA")

    /** A country's name by its code, as the foreign-bond table's row titles show it. */
    fun countryNameMap(): Map<String, String> = mapOf(
        "CN" to "中国", "US" to "美国", "JP" to "日本", "UK" to "英国", "DE" to "德国", "AU" to "澳大利亚", "CA" to "加拿大"
    )

    /** The countries the foreign-bond page requests and subscribes to: all of [countryCodes]. */
    fun current(): List<String> = countryCodes()

    /**
     * The home matrix's bill tab: its column tags (a blank corner, then the acceptor kinds of
     * acpBankType 1 to 4, as the bill publish screen names them) and its rows (the remaining
     * months in the order MatrixView.bindBillRows reads a Month: 6M first).
     */
    object BillTypes {
        fun billType1(): Array<String> = arrayOf("", "国股", "城商", "三农", "其他")
        fun billType2(): Array<String> = arrayOf("6M", "5M", "4M", "3M", "2M", "1M", "0M")
    }

    /**
     * The rediscount quote list's sort options, as the bill page's sort picker lists them, and the
     * paging order each sends (a quote field of PagingArgs.order to its PagingArgs.sort direction):
     * newest first is PagingArgs' own default; rate is the quote's price, amount its volume.
     */
    val sortLabels: List<String> = listOf("最新发布", "利率从高到低", "利率从低到高", "金额从大到小", "金额从小到大")
    val sortParams: List<Map<String, String>?> = listOf(
        mapOf("mdValidUntilTime" to "desc"), mapOf("price" to "desc"), mapOf("price" to "asc"),
        mapOf("volume" to "desc"), mapOf("volume" to "asc")
    )

    /**
     * The broker quote list's column headers by tab (0 rate, 1 credit, 2 institution debt, 3 NCD), in the order
     * of item_broker_rate's columns that BrokerRateAdapter shows for that tab: credit and institution debt add the
     * rating and issuer, NCD the residual maturity in front and the CDC valuation.
     */
    fun headerMap(): Map<Int, List<String>> {
        val quotes = listOf("买价", "买量", "卖价", "卖量", "成交价", "成交时间", "成交笔数", "涨跌幅", "涨跌", "估值", "买价偏离", "卖价偏离")
        val credit = quotes + listOf("债券评级", "发行人", "流动性", "更新时间")
        return mapOf(
            0 to quotes + listOf("流动性", "更新时间"), 1 to credit, 2 to credit,
            3 to listOf("剩余期限") + quotes + listOf("流动性", "中债估值", "更新时间"),
        )
    }
}
