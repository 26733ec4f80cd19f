/*
 * Wraps the views of the fragment_rate_bond layout: four rate cards, each with a PageStateLayout,
 * plus a scroll view and a refresh layout, all as final fields. inflate builds the tree and passes
 * its root to bind. bind looks up every required view by ID in a fixed order and either returns a
 * complete binding or throws naming the first missing ID. The binding holds only these final
 * references.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateDealCard;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateOverviewCard;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateRankingCard;
import com.melretra.qeubee.mobile.market.ui.bond.ratecard.RateSentimentCard;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRateBondBinding implements ViewBinding {
  /**
   * The LinearLayout root; unlike some layouts, the refresh layout is a separate child here.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RateDealCard dealCard;

  @NonNull
  public final PageStateLayout dealState;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RateOverviewCard overviewCard;

  @NonNull
  public final PageStateLayout overviewState;

  @NonNull
  public final PageStateLayout rankingState;

  @NonNull
  public final RateRankingCard rankingCard;

  @NonNull
  public final PageStateLayout sentimentState;

  /**
   * Found by the refresh_layout ID among the root's children, so it is a different view from
   * rootLayout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RateSentimentCard sentimentCard;

  @NonNull
  public final PageStateLayout footerState;

  /**
   * Assigns each view without null checks; only bind is guaranteed to supply non-null views.
   */
  public FragmentRateBondBinding(@NonNull LinearLayout rootLayout, @NonNull RateDealCard dealCard,
      @NonNull PageStateLayout dealState, @NonNull NestedScrollView scrollView,
      @NonNull RateOverviewCard overviewCard, @NonNull PageStateLayout overviewState,
      @NonNull PageStateLayout rankingState, @NonNull RateRankingCard rankingCard,
      @NonNull PageStateLayout sentimentState, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RateSentimentCard sentimentCard, @NonNull PageStateLayout footerState) {
    this.rootLayout = rootLayout;
    this.dealCard = dealCard;
    this.dealState = dealState;
    this.scrollView = scrollView;
    this.overviewCard = overviewCard;
    this.overviewState = overviewState;
    this.rankingState = rankingState;
    this.rankingCard = rankingCard;
    this.sentimentState = sentimentState;
    this.refreshLayout = refreshLayout;
    this.sentimentCard = sentimentCard;
    this.footerState = footerState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned typed as LinearLayout, so callers can use it without a cast.
    return rootLayout;
  }

  @NonNull
  public static FragmentRateBondBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached yet, so layout params come from parent while attaching
    // depends on attachToParent.
    View root = inflater.inflate(ResourceIdsLayout.fragment_rate_bond, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateBondBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so on failure it still holds the ID of the view that was
    // not found.
    int id;
    missingId: {
      id = ResourceIds2.deal_card;
      RateDealCard dealCard = ViewBindings.findChildViewById(rootView, id);
      if (dealCard == null) {
        // break leaves the labelled block and skips every later lookup, so only the first missing
        // view is reported.
        break missingId;
      }

      id = ResourceIds2.deal_state;
      PageStateLayout dealState = ViewBindings.findChildViewById(rootView, id);
      if (dealState == null) {
        break missingId;
      }

      id = ResourceIds2.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.overview_card;
      RateOverviewCard overviewCard = ViewBindings.findChildViewById(rootView, id);
      if (overviewCard == null) {
        break missingId;
      }

      id = ResourceIds2.overview_state;
      PageStateLayout overviewState = ViewBindings.findChildViewById(rootView, id);
      if (overviewState == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_state;
      PageStateLayout rankingState = ViewBindings.findChildViewById(rootView, id);
      if (rankingState == null) {
        break missingId;
      }

      id = ResourceIds2.ranking_card;
      RateRankingCard rankingCard = ViewBindings.findChildViewById(rootView, id);
      if (rankingCard == null) {
        break missingId;
      }

      id = ResourceIds2.sentiment_state;
      PageStateLayout sentimentState = ViewBindings.findChildViewById(rootView, id);
      if (sentimentState == null) {
        break missingId;
      }

      // The refresh layout is looked up like any other child, not taken from the root.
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

      id = ResourceIds2.footer_state;
      PageStateLayout footerState = ViewBindings.findChildViewById(rootView, id);
      if (footerState == null) {
        break missingId;
      }

      // Runs only after all 11 lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here, after every view was found.
      return new FragmentRateBondBinding((LinearLayout) rootView, dealCard, dealState, scrollView,
          overviewCard, overviewState, rankingState, rankingCard, sentimentState, refreshLayout,
          sentimentCard, footerState);
    }
    // If overview_card is missing, id still holds overview_card, and getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
