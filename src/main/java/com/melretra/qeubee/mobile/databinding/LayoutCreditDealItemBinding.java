/*
 * Holds typed references to the views of the layout_credit_deal_item layout, a LinearLayout root
 * with nine required descendants. inflate always ends in bind. bind looks up each id in a fixed
 * order and either builds the binding from all nine views or throws a NullPointerException naming
 * the first id it could not find. The fields are final, so a binding always points at the views it
 * was built from.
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

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCreditDealItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bond;

  /**
   * Looked up by the id deal_clearing_speed.
   */
  @NonNull
  public final TextView clearingSpeed;

  /**
   * Looked up by the id deal_code.
   */
  @NonNull
  public final TextView code;

  /**
   * Looked up by the id deal_dir.
   */
  @NonNull
  public final TextView dir;

  @NonNull
  public final TextView price;

  /**
   * A LinearLayout despite its name, looked up by relative_layout.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  /**
   * The only RelativeLayout here, looked up last by rl1.
   */
  @NonNull
  public final RelativeLayout rl1;

  /**
   * Typed as plain View, so any view with this id satisfies the lookup.
   */
  @NonNull
  public final View swipeLastItemPlaceHolder;

  /**
   * A LinearLayout looked up by volume_layout, not a TextView.
   */
  @NonNull
  public final LinearLayout volume;

  /**
   * Parameter order matches the lookup order in bind. relativeLayout and volume are both
   * LinearLayout, and bond through price are all TextView, so a swap within either group would
   * compile unnoticed.
   */
  public LayoutCreditDealItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bond,
      @NonNull TextView clearingSpeed, @NonNull TextView code, @NonNull TextView dir,
      @NonNull TextView price, @NonNull LinearLayout relativeLayout,
      @NonNull LinearLayout volume, @NonNull View swipeLastItemPlaceHolder,
      @NonNull RelativeLayout rl1) {
    this.rootView = rootView;
    this.bond = bond;
    this.clearingSpeed = clearingSpeed;
    this.code = code;
    this.dir = dir;
    this.price = price;
    this.relativeLayout = relativeLayout;
    this.rl1 = rl1;
    this.swipeLastItemPlaceHolder = swipeLastItemPlaceHolder;
    this.volume = volume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreditDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreditDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides LayoutParams. Attaching happens only
    // through the addView below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_credit_deal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreditDealItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each break leaves id at the view that failed, and the throw after this block reads it. Only
    // the first missing id in lookup order is reported.
    missingId: {
      id = ResourceIds2.bond;
      TextView bond = ViewBindings.findChildViewById(rootView, id);
      if (bond == null) {
        break missingId;
      }

      id = ResourceIds2.deal_clearing_speed;
      TextView clearingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (clearingSpeed == null) {
        break missingId;
      }

      id = ResourceIds2.deal_code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = ResourceIds2.deal_dir;
      TextView dir = ViewBindings.findChildViewById(rootView, id);
      if (dir == null) {
        break missingId;
      }

      id = ResourceIds2.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = ResourceIds2.relative_layout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = ResourceIds2.volume_layout;
      LinearLayout volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      id = ResourceIds2.swipe_last_item_place_holder;
      View swipeLastItemPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (swipeLastItemPlaceHolder == null) {
        break missingId;
      }

      id = ResourceIds2.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutCreditDealItemBinding((LinearLayout) rootView, bond, clearingSpeed, code,
          dir, price, relativeLayout, volume, swipeLastItemPlaceHolder, rl1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
