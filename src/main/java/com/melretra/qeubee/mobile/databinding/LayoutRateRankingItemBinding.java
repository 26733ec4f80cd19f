/*
 * Binds the layout_rate_ranking_item layout, a LinearLayout root holding seven text views, a
 * divider, two linear layouts and a relative layout. inflate creates the tree and hands it to
 * bind, which resolves each child by ID in constructor order and throws on the first one missing.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutRateRankingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  /**
   * Typed as plain View, so whatever widget carries rankingDivider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * The only RelativeLayout in this binding; bind requires it under rankingRelativeLayout.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView seventhText;

  /**
   * Stores the twelve views without validation; bind checks each child before calling this.
   */
  public LayoutRateRankingItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstText, @NonNull View divider, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText,
      @NonNull LinearLayout leftLayout, @NonNull TextView sixthText,
      @NonNull LinearLayout rightLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView seventhText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.divider = divider;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.leftLayout = leftLayout;
    this.sixthText = sixthText;
    this.rightLayout = rightLayout;
    this.relativeLayout = relativeLayout;
    this.seventhText = seventhText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateRankingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent afterwards only when attachToParent is true, in
   * which case parent must not be null.
   */
  @NonNull
  public static LayoutRateRankingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_rate_ranking_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before searching, so when a lookup returns null the break leaves the
   * failing ID in id for the error message.
   */
  @NonNull
  public static LayoutRateRankingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Shared with LayoutCalviLioItemBinding, where this ID fills fourthText.
      id = ResourceIds2.rateLabelText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // Because divider is a plain View, no widget type here can cause a ClassCastException; only
      // absence fails.
      id = ResourceIds2.rankingDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.rankingSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.rankingThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.rankingFourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds2.rankingFifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // leftLayout and rightLayout are looked up on either side of sixthText, matching the
      // constructor's parameter order.
      id = ResourceIds2.rankingLeftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds2.rankingSixthText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ResourceIds2.rankingRightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ResourceIds2.rankingRelativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds2.rankingSeventhText;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // Reached only after all eleven children were found; the root must be a LinearLayout or the
      // cast throws.
      return new LayoutRateRankingItemBinding((LinearLayout) rootView, firstText, divider,
          secondText, thirdText, fourthText, fifthText, leftLayout, sixthText, rightLayout,
          relativeLayout, seventhText);
    }
    // Example: a tree that has the label text and divider but lacks rankingSecondText stops at
    // that lookup, so the message names rankingSecondText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
