/*
 * Maps channel name strings to integer ids from ResourceIdsMain through one fixed map built when
 * the class loads; getChannelId looks names up in it, reached through the shared instance.
 */
package channels;

import app.resources.ResourceIdsMain;

import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public final class NewsChannelIds {

  public static final NewsChannelIds instance = new NewsChannelIds();

  public static final int defaultLimit = 8;
  /**
   * Keys must match exactly, including case; several names share an id, e.g. Research_Report and
   * Research_Reports both give RESEARCH_REPORT, and Important_News and Announcement_Essence both
   * give ANNOUNCEMENT_ESSENCE. The map is a raw type, so values come back as Object and are cast
   * on read.
   */
  public static final Map channelIds = MapsKt.mapOf(TuplesKt.to("Interest_Rate", ResourceIdsMain.INTEREST_RATE),
      TuplesKt.to("Credit", ResourceIdsMain.CREDIT), TuplesKt.to("Fund", ResourceIdsMain.FUND), TuplesKt.to("NCD", ResourceIdsMain.NCD),
      TuplesKt.to("NCD_Level2", ResourceIdsMain.NCD_LEVEL2), TuplesKt.to("Qeubee_Live", ResourceIdsMain.LIVE),
      TuplesKt.to("Optional", ResourceIdsMain.OPTIONAL), TuplesKt.to("Issue", ResourceIdsMain.ISSUE),
      TuplesKt.to("Treasury_Future", ResourceIdsMain.TREASURY_FUTURE), TuplesKt.to("Finance_Bill", ResourceIdsMain.FINANCE_BILL),
      TuplesKt.to("Announcement_Essence", ResourceIdsMain.ANNOUNCEMENT_ESSENCE), TuplesKt.to("Bill_Assistant", ResourceIdsMain.BILL_ASSISTANT),
      TuplesKt.to("Research_Report", ResourceIdsMain.RESEARCH_REPORT), TuplesKt.to("Issue_Broadcast", ResourceIdsMain.ISSUE_BROADCAST),
      TuplesKt.to("Bond_Calculator", ResourceIdsMain.BOND_CALCULATOR), TuplesKt.to("Research_Reports", ResourceIdsMain.RESEARCH_REPORT),
      TuplesKt.to("Foreign_Exchange", ResourceIdsMain.FOREIGN_EXCHANGE), TuplesKt.to("More_Function", ResourceIdsMain.MORE_FUNCTION),
      TuplesKt.to("Bond_Spbk", ResourceIdsMain.BOND_SPBK), TuplesKt.to("Important_News", ResourceIdsMain.ANNOUNCEMENT_ESSENCE),
      TuplesKt.to("View_Point", ResourceIdsMain.VIEW_POINT), TuplesKt.to("Quebee_Day_Report", ResourceIdsMain.DAY_REPORT),
      TuplesKt.to("News", ResourceIdsMain.NEWS), TuplesKt.to("Market_News", ResourceIdsMain.MARKET_NEWS),
      TuplesKt.to("Issuer_News", ResourceIdsMain.ISSUER_NEWS), TuplesKt.to("FX_Spot", ResourceIdsMain.FX_SPOT),
      TuplesKt.to("MimeVo", ResourceIdsMain.SPREAD_MATRIX), TuplesKt.to("Ranking", ResourceIdsMain.RANKING),
      TuplesKt.to("Local_Gov", ResourceIdsMain.LOCAL_GOV), TuplesKt.to("Equity_Quotation", ResourceIdsMain.EQUITY_QUOTATION),
      TuplesKt.to("More", ResourceIdsMain.MORE), TuplesKt.to("Daily_Check", ResourceIdsMain.DAILY_CHECK),
      TuplesKt.to("Interbank_Deposits", ResourceIdsMain.INTERBANK_DEPOSITS), TuplesKt.to("Offshore_Calculator", ResourceIdsMain.OFFSHORE_CALCULATOR),
      TuplesKt.to("KongFuBondDetail", ResourceIdsMain.BOND_DETAIL));

  /**
   * A null name returns null without touching the map, and an unknown name also yields null from
   * the map, so callers must check before unboxing to int.
   */
  public final Integer getChannelId(String channelName) {

    return channelName != null ? (Integer) NewsChannelIds.channelIds.get(channelName) : null;
  }
}
