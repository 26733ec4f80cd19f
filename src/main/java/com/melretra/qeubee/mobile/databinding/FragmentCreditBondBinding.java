/*
 * Binds the fragment_credit_bond layout's views to final fields. inflate loads the layout, can add
 * it to a parent, and hands the root to bind. bind looks up eleven child views in a fixed order:
 * four content cards, a PageStateLayout beside each card, plus a scroll view with its own state
 * layout and a SmartRefreshLayout. Any missing id stops bind with an exception naming that id. A
 * successful bind passes every view to the constructor, which stores them unchanged.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.CreditDealCard;
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.CreditGroupModule;
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.CreditRankingCard;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateSentimentCard;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Field names do not always match the ids they come from; the comments on those fields give the id
 * each one holds.
 */
public final class FragmentCreditBondBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Holds the CreditDealCard found under deal_card.
   */
  public final CreditDealCard activeCard;

  public final PageStateLayout dealState;

  /**
   * Holds the CreditGroupModule found under group_module.
   */
  public final CreditGroupModule groupRankCard;

  public final PageStateLayout groupState;

  public final NestedScrollView scrollView;

  /**
   * Holds the PageStateLayout found under scroll_state, the state layout paired with the scroll
   * view.
   */
  public final PageStateLayout pageState;

  /**
   * Holds the CreditRankingCard found under ranking_card.
   */
  public final CreditRankingCard anomalyCard;

  public final PageStateLayout rankingState;

  public final SmartRefreshLayout refresh;

  /**
   * Holds the RateSentimentCard found under sentiment_card.
   */
  public final RateSentimentCard sentiment;

  public final PageStateLayout sentimentState;

  /**
   * Stores each argument unchanged and without null checks. dealCard goes to activeCard,
   * groupModule to groupRankCard, scrollState to pageState and rankingCard to anomalyCard.
   */
  public FragmentCreditBondBinding(LinearLayout rootView,
      CreditDealCard dealCard, PageStateLayout dealState,
      CreditGroupModule groupModule, PageStateLayout groupState,
      NestedScrollView scrollView, PageStateLayout scrollState,
      CreditRankingCard rankingCard, PageStateLayout rankingState,
      SmartRefreshLayout refreshLayout, RateSentimentCard sentimentCard,
      PageStateLayout sentimentState) {
    this.root = rootView;
    this.activeCard = dealCard;
    this.dealState = dealState;
    this.groupRankCard = groupModule;
    this.groupState = groupState;
    this.scrollView = scrollView;
    this.pageState = scrollState;
    this.anomalyCard = rankingCard;
    this.rankingState = rankingState;
    this.refresh = refreshLayout;
    this.sentiment = sentimentCard;
    this.sentimentState = sentimentState;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentCreditBondBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCreditBondBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false so that it returns the layout's root and not the
    // parent. The parent still supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(ResourceIdsLayout.fragment_credit_bond, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreditBondBinding bind(View rootView) {
    // id is updated before each lookup, so when a lookup fails it still holds that lookup's id.
    int id;
    // A lookup that returns null breaks to the error path. Later lookups are skipped, so only the
    // first missing view is reported.
    missingId: {
      id = ResourceIds2.deal_card;
      CreditDealCard dealCard = ViewBindings.findChildViewById(rootView, id);
      if (dealCard == null) {
        break missingId;
      }

      id = ResourceIds2.deal_state;
      PageStateLayout dealState = ViewBindings.findChildViewById(rootView, id);
      if (dealState == null) {
        break missingId;
      }

      id = ResourceIds2.group_module;
      CreditGroupModule groupModule = ViewBindings.findChildViewById(rootView, id);
      if (groupModule == null) {
        break missingId;
      }

      id = ResourceIds2.group_state;
      PageStateLayout groupState = ViewBindings.findChildViewById(rootView, id);
      if (groupState == null) {
        break missingId;
      }

      id = ResourceIds2.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.scroll_state;
      PageStateLayout scrollState = ViewBindings.findChildViewById(rootView, id);
      if (scrollState == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_card;
      CreditRankingCard rankingCard = ViewBindings.findChildViewById(rootView, id);
      if (rankingCard == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_state;
      PageStateLayout rankingState = ViewBindings.findChildViewById(rootView, id);
      if (rankingState == null) {
        break missingId;
      }

      id = ResourceIds2.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.sentiment_card;
      RateSentimentCard sentimentCard = ViewBindings.findChildViewById(rootView, id);
      if (sentimentCard == null) {
        break missingId;
      }

      id = ResourceIds2.sentiment_state;
      PageStateLayout sentimentState = ViewBindings.findChildViewById(rootView, id);
      if (sentimentState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentCreditBondBinding((LinearLayout) rootView, dealCard, dealState,
          groupModule, groupState, scrollView, scrollState, rankingCard, rankingState, refreshLayout,
          sentimentCard, sentimentState);
    }
    // getResourceName converts the id into its package:type/name form. For example, a missing
    // deal_state gives a message ending in id/deal_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
