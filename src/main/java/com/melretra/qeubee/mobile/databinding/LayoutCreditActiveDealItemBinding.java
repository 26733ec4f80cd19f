/*
 * Holds typed references to the views of the layout_credit_active_deal_item layout, a LinearLayout
 * root with fourteen required descendants. Both inflate overloads funnel into bind. bind resolves
 * each id in turn and records it in a shared local before the lookup, so the first view that
 * cannot be found is named in a NullPointerException. Only when all fourteen lookups succeed does
 * it call the constructor, which stores the views in final fields. getRoot returns the same root
 * view that bind received, narrowed to LinearLayout.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCreditActiveDealItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bond;

  /**
   * A LinearLayout, not a TextView. bind looks it up after volume, and the constructor takes it in
   * that position.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView clearingSpeed;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView dir;

  @NonNull
  public final TextView fixedRate;

  @NonNull
  public final TextView floatingRate;

  /**
   * Typed as the app's ObservableHorizontalScrollView; the binding only stores the reference.
   */
  @NonNull
  public final ObservableHorizontalScrollView scroller;

  @NonNull
  public final TextView volume;

  @NonNull
  public final TextView weightedScore;

  @NonNull
  public final TextView weightedYield;

  @NonNull
  public final TextView yearDur;

  @NonNull
  public final TextView yearTerm;

  @NonNull
  public final TextView yearTerm2;

  /**
   * Parameter order follows the lookup order in bind, not the field order. Twelve of the
   * parameters are TextView, so passing two of them in swapped places would compile and silently
   * bind the wrong views.
   */
  public LayoutCreditActiveDealItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bond,
      @NonNull TextView code, @NonNull TextView clearingSpeed, @NonNull TextView dir,
      @NonNull TextView fixedRate, @NonNull TextView floatingRate,
      @NonNull TextView weightedScore, @NonNull ObservableHorizontalScrollView scroller,
      @NonNull TextView volume, @NonNull LinearLayout card, @NonNull TextView weightedYield,
      @NonNull TextView yearDur, @NonNull TextView yearTerm, @NonNull TextView yearTerm2) {
    // Each field is assigned by name, so the order of these assignments has no effect.
    this.rootView = rootView;
    this.bond = bond;
    this.card = card;
    this.clearingSpeed = clearingSpeed;
    this.code = code;
    this.dir = dir;
    this.fixedRate = fixedRate;
    this.floatingRate = floatingRate;
    this.scroller = scroller;
    this.volume = volume;
    this.weightedScore = weightedScore;
    this.weightedYield = weightedYield;
    this.yearDur = yearDur;
    this.yearTerm = yearTerm;
    this.yearTerm2 = yearTerm2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreditActiveDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no LayoutParams until a caller
    // adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreditActiveDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create LayoutParams for the root. Attaching is
    // left to the addView call below, so the root is attached only when the flag is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_credit_active_deal_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreditActiveDealItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first, so a break leaves id at the view that was missing. If, for
    // example, both dir and volume are absent, only dir is reported because it is checked earlier.
    missingId: {
      id = ResourceIds2.bond;
      TextView bond = ViewBindings.findChildViewById(rootView, id);
      if (bond == null) {
        break missingId;
      }

      id = ResourceIds2.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = ResourceIds2.clearing_speed;
      TextView clearingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (clearingSpeed == null) {
        break missingId;
      }

      id = ResourceIds2.dir;
      TextView dir = ViewBindings.findChildViewById(rootView, id);
      if (dir == null) {
        break missingId;
      }

      id = ResourceIds2.fixed_rate;
      TextView fixedRate = ViewBindings.findChildViewById(rootView, id);
      if (fixedRate == null) {
        break missingId;
      }

      id = ResourceIds2.floating_rate;
      TextView floatingRate = ViewBindings.findChildViewById(rootView, id);
      if (floatingRate == null) {
        break missingId;
      }

      id = ResourceIds2.weighted_score;
      TextView weightedScore = ViewBindings.findChildViewById(rootView, id);
      if (weightedScore == null) {
        break missingId;
      }

      id = ResourceIds2.scroller;
      ObservableHorizontalScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = ResourceIds2.volume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      id = ResourceIds2.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds2.weighted_yield;
      TextView weightedYield = ViewBindings.findChildViewById(rootView, id);
      if (weightedYield == null) {
        break missingId;
      }

      id = ResourceIds2.year_dur;
      TextView yearDur = ViewBindings.findChildViewById(rootView, id);
      if (yearDur == null) {
        break missingId;
      }

      id = ResourceIds2.year_term;
      TextView yearTerm = ViewBindings.findChildViewById(rootView, id);
      if (yearTerm == null) {
        break missingId;
      }

      id = ResourceIds2.year_term2;
      TextView yearTerm2 = ViewBindings.findChildViewById(rootView, id);
      if (yearTerm2 == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new LayoutCreditActiveDealItemBinding((LinearLayout) rootView, bond, code,
          clearingSpeed, dir, fixedRate, floatingRate, weightedScore, scroller, volume, card,
          weightedYield, yearDur, yearTerm, yearTerm2);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
