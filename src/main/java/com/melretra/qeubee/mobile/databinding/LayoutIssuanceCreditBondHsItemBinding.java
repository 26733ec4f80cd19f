/*
 * Wraps one inflated layout whose root is a LinearLayout and keeps typed references to its 23
 * TextViews, two ImageViews, five inner LinearLayouts and one ObservableHorizontalScrollView. Both
 * inflate overloads end in bind. bind walks the tree once and resolves every id in a fixed order.
 * It either builds the binding or fails on the first view it cannot find. The object holds nothing
 * but these final references, so each instance belongs to exactly one inflated tree.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot; every field is public, final and assigned once by the constructor.
 */
public final class LayoutIssuanceCreditBondHsItemBinding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout, so a tree whose top view has another type fails
   * there with a ClassCastException rather than at a child lookup.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  /**
   * The lookup result is assigned to this class type, so the view under hs_scroll_view must be
   * this class or a subclass, otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ObservableHorizontalScrollView scrollView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView20;

  /**
   * Unlike its numbered neighbours, this field is filled from the bond_text_view id, the same id
   * LayoutIssuanceCreditBondItemBinding uses for its textView15.
   */
  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Parameters follow the order in which bind resolves the views, not the order the fields are
   * declared in; since most are TextViews, swapping two arguments still compiles but binds the
   * wrong views, so a new view must go in the same position here and in the call at the end of
   * bind.
   */
  public LayoutIssuanceCreditBondHsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull ObservableHorizontalScrollView scrollView, @NonNull TextView textView6,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull TextView textView7,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
      @NonNull LinearLayout layout4, @NonNull LinearLayout layout5, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView20,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.scrollView = scrollView;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView2 = textView2;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  /**
   * Returns the same LinearLayout passed to the constructor, typed as LinearLayout instead of View
   * so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout parameters from, so the root's
   * XML layout attributes are not applied until the view is added somewhere that supplies them.
   */
  @NonNull
  public static LayoutIssuanceCreditBondHsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, because parent is dereferenced
   * for addView.
   */
  @NonNull
  public static LayoutIssuanceCreditBondHsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters of the
    // parent's type from the root's XML attributes without adding the view, and makes it return
    // the item's own root rather than the parent.
    View root = inflater.inflate(ResourceIdsLayout.layout_issuance_credit_bond_hs_item, parent, false);
    // Attaching is a separate step after inflation, so bind always receives the item's root
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the exception is thrown while the view
    // is already in the parent.
    return bind(root);
  }

  /**
   * Resolves 31 views below rootView in one pass and returns a binding only when each is present;
   * it inflates nothing, so it can also wrap a tree that already exists.
   */
  @NonNull
  public static LayoutIssuanceCreditBondHsItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // The labeled block gives every failed lookup a single exit: a break skips the constructor
    // call and lands on the error path with id still holding the id that failed.
    missingId: {
      // Lookup order decides which id is reported: if hs_text_view3 and hs_layout2 were both
      // absent, only hs_text_view3 would be named, because the block exits at the first null.
      id = ResourceIds2.hs_text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_scroll_view;
      ObservableHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // image_view1 and image_view2 are also used by LayoutIssuanceCreditBondItemBinding; each
      // binding searches only below its own root, so the shared ids resolve to different views.
      id = ResourceIds2.image_view1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = ResourceIds2.image_view2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_layout4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_layout5;
      LinearLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      // If this lookup fails the message names bond_text_view, not a numbered hs_text_view id, so
      // that is the id to look for in the layout.
      id = ResourceIds2.bond_text_view;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = ResourceIds2.hs_text_view23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded; the arguments follow the constructor's
      // parameter order, and the cast of the root is checked only at runtime.
      return new LayoutIssuanceCreditBondHsItemBinding((LinearLayout) rootView, textView1,
          textView2, textView3, textView4, textView5, scrollView, textView6, imageView1,
          imageView2, textView7, layout1, layout2, layout3, layout4, layout5, textView8, textView9,
          textView10, textView11, textView12, textView13, textView14, textView15, textView16,
          textView17, textView18, textView19, textView20, textView21, textView22, textView23);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null; getResourceName turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails at binding time with the resource name in the
    // message, instead of later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
