/*
 * Exposes the offshore calculator layout as typed fields, with a FrameLayout root and twelve
 * children. These cover a search container and input, a scrolling content area with three section
 * views, a page state layout, a suggestion list and two text views. inflate loads the layout and
 * calls bind. bind resolves each child by id in order and throws a NullPointerException naming the
 * first one it cannot find. Several field names do not match the ids they are filled from, so
 * follow the constructor when tracing which view is which.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.mobile.calculator.ui.view.OffshoreCalculationSectionView;
import com.melretra.qeubee.mobile.calculator.ui.view.OffshoreHeadlineSectionView;
import com.melretra.qeubee.mobile.calculator.ui.view.OffshoreRiskSectionView;
import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOffshoreCalculatorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds the LinearLayout found under searchContainer.
   */
  @NonNull
  public final LinearLayout searchPanel;

  /**
   * Holds the EditText found under searchInput.
   */
  @NonNull
  public final EditText etOffshoreSearch;

  /**
   * Filled from the offshoreContent id.
   */
  @NonNull
  public final LinearLayout middleContainer;

  /**
   * Holds the NestedScrollView found under contentScroll.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final OffshoreCalculationSectionView calculationSection;

  @NonNull
  public final OffshoreHeadlineSectionView headlineSection;

  @NonNull
  public final OffshoreRiskSectionView riskSection;

  /**
   * Filled from the sectionContainer id.
   */
  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Filled from the offshorePageState id.
   */
  @NonNull
  public final PageStateLayout pageState;

  /**
   * Holds the RecyclerView found under suggestionList.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the TextView found under suggestionsText.
   */
  @NonNull
  public final TextView secondaryText;

  /**
   * Typed as a TextView and filled from the statusText id, whatever its name suggests.
   */
  @NonNull
  public final TextView cancelButton;

  /**
   * Each parameter carries the name of the id it was found under, and the assignments below move
   * it into a differently named field. For example, statusText ends up in cancelButton and
   * suggestionList in recyclerView.
   */
  public FragmentOffshoreCalculatorBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout searchContainer, @NonNull EditText searchInput,
      @NonNull LinearLayout content, @NonNull NestedScrollView contentScroll,
      @NonNull OffshoreCalculationSectionView calculationSection,
      @NonNull OffshoreHeadlineSectionView headlineSection,
      @NonNull OffshoreRiskSectionView riskSection, @NonNull LinearLayout sectionContainer,
      @NonNull PageStateLayout pageState, @NonNull RecyclerView suggestionList,
      @NonNull TextView suggestionsText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.searchPanel = searchContainer;
    this.etOffshoreSearch = searchInput;
    this.middleContainer = content;
    this.scrollView = contentScroll;
    this.calculationSection = calculationSection;
    this.headlineSection = headlineSection;
    this.riskSection = riskSection;
    this.contentContainer = sectionContainer;
    this.pageState = pageState;
    this.recyclerView = suggestionList;
    this.secondaryText = suggestionsText;
    this.cancelButton = statusText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffshoreCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent returns a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffshoreCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. The root is added
    // afterwards and only on request, and that step needs a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.fragmentOffshoreCalculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffshoreCalculatorBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id still set to the view that could not
    // be found. Lookups run in the listed order, so the first missing one wins.
    missingId: {
      id = ResourceIds2.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = ResourceIds2.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds2.offshoreContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds2.contentScroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = ResourceIds2.calculationSection;
      OffshoreCalculationSectionView calculationSection =
          ViewBindings.findChildViewById(rootView, id);
      if (calculationSection == null) {
        break missingId;
      }

      id = ResourceIds2.headlineSection;
      OffshoreHeadlineSectionView headlineSection = ViewBindings.findChildViewById(rootView, id);
      if (headlineSection == null) {
        break missingId;
      }

      id = ResourceIds2.riskSection;
      OffshoreRiskSectionView riskSection = ViewBindings.findChildViewById(rootView, id);
      if (riskSection == null) {
        break missingId;
      }

      id = ResourceIds2.sectionContainer;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = ResourceIds2.offshorePageState;
      PageStateLayout pageState = ViewBindings.findChildViewById(rootView, id);
      if (pageState == null) {
        break missingId;
      }

      id = ResourceIds2.suggestionList;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = ResourceIds2.suggestionsText;
      TextView suggestionsText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsText == null) {
        break missingId;
      }

      id = ResourceIds2.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // All twelve children were found. The root must be a FrameLayout, or this cast throws
      // ClassCastException.
      return new FragmentOffshoreCalculatorBinding((FrameLayout) rootView, searchContainer,
          searchInput, content, contentScroll, calculationSection, headlineSection, riskSection,
          sectionContainer, pageState, suggestionList, suggestionsText, statusText);
    }
    // getResourceName converts the failing id into its resource name, so the error reads as a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
