/*
 * Declares the data-binding class for fragment_historical_circulation_bond. It exposes two
 * RecyclerViews, a filter scroll view, a chart FrameLayout, a header, a SmartRefreshLayout and two
 * TextViews. The inflate and bind overloads without a component fetch the default component, then
 * call the overloads that take one with null. Those overloads call into ViewDataBinding with this
 * layout's id and cast the result to this abstract type.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.BondDetailHorizontalScrollView;
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.HistoricalBondDealHeader;

import app.resources.ResourceIdsLayout;

public abstract class FragmentHistoricalCirculationBondBinding extends ViewDataBinding {
  /**
   * Summary rows, kept apart from the deal rows in dealList.
   */
  public final RecyclerView summaryList;

  /**
   * Holds the BondDetailHorizontalScrollView that the constructor receives as scrollView.
   */
  public final BondDetailHorizontalScrollView filterView;

  public final RecyclerView dealList;

  /**
   * Holds the FrameLayout that the constructor receives as chartContainer.
   */
  public final FrameLayout flContainer;

  public final HistoricalBondDealHeader header;

  public final SmartRefreshLayout refreshLayout;

  public final TextView titleText;

  public final TextView emptyText;

  /**
   * Hands the component, root and local field count to ViewDataBinding, then stores each view
   * unchanged. scrollView goes to filterView and chartContainer to flContainer.
   */
  public FragmentHistoricalCirculationBondBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView summaryList, BondDetailHorizontalScrollView scrollView,
      RecyclerView dealList, FrameLayout chartContainer, HistoricalBondDealHeader header,
      SmartRefreshLayout refreshLayout, TextView titleText, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryList = summaryList;
    this.filterView = scrollView;
    this.dealList = dealList;
    this.flContainer = chartContainer;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.emptyText = emptyText;
  }

  public static FragmentHistoricalCirculationBondBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is fetched but discarded; null goes on as the component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static FragmentHistoricalCirculationBondBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static FragmentHistoricalCirculationBondBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static FragmentHistoricalCirculationBondBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates this layout into root through inflateInternal, attaching it only when attachToRoot
    // is true.
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_historical_circulation_bond, root, attachToRoot, component);
  }

  public static FragmentHistoricalCirculationBondBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.fragment_historical_circulation_bond, null, false, component);
  }

  public static FragmentHistoricalCirculationBondBinding bind(View view,
      Object component) {
    // Finds the binding for view under this layout id and casts it to this type.
    return (FragmentHistoricalCirculationBondBinding)ViewDataBinding.bind(component, view, ResourceIdsLayout.fragment_historical_circulation_bond);
  }
}
