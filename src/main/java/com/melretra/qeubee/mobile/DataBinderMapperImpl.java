/*
 * Turns an inflated root view and its layout resource id into the typed binding object for one of
 * 45 activity and fragment layouts. A resource id is first translated through a static
 * SparseIntArray into a small local index from 1 to 45. A switch on that index then checks the
 * root view's tag string before it constructs the binding class for that layout. An unknown id
 * yields null, a known id on a view with no tag raises RuntimeException, and a tag other than the
 * single expected string raises IllegalArgumentException. The table is filled once in a static
 * initializer and is only read afterwards; three further mappers are reported as dependencies, and
 * the view-array, tag and BR-name lookups produce no binding, 0 and null.
 */
package com.melretra.qeubee.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melretra.qeubee.mobile.databinding.ActivityBillPublishBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityBillRediscountSearchBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityBondDetailBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityBondDetailTodayDealBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityObvaRixIssueDetailBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityBrokerMarketBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityBrokerMarketFilterBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityCalculatorBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityCashFlowBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityCreditActiveDealBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityDealDetailBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityHotIndustryBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityIndustryStockRankBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityIssueBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityLocalActiveDealBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityMainIndexBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityCyviVanBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityElroLioDataBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityNewBondPredictSearchBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityQbliveDetailBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityQbliveHomeBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityQblivePersonalCenterBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityQrCodeBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityRateActiveDealBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivitySectorStockRankBindingImpl;
import com.melretra.qeubee.mobile.databinding.ActivityStockListManageBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailCirculationBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailCirculationBondBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailCreditMarginBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailHistoryDealBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailHistoryIssueBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailMarketBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailNewsBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailWebviewBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentBondGroupBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentHistoricalBondDealBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentHistoricalCirculationBondBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentCyviVanBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentElroLioBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentQbliveClosedMeetingBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentQbliveHomeBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentQbliveMyFavouriteBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentQbliveMyFavouriteCateBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentRankingPageBindingImpl;
import com.melretra.qeubee.mobile.databinding.FragmentStockGroupBindingImpl;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields, since every field is static and final, so any number of instances
 * answer lookups identically from the one shared table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as not handled here. Every index must stay positive and distinct; a
     * repeated value would also make two switch cases share a label, which Java rejects at compile
     * time.
     */
    private static final int LAYOUT_ACTIVITYBILLPUBLISH = 1;

    private static final int LAYOUT_ACTIVITYBILLREDISCOUNTSEARCH = 2;

    private static final int LAYOUT_ACTIVITYBONDDETAIL = 3;

    private static final int LAYOUT_ACTIVITYBONDDETAILTODAYDEAL = 4;

    /**
     * The switch case for this index builds ActivityObvaRixIssueDetailBindingImpl, so the constant
     * name and the class name differ. Only that case ties them together, so renaming one side
     * means checking the case as well.
     */
    private static final int LAYOUT_ACTIVITYBONDHISTORYISSUEDETAIL = 5;

    private static final int LAYOUT_ACTIVITYBROKERMARKET = 6;

    private static final int LAYOUT_ACTIVITYBROKERMARKETFILTER = 7;

    private static final int LAYOUT_ACTIVITYCALCULATOR = 8;

    private static final int LAYOUT_ACTIVITYCASHFLOW = 9;

    private static final int LAYOUT_ACTIVITYCREDITACTIVEDEAL = 10;

    private static final int LAYOUT_ACTIVITYDEALDETAIL = 11;

    private static final int LAYOUT_ACTIVITYHOTINDUSTRY = 12;

    private static final int LAYOUT_ACTIVITYINDUSTRYSTOCKRANK = 13;

    private static final int LAYOUT_ACTIVITYISSUE = 14;

    private static final int LAYOUT_ACTIVITYLOCALACTIVEDEAL = 15;

    private static final int LAYOUT_ACTIVITYMAININDEX = 16;

    /**
     * Indices 17 and 18 are bound further down by ActivityCyviVanBindingImpl and
     * ActivityElroLioDataBindingImpl. The layouts are still identified by the marginal_broadcast
     * and market_drive_data tag strings.
     */
    private static final int LAYOUT_ACTIVITYMARGINALBROADCAST = 17;

    private static final int LAYOUT_ACTIVITYMARKETDRIVEDATA = 18;

    private static final int LAYOUT_ACTIVITYNEWBONDPREDICTSEARCH = 19;

    private static final int LAYOUT_ACTIVITYQBLIVEDETAIL = 20;

    private static final int LAYOUT_ACTIVITYQBLIVEHOME = 21;

    private static final int LAYOUT_ACTIVITYQBLIVEPERSONALCENTER = 22;

    private static final int LAYOUT_ACTIVITYQRCODE = 23;

    private static final int LAYOUT_ACTIVITYRATEACTIVEDEAL = 24;

    private static final int LAYOUT_ACTIVITYSECTORSTOCKRANK = 25;

    private static final int LAYOUT_ACTIVITYSTOCKLISTMANAGE = 26;

    /**
     * Fragment layouts continue the same numbering after the 26 activity layouts rather than
     * restarting at 1. All 45 share one lookup table and one switch, so their values may not
     * overlap.
     */
    private static final int LAYOUT_FRAGMENTBONDDETAILCIRCULATION = 27;

    private static final int LAYOUT_FRAGMENTBONDDETAILCIRCULATIONBOND = 28;

    private static final int LAYOUT_FRAGMENTBONDDETAILCREDITMARGIN = 29;

    private static final int LAYOUT_FRAGMENTBONDDETAILHISTORYDEAL = 30;

    private static final int LAYOUT_FRAGMENTBONDDETAILHISTORYISSUE = 31;

    private static final int LAYOUT_FRAGMENTBONDDETAILMARKET = 32;

    private static final int LAYOUT_FRAGMENTBONDDETAILNEWS = 33;

    private static final int LAYOUT_FRAGMENTBONDDETAILWEBVIEW = 34;

    private static final int LAYOUT_FRAGMENTBONDGROUP = 35;

    private static final int LAYOUT_FRAGMENTHISTORICALBONDDEAL = 36;

    private static final int LAYOUT_FRAGMENTHISTORICALCIRCULATIONBOND = 37;

    /**
     * Indices 38 and 39 follow the same pattern as 17 and 18: their cases build
     * FragmentCyviVanBindingImpl and FragmentElroLioBindingImpl for the
     * fragment_marginal_broadcast and fragment_market_drive tags.
     */
    private static final int LAYOUT_FRAGMENTMARGINALBROADCAST = 38;

    private static final int LAYOUT_FRAGMENTMARKETDRIVE = 39;

    private static final int LAYOUT_FRAGMENTQBLIVECLOSEDMEETING = 40;

    private static final int LAYOUT_FRAGMENTQBLIVEHOME = 41;

    private static final int LAYOUT_FRAGMENTQBLIVEMYFAVOURITE = 42;

    private static final int LAYOUT_FRAGMENTQBLIVEMYFAVOURITECATE = 43;

    private static final int LAYOUT_FRAGMENTRANKINGPAGE = 44;

    /**
     * 45 is the highest index and equals the number of layouts, which matches the initial capacity
     * of 45 given to the SparseIntArray below. Adding a layout takes a new constant, a new put in
     * the static block and a new switch case together; the capacity only presizes the array, which
     * grows if more entries are put.
     */
    private static final int LAYOUT_FRAGMENTSTOCKGROUP = 45;

    // Maps layout resource ids to the local layout indices used below.
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

    static {
        // Runs once when the class is initialized, so the table is full before any method can read
        // it. Keys are the app's layout resource ids from ResourceIdsLayout, and values are the
        // local constants above. A put on a key already present replaces its value, so a repeated
        // resource id would keep only the last index given to it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_bill_publish, LAYOUT_ACTIVITYBILLPUBLISH);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_bill_rediscount_search, LAYOUT_ACTIVITYBILLREDISCOUNTSEARCH);

        // activity_bond_detail maps to index 3, and that switch case is the only one whose
        // expected tag begins with layout-v26/ instead of layout/.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_bond_detail, LAYOUT_ACTIVITYBONDDETAIL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_bond_detail_today_deal, LAYOUT_ACTIVITYBONDDETAILTODAYDEAL);

        // This entry is how the activity_bond_history_issue_detail resource reaches index 5 and so
        // ActivityObvaRixIssueDetailBindingImpl; without it that layout would return null instead
        // of a binding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_bond_history_issue_detail, LAYOUT_ACTIVITYBONDHISTORYISSUEDETAIL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_broker_market, LAYOUT_ACTIVITYBROKERMARKET);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_broker_market_filter, LAYOUT_ACTIVITYBROKERMARKETFILTER);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_calculator, LAYOUT_ACTIVITYCALCULATOR);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_cash_flow, LAYOUT_ACTIVITYCASHFLOW);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_credit_active_deal, LAYOUT_ACTIVITYCREDITACTIVEDEAL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_deal_detail, LAYOUT_ACTIVITYDEALDETAIL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_hot_industry, LAYOUT_ACTIVITYHOTINDUSTRY);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_industry_stock_rank, LAYOUT_ACTIVITYINDUSTRYSTOCKRANK);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_issue, LAYOUT_ACTIVITYISSUE);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_local_active_deal, LAYOUT_ACTIVITYLOCALACTIVEDEAL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_main_index, LAYOUT_ACTIVITYMAININDEX);

        // Entries for indices 17 and 18 reach the two bindings whose class names differ from the
        // layout names.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_marginal_broadcast, LAYOUT_ACTIVITYMARGINALBROADCAST);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_market_drive_data, LAYOUT_ACTIVITYMARKETDRIVEDATA);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_new_bond_predict_search, LAYOUT_ACTIVITYNEWBONDPREDICTSEARCH);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_qblive_detail, LAYOUT_ACTIVITYQBLIVEDETAIL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_qblive_home, LAYOUT_ACTIVITYQBLIVEHOME);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_qblive_personal_center, LAYOUT_ACTIVITYQBLIVEPERSONALCENTER);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_qr_code, LAYOUT_ACTIVITYQRCODE);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_rate_active_deal, LAYOUT_ACTIVITYRATEACTIVEDEAL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_sector_stock_rank, LAYOUT_ACTIVITYSECTORSTOCKRANK);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.activity_stock_list_manage, LAYOUT_ACTIVITYSTOCKLISTMANAGE);

        // From here on the keys are fragment layouts, and their values continue at 27.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_circulation, LAYOUT_FRAGMENTBONDDETAILCIRCULATION);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_circulation_bond, LAYOUT_FRAGMENTBONDDETAILCIRCULATIONBOND);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_credit_margin, LAYOUT_FRAGMENTBONDDETAILCREDITMARGIN);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_history_deal, LAYOUT_FRAGMENTBONDDETAILHISTORYDEAL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_history_issue, LAYOUT_FRAGMENTBONDDETAILHISTORYISSUE);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_market, LAYOUT_FRAGMENTBONDDETAILMARKET);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_news, LAYOUT_FRAGMENTBONDDETAILNEWS);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_detail_webview, LAYOUT_FRAGMENTBONDDETAILWEBVIEW);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_bond_group, LAYOUT_FRAGMENTBONDGROUP);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_historical_bond_deal, LAYOUT_FRAGMENTHISTORICALBONDDEAL);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_historical_circulation_bond, LAYOUT_FRAGMENTHISTORICALCIRCULATIONBOND);

        // Indices 38 and 39 lead to FragmentCyviVanBindingImpl and FragmentElroLioBindingImpl in
        // the switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_marginal_broadcast, LAYOUT_FRAGMENTMARGINALBROADCAST);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_market_drive, LAYOUT_FRAGMENTMARKETDRIVE);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_qblive_closed_meeting, LAYOUT_FRAGMENTQBLIVECLOSEDMEETING);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_qblive_home, LAYOUT_FRAGMENTQBLIVEHOME);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_qblive_my_favourite, LAYOUT_FRAGMENTQBLIVEMYFAVOURITE);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_qblive_my_favourite_cate, LAYOUT_FRAGMENTQBLIVEMYFAVOURITECATE);

        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_ranking_page, LAYOUT_FRAGMENTRANKINGPAGE);

        // This is the last of 45 puts. Together with the entries above, it covers indices 1
        // through 45 with no gaps, so each switch case in getDataBinder can be reached from
        // exactly one resource id.
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsLayout.fragment_stock_group, LAYOUT_FRAGMENTSTOCKGROUP);

    }

    /**
     * Reports three other mappers: the library's base adapters mapper and the DataBinderMapperImpl
     * classes in com.melretra.base and com.melretra.qeubee.ui. Fresh mapper instances and a fresh
     * list are built on every call, so callers may keep or change the returned list. A caller that
     * merges mappers can use it to consult those packages as well as this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is presized for exactly the three entries added below. The order of the adds is
        // the order in which a caller walking the list meets them.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.melretra.base.DataBinderMapperImpl());
        result.add(new com.melretra.qeubee.ui.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a binding in three steps: translate layoutId through the table, require a non-null
     * tag on the root view, then compare that tag with the one string expected for the layout.
     * Example: layoutId equal to ResourceIdsLayout.activity_calculator gives index 8, and a view
     * tagged layout/activity_calculator_0 gets a new ActivityCalculatorBindingImpl. The same view
     * tagged layout/activity_calculator_1 throws IllegalArgumentException instead. Each successful
     * call constructs a new binding object and does not cache it.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that was never put, including 0 or a negative value, yields 0 here. That value
        // lies below the range of the local constants.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only ids from this class's table enter the tag checks. Anything else skips straight to
        // the null return without touching the view, so view may even be null in that case.
        if(localizedLayoutId > 0) {
            // For a known layout, view must be non-null, because getTag is called on it directly.
            final Object tag = view.getTag();
            // A known layout whose root carries no tag counts as an error rather than as not
            // handled, so the call throws RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag: a prefix, the layout name and the suffix _0. The
            // string literal sits on the left of equals, so a tag of another type, such as an
            // Integer, compares false. That leads to IllegalArgumentException, with the tag's
            // string form in the message.
            switch(localizedLayoutId) {
                // Every case has the same shape: a matching tag returns a binding built from
                // component and view, and anything else throws. No case falls through to the next
                // one or to the null return.
                case  LAYOUT_ACTIVITYBILLPUBLISH: {
                    if ("layout/activity_bill_publish_0".equals(tag)) {
                        return new ActivityBillPublishBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bill_publish is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBILLREDISCOUNTSEARCH: {
                    if ("layout/activity_bill_rediscount_search_0".equals(tag)) {
                        return new ActivityBillRediscountSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bill_rediscount_search is invalid. Received: " + tag);
                }
                // The expected tag here starts with layout-v26/, and the comparison is exact. So a
                // view tagged layout/activity_bond_detail_0 is rejected with
                // IllegalArgumentException, just as any other mismatched string would be.
                case  LAYOUT_ACTIVITYBONDDETAIL: {
                    if ("layout-v26/activity_bond_detail_0".equals(tag)) {
                        return new ActivityBondDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bond_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBONDDETAILTODAYDEAL: {
                    if ("layout/activity_bond_detail_today_deal_0".equals(tag)) {
                        return new ActivityBondDetailTodayDealBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bond_detail_today_deal is invalid. Received: " + tag);
                }
                // The tag and the error message use activity_bond_history_issue_detail, but the
                // object built is ActivityObvaRixIssueDetailBindingImpl.
                case  LAYOUT_ACTIVITYBONDHISTORYISSUEDETAIL: {
                    if ("layout/activity_bond_history_issue_detail_0".equals(tag)) {
                        return new ActivityObvaRixIssueDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bond_history_issue_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBROKERMARKET: {
                    if ("layout/activity_broker_market_0".equals(tag)) {
                        return new ActivityBrokerMarketBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_broker_market is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBROKERMARKETFILTER: {
                    if ("layout/activity_broker_market_filter_0".equals(tag)) {
                        return new ActivityBrokerMarketFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_broker_market_filter is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCALCULATOR: {
                    if ("layout/activity_calculator_0".equals(tag)) {
                        return new ActivityCalculatorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_calculator is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCASHFLOW: {
                    if ("layout/activity_cash_flow_0".equals(tag)) {
                        return new ActivityCashFlowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cash_flow is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCREDITACTIVEDEAL: {
                    if ("layout/activity_credit_active_deal_0".equals(tag)) {
                        return new ActivityCreditActiveDealBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_credit_active_deal is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYDEALDETAIL: {
                    if ("layout/activity_deal_detail_0".equals(tag)) {
                        return new ActivityDealDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_deal_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOTINDUSTRY: {
                    if ("layout/activity_hot_industry_0".equals(tag)) {
                        return new ActivityHotIndustryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_hot_industry is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYINDUSTRYSTOCKRANK: {
                    if ("layout/activity_industry_stock_rank_0".equals(tag)) {
                        return new ActivityIndustryStockRankBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_industry_stock_rank is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYISSUE: {
                    if ("layout/activity_issue_0".equals(tag)) {
                        return new ActivityIssueBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_issue is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOCALACTIVEDEAL: {
                    if ("layout/activity_local_active_deal_0".equals(tag)) {
                        return new ActivityLocalActiveDealBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_local_active_deal is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAININDEX: {
                    if ("layout/activity_main_index_0".equals(tag)) {
                        return new ActivityMainIndexBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_index is invalid. Received: " + tag);
                }
                // The tag names activity_marginal_broadcast, while the binding created is
                // ActivityCyviVanBindingImpl.
                case  LAYOUT_ACTIVITYMARGINALBROADCAST: {
                    if ("layout/activity_marginal_broadcast_0".equals(tag)) {
                        return new ActivityCyviVanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_marginal_broadcast is invalid. Received: " + tag);
                }
                // The tag names activity_market_drive_data, while the binding created is
                // ActivityElroLioDataBindingImpl.
                case  LAYOUT_ACTIVITYMARKETDRIVEDATA: {
                    if ("layout/activity_market_drive_data_0".equals(tag)) {
                        return new ActivityElroLioDataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_market_drive_data is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWBONDPREDICTSEARCH: {
                    if ("layout/activity_new_bond_predict_search_0".equals(tag)) {
                        return new ActivityNewBondPredictSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_bond_predict_search is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYQBLIVEDETAIL: {
                    if ("layout/activity_qblive_detail_0".equals(tag)) {
                        return new ActivityQbliveDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qblive_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYQBLIVEHOME: {
                    if ("layout/activity_qblive_home_0".equals(tag)) {
                        return new ActivityQbliveHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qblive_home is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYQBLIVEPERSONALCENTER: {
                    if ("layout/activity_qblive_personal_center_0".equals(tag)) {
                        return new ActivityQblivePersonalCenterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qblive_personal_center is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYQRCODE: {
                    if ("layout/activity_qr_code_0".equals(tag)) {
                        return new ActivityQrCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qr_code is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRATEACTIVEDEAL: {
                    if ("layout/activity_rate_active_deal_0".equals(tag)) {
                        return new ActivityRateActiveDealBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_rate_active_deal is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSECTORSTOCKRANK: {
                    if ("layout/activity_sector_stock_rank_0".equals(tag)) {
                        return new ActivitySectorStockRankBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sector_stock_rank is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTOCKLISTMANAGE: {
                    if ("layout/activity_stock_list_manage_0".equals(tag)) {
                        return new ActivityStockListManageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_stock_list_manage is invalid. Received: " + tag);
                }
                // This is the first fragment case. Its checks and failures are the same as for the
                // activity cases above; only the tag strings and the classes differ.
                case  LAYOUT_FRAGMENTBONDDETAILCIRCULATION: {
                    if ("layout/fragment_bond_detail_circulation_0".equals(tag)) {
                        return new FragmentBondDetailCirculationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_circulation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILCIRCULATIONBOND: {
                    if ("layout/fragment_bond_detail_circulation_bond_0".equals(tag)) {
                        return new FragmentBondDetailCirculationBondBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_circulation_bond is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILCREDITMARGIN: {
                    if ("layout/fragment_bond_detail_credit_margin_0".equals(tag)) {
                        return new FragmentBondDetailCreditMarginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_credit_margin is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILHISTORYDEAL: {
                    if ("layout/fragment_bond_detail_history_deal_0".equals(tag)) {
                        return new FragmentBondDetailHistoryDealBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_history_deal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILHISTORYISSUE: {
                    if ("layout/fragment_bond_detail_history_issue_0".equals(tag)) {
                        return new FragmentBondDetailHistoryIssueBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_history_issue is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILMARKET: {
                    if ("layout/fragment_bond_detail_market_0".equals(tag)) {
                        return new FragmentBondDetailMarketBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_market is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILNEWS: {
                    if ("layout/fragment_bond_detail_news_0".equals(tag)) {
                        return new FragmentBondDetailNewsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_news is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDDETAILWEBVIEW: {
                    if ("layout/fragment_bond_detail_webview_0".equals(tag)) {
                        return new FragmentBondDetailWebviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_detail_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBONDGROUP: {
                    if ("layout/fragment_bond_group_0".equals(tag)) {
                        return new FragmentBondGroupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bond_group is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHISTORICALBONDDEAL: {
                    if ("layout/fragment_historical_bond_deal_0".equals(tag)) {
                        return new FragmentHistoricalBondDealBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_historical_bond_deal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHISTORICALCIRCULATIONBOND: {
                    if ("layout/fragment_historical_circulation_bond_0".equals(tag)) {
                        return new FragmentHistoricalCirculationBondBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_historical_circulation_bond is invalid. Received: " + tag);
                }
                // The tag names fragment_marginal_broadcast, while the binding created is
                // FragmentCyviVanBindingImpl.
                case  LAYOUT_FRAGMENTMARGINALBROADCAST: {
                    if ("layout/fragment_marginal_broadcast_0".equals(tag)) {
                        return new FragmentCyviVanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_marginal_broadcast is invalid. Received: " + tag);
                }
                // The tag names fragment_market_drive, while the binding created is
                // FragmentElroLioBindingImpl.
                case  LAYOUT_FRAGMENTMARKETDRIVE: {
                    if ("layout/fragment_market_drive_0".equals(tag)) {
                        return new FragmentElroLioBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_market_drive is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQBLIVECLOSEDMEETING: {
                    if ("layout/fragment_qblive_closed_meeting_0".equals(tag)) {
                        return new FragmentQbliveClosedMeetingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qblive_closed_meeting is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQBLIVEHOME: {
                    if ("layout/fragment_qblive_home_0".equals(tag)) {
                        return new FragmentQbliveHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qblive_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQBLIVEMYFAVOURITE: {
                    if ("layout/fragment_qblive_my_favourite_0".equals(tag)) {
                        return new FragmentQbliveMyFavouriteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qblive_my_favourite is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQBLIVEMYFAVOURITECATE: {
                    if ("layout/fragment_qblive_my_favourite_cate_0".equals(tag)) {
                        return new FragmentQbliveMyFavouriteCateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qblive_my_favourite_cate is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRANKINGPAGE: {
                    if ("layout/fragment_ranking_page_0".equals(tag)) {
                        return new FragmentRankingPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ranking_page is invalid. Received: " + tag);
                }
                // This is the last case. An index without a case would leave the switch and reach
                // the null return, but the table only yields indices that have a case above.
                case  LAYOUT_FRAGMENTSTOCKGROUP: {
                    if ("layout/fragment_stock_group_0".equals(tag)) {
                        return new FragmentStockGroupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_stock_group is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not in the table. Returning null rather than throwing
        // marks the layout as not handled by this mapper, which leaves room for the mappers from
        // collectDependencies.
        return null;
    }

    /**
     * Covers layouts given as several root views. A null or empty array returns null at once. For
     * a layout in the table, the first view's tag is read, and RuntimeException is thrown if that
     * tag is null. In every other case the result is null, so no binding is ever constructed from
     * a view array by this class.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checking the array before the lookup keeps views[0] from being read on an empty array,
        // where it would throw ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same table lookup as the single-view overload, where 0 means the id is unknown and the
        // tag is never read.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected, and later elements are never read. views[0] itself must
            // be non-null for a known layout, because getTag is called on it directly.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned alike for unknown layouts and for known layouts whose first view does carry a
        // tag; the tag's value is not compared with anything.
        return null;
    }
    /** No code binds a view by its tag alone, so no tag maps to a layout here. */
    @Override
    public int getLayoutId(String tag) {
        // The argument is never read, so a null tag is accepted too. The 0 returned is the same
        // value the lookup table gives for an id it does not hold.
        return 0;
    }

    /** The layouts declare no variables, so BR holds no names. */
    @Override
    public String convertBrIdToString(int localId) {
        // Every localId, positive, zero or negative, gives null, and the argument is never read.
        return null;
    }
}
