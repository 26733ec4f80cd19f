/*
 * Holds the views of the fragment_local_bond layout. These are the root LinearLayout, a scroll
 * view and a refresh layout, plus a deal card, ranking card and sentiment card, each paired with a
 * PageStateLayout, and one more PageStateLayout for the whole page. inflate inflates without
 * attaching, adds the root to the parent on request and then calls bind. bind resolves the nine
 * child ids in a fixed order and builds the binding only if every one is found. Otherwise it
 * throws, naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.LocalDealCard;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateRankingCard;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateSentimentCard;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

public final class FragmentLocalBondBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LocalDealCard deal;

    @NonNull
    public final PageStateLayout dealState;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final PageStateLayout rankingState;

    @NonNull
    public final RateRankingCard ranking;

    @NonNull
    public final PageStateLayout sentimentState;

    @NonNull
    public final SmartRefreshLayout refresh;

    @NonNull
    public final RateSentimentCard sentiment;

    @NonNull
    public final PageStateLayout pageState;

    /**
     * Four parameters are PageStateLayouts, so they are told apart only by position.
     * detailPageState is stored as pageState, and the three card parameters are stored as deal,
     * ranking and sentiment.
     */
    public FragmentLocalBondBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LocalDealCard localDealCard,
            @NonNull PageStateLayout dealPageState,
            @NonNull NestedScrollView scrollView,
            @NonNull PageStateLayout rankingPageState,
            @NonNull RateRankingCard rateRankingCard,
            @NonNull PageStateLayout sentimentPageState,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RateSentimentCard rateSentimentCard,
            @NonNull PageStateLayout detailPageState) {
        this.rootLayout = rootLayout;
        this.deal = localDealCard;
        this.dealState = dealPageState;
        this.scrollView = scrollView;
        this.rankingState = rankingPageState;
        this.ranking = rateRankingCard;
        this.sentimentState = sentimentPageState;
        this.refresh = refreshLayout;
        this.sentiment = rateSentimentCard;
        this.pageState = detailPageState;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentLocalBondBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLocalBondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so layout params can be built from it
        // while the root stays unattached until the next step.
        View root = inflater.inflate(ResourceIdsLayout.fragment_local_bond, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalBondBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup, so the error path can name whichever view was missing.
        int id;
        // Each missing view breaks out of this block to the throw below, skipping construction.
        missingId:
        {
            id = ResourceIds2.local_deal_card;
            // Returns null when no child of rootView carries this id.
            LocalDealCard localDealCard = ViewBindings.findChildViewById(rootView, id);
            if (localDealCard == null) {
                break missingId;
            }

            // deal_page_state goes into dealState and must be a PageStateLayout.
            id = ResourceIds2.deal_page_state;
            PageStateLayout dealPageState = ViewBindings.findChildViewById(rootView, id);
            if (dealPageState == null) {
                break missingId;
            }

            id = ResourceIds2.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The ranking state is resolved before its card, but the constructor takes both in
            // this same order.
            id = ResourceIds2.ranking_page_state;
            PageStateLayout rankingPageState = ViewBindings.findChildViewById(rootView, id);
            if (rankingPageState == null) {
                break missingId;
            }

            id = ResourceIds2.rate_ranking_card;
            RateRankingCard rateRankingCard = ViewBindings.findChildViewById(rootView, id);
            if (rateRankingCard == null) {
                break missingId;
            }

            id = ResourceIds2.sentiment_page_state;
            PageStateLayout sentimentPageState = ViewBindings.findChildViewById(rootView, id);
            if (sentimentPageState == null) {
                break missingId;
            }

            // The view with id refresh_layout is stored as refresh.
            id = ResourceIds2.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ResourceIds2.rate_sentiment_card;
            RateSentimentCard rateSentimentCard = ViewBindings.findChildViewById(rootView, id);
            if (rateSentimentCard == null) {
                break missingId;
            }

            // detail_page_state is stored as pageState.
            id = ResourceIds2.detail_page_state;
            PageStateLayout detailPageState = ViewBindings.findChildViewById(rootView, id);
            if (detailPageState == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast requires the layout's root to
            // be a LinearLayout.
            return new FragmentLocalBondBinding((LinearLayout) rootView, localDealCard, dealPageState, scrollView,
                                                rankingPageState, rateRankingCard, sentimentPageState, refreshLayout,
                                                rateSentimentCard, detailPageState);
        }
        // Converts the failing id into its package:type/entry name for the message, e.g. a missing
        // scroll_view reports that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException carrying the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
