/*
 * Holds typed references to the views of the layout_credit_group_rank layout, a LinearLayout root
 * with ten required descendants. Both inflate overloads end in bind. bind looks up each id in a
 * fixed order: accountant, briff, ytm, flag0 to flag4, rank_container, then flag5. It builds the
 * binding only when all ten are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCreditGroupRankBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountant;

  @NonNull
  public final TextView briff;

  /**
   * Looked up by rank_container, between flag4 and flag5.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * flag0 to flag5 are six TextViews, each bound by the id of the same name.
   */
  @NonNull
  public final TextView flag0;

  @NonNull
  public final TextView flag1;

  @NonNull
  public final TextView flag2;

  @NonNull
  public final TextView flag3;

  @NonNull
  public final TextView flag4;

  @NonNull
  public final TextView flag5;

  @NonNull
  public final TextView ytm;

  /**
   * Parameters come in lookup order, so container sits between flag4 and flag5. Nine parameters
   * are TextView, so misordered arguments compile but bind the wrong views.
   */
  public LayoutCreditGroupRankBinding(@NonNull LinearLayout rootView, @NonNull TextView accountant,
      @NonNull TextView briff, @NonNull TextView ytm, @NonNull TextView flag0,
      @NonNull TextView flag1, @NonNull TextView flag2, @NonNull TextView flag3,
      @NonNull TextView flag4, @NonNull LinearLayout container, @NonNull TextView flag5) {
    // Assignments are by name; their order does not matter.
    this.rootView = rootView;
    this.accountant = accountant;
    this.briff = briff;
    this.container = container;
    this.flag0 = flag0;
    this.flag1 = flag1;
    this.flag2 = flag2;
    this.flag3 = flag3;
    this.flag4 = flag4;
    this.flag5 = flag5;
    this.ytm = ytm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreditGroupRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreditGroupRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and lets addView below attach the root. That addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_credit_group_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreditGroupRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each break leaves id at the view that failed, so the throw names it. Views after the first
    // failure are not looked up at all.
    missingId: {
      id = ResourceIds2.accountant;
      TextView accountant = ViewBindings.findChildViewById(rootView, id);
      if (accountant == null) {
        break missingId;
      }

      id = ResourceIds2.briff;
      TextView briff = ViewBindings.findChildViewById(rootView, id);
      if (briff == null) {
        break missingId;
      }

      id = ResourceIds2.ytm;
      TextView ytm = ViewBindings.findChildViewById(rootView, id);
      if (ytm == null) {
        break missingId;
      }

      id = ResourceIds2.flag0;
      TextView flag0 = ViewBindings.findChildViewById(rootView, id);
      if (flag0 == null) {
        break missingId;
      }

      id = ResourceIds2.flag1;
      TextView flag1 = ViewBindings.findChildViewById(rootView, id);
      if (flag1 == null) {
        break missingId;
      }

      id = ResourceIds2.flag2;
      TextView flag2 = ViewBindings.findChildViewById(rootView, id);
      if (flag2 == null) {
        break missingId;
      }

      id = ResourceIds2.flag3;
      TextView flag3 = ViewBindings.findChildViewById(rootView, id);
      if (flag3 == null) {
        break missingId;
      }

      id = ResourceIds2.flag4;
      TextView flag4 = ViewBindings.findChildViewById(rootView, id);
      if (flag4 == null) {
        break missingId;
      }

      id = ResourceIds2.rank_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.flag5;
      TextView flag5 = ViewBindings.findChildViewById(rootView, id);
      if (flag5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutCreditGroupRankBinding((LinearLayout) rootView, accountant, briff, ytm, flag0,
          flag1, flag2, flag3, flag4, container, flag5);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
