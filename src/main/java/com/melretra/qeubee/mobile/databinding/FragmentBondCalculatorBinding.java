/*
 * Binds the fragment_bond_calculator layout, whose FrameLayout root holds three custom section
 * views, a search panel with an EditText, a FlexboxLayout, a NestedScrollView, a PageStateLayout,
 * a RecyclerView, a footer and two text views. inflate creates the tree detached, optionally adds
 * it to a parent, and hands it to bind. bind resolves thirteen ids in a fixed order and builds the
 * binding only when every one is found. Several constructor parameters are stored under field
 * names that differ from the parameter and id names, so a maintainer should follow the constructor
 * when tracing which view a field holds.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.melretra.qeubee.mobile.calculator.ui.view.CalculationSectionView;
import com.melretra.qeubee.mobile.calculator.ui.view.HeadlineSectionView;
import com.melretra.qeubee.mobile.calculator.ui.view.RiskSectionView;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIdsLayout;
import resources.ResourceIdsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBondCalculatorBinding implements ViewBinding {
  public final FrameLayout rootFrame;

  public final CalculationSectionView calculationSection;

  public final LinearLayout searchPanel;

  /**
   * Holds the EditText found at amount_edit.
   */
  public final EditText etSearch;

  /**
   * Holds the FlexboxLayout found at tag_layout.
   */
  public final FlexboxLayout searchBar;

  public final HeadlineSectionView headlineSection;

  /**
   * Holds the LinearLayout found at summary_layout.
   */
  public final LinearLayout historyLayout;

  /**
   * Holds the NestedScrollView found at scroll_view.
   */
  public final NestedScrollView contentScroll;

  public final PageStateLayout pageStateLayout;

  public final RiskSectionView riskSection;

  public final RecyclerView resultRecyclerView;

  /**
   * Holds the LinearLayout found at footer_layout.
   */
  public final LinearLayout contentContainer;

  /**
   * Holds the TextView found at tv_confirm.
   */
  public final TextView searchHistoryLabel;

  /**
   * Holds the TextView found at calculator_second_text; the NestedScrollView is kept in
   * contentScroll, not here.
   */
  public final TextView scrollView;

  /**
   * Parameter order follows bind's lookup order. The assignments below rename most of them:
   * inputLayout becomes searchPanel, amountEdit becomes etSearch, tagLayout becomes searchBar,
   * summaryLayout becomes historyLayout, scrollView becomes contentScroll, stateLayout becomes
   * pageStateLayout, recyclerView becomes resultRecyclerView, footerLayout becomes
   * contentContainer, firstText becomes searchHistoryLabel and secondText becomes scrollView.
   */
  public FragmentBondCalculatorBinding(FrameLayout rootFrame,
      CalculationSectionView calculationSection, LinearLayout inputLayout,
      EditText amountEdit, FlexboxLayout tagLayout,
      HeadlineSectionView headlineSection, LinearLayout summaryLayout,
      NestedScrollView scrollView, PageStateLayout stateLayout,
      RiskSectionView riskSection, RecyclerView recyclerView,
      LinearLayout footerLayout, TextView firstText,
      TextView secondText) {
    this.rootFrame = rootFrame;
    this.calculationSection = calculationSection;
    this.searchPanel = inputLayout;
    this.etSearch = amountEdit;
    this.searchBar = tagLayout;
    this.headlineSection = headlineSection;
    this.historyLayout = summaryLayout;
    this.contentScroll = scrollView;
    this.pageStateLayout = stateLayout;
    this.riskSection = riskSection;
    this.resultRecyclerView = recyclerView;
    this.contentContainer = footerLayout;
    this.searchHistoryLabel = firstText;
    this.scrollView = secondText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootFrame;
  }

  public static FragmentBondCalculatorBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  public static FragmentBondCalculatorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach is always false so that bind receives the FrameLayout root; when a parent is given it
    // is used only for layout params until the manual addView.
    View root = inflater.inflate(ResourceIdsLayout.fragment_bond_calculator, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the thirteen required children; for example, if calculator_list and footer_layout are
   * both absent, the exception names calculator_list because it is checked first.
   */
  public static FragmentBondCalculatorBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIdsView.calculation_section;
      CalculationSectionView calculationSection = ViewBindings.findChildViewById(rootView, id);
      if (calculationSection == null) {
        break missingId;
      }

      id = ResourceIdsView.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.amount_edit;
      EditText amountEdit = ViewBindings.findChildViewById(rootView, id);
      if (amountEdit == null) {
        break missingId;
      }

      id = ResourceIdsView.tag_layout;
      FlexboxLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.headline_section;
      HeadlineSectionView headlineSection = ViewBindings.findChildViewById(rootView, id);
      if (headlineSection == null) {
        break missingId;
      }

      id = ResourceIdsView.summary_layout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.scroll_view;
      // The type comes from the local variable, so a scroll_view that is not a NestedScrollView
      // throws ClassCastException instead of being reported missing.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIdsView.state_layout;
      PageStateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ResourceIdsView.risk_section;
      RiskSectionView riskSection = ViewBindings.findChildViewById(rootView, id);
      if (riskSection == null) {
        break missingId;
      }

      id = ResourceIdsView.calculator_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIdsView.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // tv_confirm is an id shared with other layouts in this package; the search is confined to
      // rootView's descendants.
      id = ResourceIdsView.tv_confirm;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIdsView.calculator_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentBondCalculatorBinding((FrameLayout) rootView, calculationSection,
          inputLayout, amountEdit, tagLayout, headlineSection, summaryLayout, scrollView,
          stateLayout, riskSection, recyclerView, footerLayout, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
