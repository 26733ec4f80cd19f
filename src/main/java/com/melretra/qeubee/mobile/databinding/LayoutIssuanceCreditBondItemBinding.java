/*
 * Binds a layout rooted in a CardView: three ConstraintLayouts, two Guidelines, two ImageViews,
 * fifteen TextViews and six included rows. Each included row gets its own RowItemLayoutBinding,
 * built by handing the found include root to that class's bind, so the result is a tree of
 * bindings rather than a flat set of views. Both inflate overloads end in bind. bind resolves
 * every id in constructor order and stops at the first one it cannot find, reporting that id by
 * resource name.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once; the six rowItem fields expose nested bindings, so the views
 * inside a row are reached through that row's binding rather than directly from this class.
 */
public final class LayoutIssuanceCreditBondItemBinding implements ViewBinding {
  /**
   * bind casts the given root to CardView, so this binding can only wrap trees whose top view is a
   * CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Guidelines are looked up like any other view, so they must exist under these ids or bind fails
   * even though they draw nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  /**
   * Despite its name this is a child ConstraintLayout found under root_card, not the root; the top
   * view is rootView.
   */
  @NonNull
  public final ConstraintLayout rootCard;

  /**
   * Holds a RowItemLayoutBinding created from the view found under row_item1, not that view
   * itself.
   */
  @NonNull
  public final RowItemLayoutBinding rowItem1;

  @NonNull
  public final RowItemLayoutBinding rowItem2;

  @NonNull
  public final RowItemLayoutBinding rowItem3;

  @NonNull
  public final RowItemLayoutBinding rowItem4;

  @NonNull
  public final RowItemLayoutBinding rowItem5;

  @NonNull
  public final RowItemLayoutBinding rowItem6;

  @NonNull
  public final ConstraintLayout rowLayout;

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

  /**
   * Comes from bond_text_view rather than an item_text_view id, the same id
   * LayoutIssuanceCreditBondHsItemBinding uses for its textView21.
   */
  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView2;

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
   * Parameter order differs from field order (rowLayout sits between rowItem5 and rowItem6) and
   * must match the argument list at the end of bind; neighbouring parameters often share a type,
   * so a swap compiles silently.
   */
  public LayoutIssuanceCreditBondItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ConstraintLayout rootCard, @NonNull RowItemLayoutBinding rowItem1,
      @NonNull RowItemLayoutBinding rowItem2, @NonNull RowItemLayoutBinding rowItem3,
      @NonNull RowItemLayoutBinding rowItem4, @NonNull RowItemLayoutBinding rowItem5,
      @NonNull ConstraintLayout rowLayout, @NonNull RowItemLayoutBinding rowItem6,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.rootCard = rootCard;
    this.rowItem1 = rowItem1;
    this.rowItem2 = rowItem2;
    this.rowItem3 = rowItem3;
    this.rowItem4 = rowItem4;
    this.rowItem5 = rowItem5;
    this.rowItem6 = rowItem6;
    this.rowLayout = rowLayout;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  /**
   * Returns the root typed as CardView, so card-specific setters can be called without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and no attachment, so the inflater does not apply the root's XML
   * layout parameters.
   */
  @NonNull
  public static LayoutIssuanceCreditBondItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssuanceCreditBondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout parameters fit the parent while the
    // returned view stays the item's own CardView root.
    View root = inflater.inflate(ResourceIdsLayout.layout_issuance_credit_bond_item, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout and performs no inflation; it resolves 28
   * ids below rootView and fails at the first absent one.
   */
  @NonNull
  public static LayoutIssuanceCreditBondItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Every failure, including failed lookups of the include roots, leaves the block through this
    // label with id set to the failing id.
    missingId: {
      id = ResourceIds2.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ResourceIds2.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ResourceIds2.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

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

      id = ResourceIds2.root_card;
      ConstraintLayout rootCard = ViewBindings.findChildViewById(rootView, id);
      if (rootCard == null) {
        break missingId;
      }

      // An include is first found as a plain View; if its id is absent the block exits here,
      // before RowItemLayoutBinding.bind is called for it.
      id = ResourceIds2.row_item1;
      View rowItem1 = ViewBindings.findChildViewById(rootView, id);
      if (rowItem1 == null) {
        break missingId;
      }
      // The nested bind runs right after each include is found, so rows are bound one at a time in
      // order; if it rejects the view, that failure comes from its own call rather than from this
      // method's missing-id message.
      RowItemLayoutBinding binding_rowItem1 = RowItemLayoutBinding.bind(rowItem1);

      id = ResourceIds2.row_item2;
      View rowItem2 = ViewBindings.findChildViewById(rootView, id);
      if (rowItem2 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_rowItem2 = RowItemLayoutBinding.bind(rowItem2);

      id = ResourceIds2.row_item3;
      View rowItem3 = ViewBindings.findChildViewById(rootView, id);
      if (rowItem3 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_rowItem3 = RowItemLayoutBinding.bind(rowItem3);

      id = ResourceIds2.row_item4;
      View rowItem4 = ViewBindings.findChildViewById(rootView, id);
      if (rowItem4 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_rowItem4 = RowItemLayoutBinding.bind(rowItem4);

      id = ResourceIds2.row_item5;
      View rowItem5 = ViewBindings.findChildViewById(rootView, id);
      if (rowItem5 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_rowItem5 = RowItemLayoutBinding.bind(rowItem5);

      // rowLayout is resolved between the fifth and sixth rows, which keeps this sequence in step
      // with the constructor's parameter order.
      id = ResourceIds2.row_layout;
      ConstraintLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ResourceIds2.row_item6;
      View rowItem6 = ViewBindings.findChildViewById(rootView, id);
      if (rowItem6 == null) {
        break missingId;
      }
      RowItemLayoutBinding binding_rowItem6 = RowItemLayoutBinding.bind(rowItem6);

      id = ResourceIds2.item_text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = ResourceIds2.item_text_view14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // Checked last, so if an item_text_view id and bond_text_view are both absent, the earlier
      // item_text_view id is the one reported.
      id = ResourceIds2.bond_text_view;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // Reached only after all 28 lookups and six nested binds succeeded; it passes the nested
      // bindings rather than the raw include views.
      return new LayoutIssuanceCreditBondItemBinding((CardView) rootView, constraintLayout,
          guideline1, guideline2, imageView1, imageView2, rootCard, binding_rowItem1,
          binding_rowItem2, binding_rowItem3, binding_rowItem4, binding_rowItem5, rowLayout,
          binding_rowItem6, textView1, textView2, textView3, textView4, textView5, textView6,
          textView7, textView8, textView9, textView10, textView11, textView12, textView13,
          textView14, textView15);
    }
    // id holds the id of the view that was not found; getResourceName gives it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch shows up at bind time with the failing id named, instead of as an unusable
    // field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
