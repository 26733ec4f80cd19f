/*
 * Binds the speculation fragment layout: a LinearLayout root plus fifteen child views, including
 * an active-bond card, a credit-market card and three PageStateLayouts. inflate loads the layout
 * resource, optionally adds it to the given parent, and calls bind. bind fetches each child by id
 * in a fixed sequence and fails fast with a NullPointerException naming the first id it cannot
 * find. A successful bind yields final, non-null references to every one of the sixteen views.
 * Many ids match those of the local-bond binding, but some land in fields with other names.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.CreditMarketCard;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard;
import com.melretra.qeubee.mobile.market.ui.bond.newcard.TimeHeaderCard;
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.ui.ActiveBondCard;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNewBondSpeculationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ActiveBondCard activeBondCard;

  /**
   * Despite its name, this field holds the state layout found under activeBondState, not the list
   * state.
   */
  @NonNull
  public final PageStateLayout listState;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CreditMarketCard creditMarketCard;

  /**
   * Holds the PageStateLayout found under creditMarketState.
   */
  @NonNull
  public final PageStateLayout creditState;

  @NonNull
  public final ObservableHorizontalScrollView hs;

  /**
   * Holds the view found under the listPageState id. The local-bond binding stores that same id in
   * a field called listState.
   */
  @NonNull
  public final PageStateLayout pageState;

  /**
   * Holds the container found under the headerContainer id.
   */
  @NonNull
  public final LinearLayout llLeftTitles;

  @NonNull
  public final LinearLayout middleContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Set from the view found under the sliverHeaderCard id.
   */
  @NonNull
  public final SliverPersistentHeaderCard stickyHeaderCard;

  /**
   * Set from the view found under the bondRefreshLayout id.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TimeHeaderCard timeHeaderCard;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Parameters follow the lookup order in bind, not the field names. activeBondState goes to
   * listState, creditMarketState to creditState, horizontalScrollView to hs, headerContainer to
   * llLeftTitles, sliverHeaderCard to stickyHeaderCard and refreshLayout to smartRefreshLayout.
   * The three PageStateLayout arguments share a type, so swapping them compiles without error.
   */
  public FragmentNewBondSpeculationBinding(@NonNull LinearLayout rootView,
      @NonNull ActiveBondCard activeBondCard, @NonNull PageStateLayout activeBondState,
      @NonNull AppBarLayout appBarLayout, @NonNull CreditMarketCard creditMarketCard,
      @NonNull PageStateLayout creditMarketState,
      @NonNull ObservableHorizontalScrollView horizontalScrollView,
      @NonNull PageStateLayout pageState, @NonNull LinearLayout headerContainer,
      @NonNull LinearLayout middleContainer, @NonNull LinearLayout bottomContainer,
      @NonNull RecyclerView recyclerView, @NonNull SliverPersistentHeaderCard sliverHeaderCard,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TimeHeaderCard timeHeaderCard,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout) {
    this.rootView = rootView;
    this.activeBondCard = activeBondCard;
    this.listState = activeBondState;
    this.appBarLayout = appBarLayout;
    this.creditMarketCard = creditMarketCard;
    this.creditState = creditMarketState;
    this.hs = horizontalScrollView;
    this.pageState = pageState;
    this.llLeftTitles = headerContainer;
    this.middleContainer = middleContainer;
    this.bottomContainer = bottomContainer;
    this.recyclerView = recyclerView;
    this.stickyHeaderCard = sliverHeaderCard;
    this.smartRefreshLayout = refreshLayout;
    this.timeHeaderCard = timeHeaderCard;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBondSpeculationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBondSpeculationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is done separately below, so passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(ResourceIdsLayout.fragmentNewBondSpeculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBondSpeculationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip straight to the error path. Because id is
    // updated just before each lookup, it still identifies the missing view when the block exits
    // early.
    missingId: {
      id = ResourceIds2.activeBondCard;
      ActiveBondCard activeBondCard = ViewBindings.findChildViewById(rootView, id);
      if (activeBondCard == null) {
        break missingId;
      }

      id = ResourceIds2.activeBondState;
      PageStateLayout activeBondState = ViewBindings.findChildViewById(rootView, id);
      if (activeBondState == null) {
        break missingId;
      }

      id = ResourceIds2.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds2.creditMarketCard;
      CreditMarketCard creditMarketCard = ViewBindings.findChildViewById(rootView, id);
      if (creditMarketCard == null) {
        break missingId;
      }

      id = ResourceIds2.creditMarketState;
      PageStateLayout creditMarketState = ViewBindings.findChildViewById(rootView, id);
      if (creditMarketState == null) {
        break missingId;
      }

      id = ResourceIds2.horizontalScrollView;
      ObservableHorizontalScrollView horizontalScrollView =
          ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = ResourceIds2.listPageState;
      PageStateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ResourceIds2.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ResourceIds2.middleContainer;
      LinearLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = ResourceIds2.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.sliverHeaderCard;
      SliverPersistentHeaderCard sliverHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (sliverHeaderCard == null) {
        break missingId;
      }

      id = ResourceIds2.bondRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.timeHeaderCard;
      TimeHeaderCard timeHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (timeHeaderCard == null) {
        break missingId;
      }

      id = ResourceIds2.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // Constructed only after all fifteen lookups return non-null. The cast throws
      // ClassCastException if the root view is not a LinearLayout.
      return new FragmentNewBondSpeculationBinding((LinearLayout) rootView, activeBondCard,
          activeBondState, appBarLayout, creditMarketCard, creditMarketState,
          horizontalScrollView, pageState, headerContainer, middleContainer, bottomContainer,
          recyclerView, sliverHeaderCard, refreshLayout, timeHeaderCard,
          collapsingToolbarLayout);
    }
    // getResourceName maps the id to its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
