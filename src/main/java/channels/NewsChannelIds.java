package channels;

import app.resources.ResourceIdsMain;

import java.util.Map;

import pairs.PairFactory;

import util5.MapsKt;

public final class NewsChannelIds {

  public static final NewsChannelIds instance = new NewsChannelIds();

  public static final int defaultLimit = 8;
  /**
   * Keys are exact, case-sensitive channel names. Several aliases share one id: Research_Report
   * and Research_Reports, and also Announcement_Essence and Important_News. So the map cannot be
   * inverted to one unique name per id. The map is raw, so values come back as Object and are cast
   * in getChannelId.
   */
  public static final Map channelIds = MapsKt.mapOf(PairFactory.pair("Interest_Rate", ResourceIdsMain.INTEREST_RATE),
      PairFactory.pair("Credit", ResourceIdsMain.CREDIT), PairFactory.pair("Fund", ResourceIdsMain.FUND), PairFactory.pair("NCD", ResourceIdsMain.NCD),
      PairFactory.pair("NCD_Level2", ResourceIdsMain.NCD_LEVEL2), PairFactory.pair("Qeubee_Live", ResourceIdsMain.LIVE),
      PairFactory.pair("Optional", ResourceIdsMain.OPTIONAL), PairFactory.pair("Issue", ResourceIdsMain.ISSUE),
      PairFactory.pair("Treasury_Future", ResourceIdsMain.TREASURY_FUTURE), PairFactory.pair("Finance_Bill", ResourceIdsMain.FINANCE_BILL),
      PairFactory.pair("Announcement_Essence", ResourceIdsMain.ANNOUNCEMENT_ESSENCE), PairFactory.pair("Bill_Assistant", ResourceIdsMain.BILL_ASSISTANT),
      PairFactory.pair("Research_Report", ResourceIdsMain.RESEARCH_REPORT), PairFactory.pair("Issue_Broadcast", ResourceIdsMain.ISSUE_BROADCAST),
      PairFactory.pair("Bond_Calculator", ResourceIdsMain.BOND_CALCULATOR), PairFactory.pair("Research_Reports", ResourceIdsMain.RESEARCH_REPORT),
      PairFactory.pair("Foreign_Exchange", ResourceIdsMain.FOREIGN_EXCHANGE), PairFactory.pair("More_Function", ResourceIdsMain.MORE_FUNCTION),
      PairFactory.pair("Bond_Spbk", ResourceIdsMain.BOND_SPBK), PairFactory.pair("Important_News", ResourceIdsMain.ANNOUNCEMENT_ESSENCE),
      PairFactory.pair("View_Point", ResourceIdsMain.VIEW_POINT), PairFactory.pair("Quebee_Day_Report", ResourceIdsMain.DAY_REPORT),
      PairFactory.pair("News", ResourceIdsMain.NEWS), PairFactory.pair("Market_News", ResourceIdsMain.MARKET_NEWS),
      PairFactory.pair("Issuer_News", ResourceIdsMain.ISSUER_NEWS), PairFactory.pair("FX_Spot", ResourceIdsMain.FX_SPOT),
      PairFactory.pair("MimeVo", ResourceIdsMain.SPREAD_MATRIX), PairFactory.pair("Ranking", ResourceIdsMain.RANKING),
      PairFactory.pair("Local_Gov", ResourceIdsMain.LOCAL_GOV), PairFactory.pair("Equity_Quotation", ResourceIdsMain.EQUITY_QUOTATION),
      PairFactory.pair("More", ResourceIdsMain.MORE), PairFactory.pair("Daily_Check", ResourceIdsMain.DAILY_CHECK),
      PairFactory.pair("Interbank_Deposits", ResourceIdsMain.INTERBANK_DEPOSITS), PairFactory.pair("Offshore_Calculator", ResourceIdsMain.OFFSHORE_CALCULATOR),
      PairFactory.pair("KongFuBondDetail", ResourceIdsMain.BOND_DETAIL));

  /**
   * Returns null for a null or unknown name. Unboxing the result into an int without a check
   * throws NullPointerException.
   */
  public final Integer getChannelId(String channelName) {

    return channelName != null ? (Integer) NewsChannelIds.channelIds.get(channelName) : null;
  }
}
