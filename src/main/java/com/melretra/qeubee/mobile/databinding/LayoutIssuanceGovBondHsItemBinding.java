/*
 * Holds direct references to the views of the layout_issuance_gov_bond_hs_item layout: nineteen
 * text labels, three icons, a horizontal scroll view and four row containers under a LinearLayout
 * root. Both inflate overloads build the view tree from the layout resource and pass its root to
 * bind. bind resolves every child by id and hands them to the constructor. All fields are final
 * and set only there. A layout lacking any expected id makes bind throw, so a partly filled
 * binding is never returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutIssuanceGovBondHsItemBinding implements ViewBinding {
  /**
   * The layout's root. bind casts the view it receives to LinearLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field names do not follow the id numbering. label1 is textView1, but label10 to label12 are
   * textView2 to textView4 and label2 is textView7, so treat bind as the reference before renaming
   * or reordering.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label11;

  @NonNull
  public final TextView label12;

  @NonNull
  public final TextView label13;

  @NonNull
  public final TextView label14;

  @NonNull
  public final TextView label15;

  @NonNull
  public final TextView label16;

  @NonNull
  public final TextView label17;

  @NonNull
  public final TextView label18;

  @NonNull
  public final TextView label19;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  /**
   * bind casts the view at ResourceIds2.scrollView to this type, so the layout must declare an
   * ObservableHorizontalScrollView there.
   */
  @NonNull
  public final ObservableHorizontalScrollView scrollView;

  /**
   * The rows are plain LinearLayouts found by ResourceIds2.row1 to row4, unlike the card item
   * binding in this package, which wraps its rows in nested bindings.
   */
  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  /**
   * Parameters follow bind's lookup order, not field order; for example, label13 comes after
   * scrollView and label15 after label9. Many arguments share a type, so a swap still compiles.
   */
  public LayoutIssuanceGovBondHsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView label1, @NonNull TextView label10, @NonNull TextView label11,
      @NonNull TextView label12, @NonNull ObservableHorizontalScrollView scrollView,
      @NonNull TextView label13, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull ImageView icon3, @NonNull TextView label14, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull LinearLayout row3, @NonNull LinearLayout row4,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7,
      @NonNull TextView label8, @NonNull TextView label9, @NonNull TextView label15,
      @NonNull TextView label16, @NonNull TextView label17, @NonNull TextView label18,
      @NonNull TextView label19) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label13 = label13;
    this.label14 = label14;
    this.label15 = label15;
    this.label16 = label16;
    this.label17 = label17;
    this.label18 = label18;
    this.label19 = label19;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.scrollView = scrollView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIssuanceGovBondHsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssuanceGovBondHsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attachment is left to addView
    // below. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.layout_issuance_gov_bond_hs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutIssuanceGovBondHsItemBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after an early break it still holds the id that failed.
    // Its first assignment precedes any break, which satisfies definite assignment for its use
    // after the block.
    int id;
    // A break jumps to the error path below, and success leaves only through the return. For
    // example, if textView3 is absent, label1 and label10 are found, then id holds textView3 and
    // the exception names that resource.
    missingId: {
      id = ResourceIds2.textView1;
      // A view of the wrong class at an id fails this cast with ClassCastException rather than the
      // missing-id exception.
      TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds2.textView2;
      TextView label10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = ResourceIds2.textView3;
      TextView label11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label11 == null) {
        break missingId;
      }

      id = ResourceIds2.textView4;
      TextView label12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label12 == null) {
        break missingId;
      }

      id = ResourceIds2.scrollView;
      ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.textView5;
      TextView label13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label13 == null) {
        break missingId;
      }

      id = ResourceIds2.icon1;
      ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = ResourceIds2.icon2;
      ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = ResourceIds2.icon3;
      ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = ResourceIds2.textView6;
      TextView label14 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label14 == null) {
        break missingId;
      }

      id = ResourceIds2.row1;
      LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = ResourceIds2.row2;
      LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = ResourceIds2.row3;
      LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = ResourceIds2.row4;
      LinearLayout row4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = ResourceIds2.textView7;
      TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds2.textView8;
      TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds2.textView9;
      TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ResourceIds2.textView10;
      TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ResourceIds2.textView11;
      TextView label6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ResourceIds2.textView12;
      TextView label7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ResourceIds2.textView13;
      TextView label8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = ResourceIds2.textView14;
      TextView label9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      id = ResourceIds2.textView15;
      TextView label15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label15 == null) {
        break missingId;
      }

      id = ResourceIds2.textView16;
      TextView label16 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label16 == null) {
        break missingId;
      }

      id = ResourceIds2.textView17;
      TextView label17 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label17 == null) {
        break missingId;
      }

      id = ResourceIds2.textView18;
      TextView label18 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label18 == null) {
        break missingId;
      }

      id = ResourceIds2.textView19;
      TextView label19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label19 == null) {
        break missingId;
      }

      // Reached only after all 27 child lookups succeed; the arguments follow constructor order.
      return new LayoutIssuanceGovBondHsItemBinding((LinearLayout) rootView, label1, label10,
          label11, label12, scrollView, label13, icon1, icon2, icon3, label14, row1, row2, row3,
          row4, label2, label3, label4, label5, label6, label7, label8, label9, label15, label16,
          label17, label18, label19);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
