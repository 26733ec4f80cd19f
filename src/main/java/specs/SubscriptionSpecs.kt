package specs

import app.subscription2.IdentityShape
import app.subscription2.MessageTopicResolver
import app.subscription2.SpecKind
import app.subscription2.SubscriptionSpec

/** The subscription specs SubscriptionBinder binds by name. */
object SubscriptionSpecs {
    private val typed = SubscriptionSpec(
        code = "CREDIT_MARKET_RATE", family = SpecKind.CREDIT_MARKET_RATE, identityShape = IdentityShape.TOPIC_WITH_PARAMS,
        socketTag = "visitor_ws_url", extraArgKeys = setOf("type"), messageTopicResolver = null,
    )
    private val futures = SubscriptionSpec(
        code = "TBOND_FUTURES", family = SpecKind.TBOND_FUTURES, identityShape = IdentityShape.TOPIC_WITH_PARAMS,
        socketTag = "visitor_ws_url", extraArgKeys = setOf("futuresKey"), messageTopicResolver = null,
    )
    private val futuresList = SubscriptionSpec(
        code = "TBOND_FUTURES", family = SpecKind.TBOND_FUTURES, identityShape = IdentityShape.TOPIC_ONLY,
        socketTag = "visitor_ws_url", messageTopicResolver = null,
    )
    private val group = SubscriptionSpec(
        code = "BOND_OPTION_GROUP", family = SpecKind.BOND_OPTION_GROUP, identityShape = IdentityShape.TOPIC_WITH_PARAMS,
        socketTag = "visitor_ws_url", extraArgKeys = setOf("groupKey"), messageTopicResolver = null,
    )

    private val jrScreen = SubscriptionSpec(
        code = "JR_SCREEN", family = SpecKind.JR_SCREEN, identityShape = IdentityShape.ITEM_SET_BY_REGISTER_IDS,
        socketTag = "nb_ws_url", category = "jrscreen", messageTopicResolver = MessageTopicResolver.jrScreenTopic(),
    )

    fun typedSpec(): SubscriptionSpec = typed

    fun futuresSpec(): SubscriptionSpec = futures

    /** All futures contracts, as the futures list subscribes them. */
    fun futuresListSpec(): SubscriptionSpec = futuresList

    fun groupSpec(): SubscriptionSpec = group

    /** The circulating bonds of an issuer, whose socket messages come as CirculationBond. */
    private val circulation = gatewayTopicSpec("Circulation", "Bond", "wf_circulation_bond_filter")
    private val bboBest = SubscriptionSpec(
        code = "BOND_BBO_BEST", family = SpecKind.BOND_BBO_BEST, identityShape = IdentityShape.ITEM_SET_BY_TOPIC_ITEMS,
        socketTag = "visitor_ws_url", itemField = "listedBondKey", messageTopicResolver = null,
    )

    fun circulationSpec(): SubscriptionSpec = circulation

    /** The brokers' best quotes of listed bonds (`bondKey.listedMarket`). */
    fun bboBestSpec(): SubscriptionSpec = bboBest

    /** The JR screen indices (market overview, global indices) of a page. */
    fun jrScreenSpec(): SubscriptionSpec = jrScreen

    /** The money-market fund prices, whose socket messages come as LendFund. */
    private val fundPrice = SubscriptionSpec(
        code = "FUND_PRICE", family = SpecKind.FUND_PRICE, identityShape = IdentityShape.TOPIC_ONLY, socketTag = "visitor_ws_url",
        messageTopicResolver = null,
    )

    fun getPriceSource(): SubscriptionSpec = fundPrice

    /** The Markit quotes of overseas bonds by ISIN, whose socket messages come as TorteMexMarkitQuote. */
    private val torteMexQuote = SubscriptionSpec(
        code = "GATEWAY", family = SpecKind.GATEWAY, identityShape = IdentityShape.ITEM_SET_BY_TOPIC_ITEMS,
        socketTag = "visitor_ws_url", category = "TorteMex", subCategory = "MarkitQuote",
        filter = "wf_usd_bond_quote_filter", itemField = "isinCode", messageTopicResolver = MessageTopicResolver.gatewayTopic(),
    )

    fun torteMexQuoteSpec(): SubscriptionSpec = torteMexQuote

    /**
     * The overseas treasury deals, keyed "country_term" (home global tab). Their messages come as
     * ForeignBondDeal (category ForeignBond, subcategory Deal); the filter follows the circulation
     * spec's naming, as the tree names none.
     */
    private val foreignBondDeal = gatewayTopicSpec("ForeignBond", "Deal", "wf_foreign_bond_deal_filter")

    fun foreignBondDealSpec(): SubscriptionSpec = foreignBondDeal

    /** The live room's events (its status: START, PAUSE, UNPAUSE, STOP), bound by LivePlaybackManager for one live. */
    private val liveEvent = gatewayTopicSpec("QbLive", "Event", "wf_qbLive_event_filter")

    fun liveEventSpec(): SubscriptionSpec = liveEvent

    /**
     * The bill quotes pushed one by one (the bill deal detail page). Their messages come as AskBid,
     * the type AskBidHandler is registered under; the filters follow the circulation spec's naming.
     */
    private val billQuotation = gatewayTopicSpec("Ask", "Bid", "wf_bill_quotation_filter")

    fun quotationTopic(): SubscriptionSpec = billQuotation

    /** The bill time-share line (BillLineSocketBean); no handler of the tree decodes its messages yet. */
    private val billLine = gatewayTopicSpec("Bill", "Line", "wf_bill_line_filter")

    fun billLineTopic(): SubscriptionSpec = billLine

    /**
     * The 债市 tab's deal matrix pushes of a bond type (its BondTypes code, the type the pushes carry); their messages
     * come as NbHomeMatrix on the user's nb socket.
     */
    private val nbMatrix = SubscriptionSpec(
        code = "NB_MATRIX", family = SpecKind.NB_MATRIX, identityShape = IdentityShape.ITEM_SET_BY_TOPIC_ITEMS,
        socketTag = "nb_ws_url", category = "NbHomeMatrix", itemField = "type",
        messageTopicResolver = MessageTopicResolver.nbMatrixTopic(),
    )

    fun nbMatrixSpec(): SubscriptionSpec = nbMatrix

    /** A gateway topic of the visitor socket, one subscription for the whole topic, its messages' topic from the gateway. */
    private fun gatewayTopicSpec(category: String, subCategory: String, filter: String) = SubscriptionSpec(
        code = "GATEWAY", family = SpecKind.GATEWAY, identityShape = IdentityShape.TOPIC_ONLY, socketTag = "visitor_ws_url",
        category = category, subCategory = subCategory, filter = filter,
        messageTopicResolver = MessageTopicResolver.gatewayTopic(),
    )
}
