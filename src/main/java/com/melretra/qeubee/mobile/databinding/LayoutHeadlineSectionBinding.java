/*
 * Binds the headline section layout, a LinearLayout root that holds twelve required children.
 * These include a clause view, a cross-market view, two images, a frame, a section layout, four
 * field rows, a text view and a divider. Both inflate methods end in bind. bind resolves the
 * children one by one in constructor order and builds the binding only when every lookup succeeds.
 * Otherwise it reports the first id that was not found, so the order of the checks decides which
 * missing view appears in the error.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melretra.qeubee.mobile.calculator.ui.view.ClauseView;
import com.melretra.qeubee.mobile.calculator.ui.view.CrossMarketView;
import com.melretra.qeubee.mobile.calculator.ui.view.FieldRowView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHeadlineSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ClauseView clauseView;

  @NonNull
  public final CrossMarketView crossMarketView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final FieldRowView firstFieldRow;

  @NonNull
  public final FieldRowView secondFieldRow;

  @NonNull
  public final FieldRowView thirdFieldRow;

  @NonNull
  public final FieldRowView fourthFieldRow;

  /**
   * Filled from the view with id headlineText, through the constructor parameter of that name.
   */
  @NonNull
  public final TextView tvBondInfo;

  /**
   * Filled from the view with id v_divider.
   */
  @NonNull
  public final View dividerView;

  /**
   * Parameters follow the same order as the lookups in bind; the text view arrives as headlineText
   * and is stored in tvBondInfo.
   */
  public LayoutHeadlineSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ClauseView clauseView, @NonNull CrossMarketView crossMarketView,
      @NonNull AppCompatImageView arrowImage, @NonNull ImageView iconImage,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout sectionLayout,
      @NonNull FieldRowView firstFieldRow, @NonNull FieldRowView secondFieldRow,
      @NonNull FieldRowView thirdFieldRow, @NonNull FieldRowView fourthFieldRow,
      @NonNull TextView headlineText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.clauseView = clauseView;
    this.crossMarketView = crossMarketView;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.frameLayout = frameLayout;
    this.sectionLayout = sectionLayout;
    this.firstFieldRow = firstFieldRow;
    this.secondFieldRow = secondFieldRow;
    this.thirdFieldRow = thirdFieldRow;
    this.fourthFieldRow = fourthFieldRow;
    // The only field whose name differs from its parameter: headlineText lands in tvBondInfo.
    this.tvBondInfo = headlineText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeadlineSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeadlineSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is done by the caller's flag below, and a
    // null parent with a true flag throws at addView.
    View root = inflater.inflate(ResourceIdsLayout.layout_headline_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeadlineSectionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      // Checks run in constructor order, starting with clauseView; if several views are missing,
      // only the earliest in this sequence is reported.
      id = ResourceIds2.clauseView;
      ClauseView clauseView = ViewBindings.findChildViewById(rootView, id);
      if (clauseView == null) {
        break missingId;
      }

      id = ResourceIds2.crossMarketView;
      CrossMarketView crossMarketView = ViewBindings.findChildViewById(rootView, id);
      if (crossMarketView == null) {
        break missingId;
      }

      id = ResourceIds2.arrowImage;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ResourceIds2.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ResourceIds2.sectionLayout;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      // The four field rows use underscore ids and are checked first to fourth, so a missing
      // second row is reported even when the third is also absent.
      id = ResourceIds2.first_field_row;
      FieldRowView firstFieldRow = ViewBindings.findChildViewById(rootView, id);
      if (firstFieldRow == null) {
        break missingId;
      }

      id = ResourceIds2.second_field_row;
      FieldRowView secondFieldRow = ViewBindings.findChildViewById(rootView, id);
      if (secondFieldRow == null) {
        break missingId;
      }

      id = ResourceIds2.third_field_row;
      FieldRowView thirdFieldRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdFieldRow == null) {
        break missingId;
      }

      id = ResourceIds2.fourth_field_row;
      FieldRowView fourthFieldRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthFieldRow == null) {
        break missingId;
      }

      // The text view found here is later exposed as tvBondInfo.
      id = ResourceIds2.headlineText;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      // The divider is the last lookup, so it is reported only when all eleven views before it
      // were found.
      id = ResourceIds2.v_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the root must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new LayoutHeadlineSectionBinding((LinearLayout) rootView, clauseView, crossMarketView,
          arrowImage, iconImage, frameLayout, sectionLayout, firstFieldRow, secondFieldRow,
          thirdFieldRow, fourthFieldRow, headlineText, dividerView);
    }
    // id holds whichever of the twelve ids failed last, which is the first missing one, because
    // each failure breaks out at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
