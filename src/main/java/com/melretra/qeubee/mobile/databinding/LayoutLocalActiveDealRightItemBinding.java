/*
 * Binds layout_local_active_deal_right_item, a LinearLayout root with eleven required TextViews
 * and one divider View. The eleven text fields are numbered by position, not by meaning. bind maps
 * each one to its own id in the same order the constructor takes them. It looks up every child and
 * either returns the filled binding or throws a NullPointerException naming the first missing id.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutLocalActiveDealRightItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Ordinal names hide the mapping: firstText is rightItemText, secondText is dealStartText,
   * thirdText is rightItemDetailText, fourthText is dealSecondaryText and fifthText is
   * rightItemExtraText.
   */
  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  /**
   * The divider sits between fifthText and sixthText in the field list, the constructor and the
   * lookup order alike. Inserting a view here means changing the constructor, its call in bind and
   * the lookup sequence together.
   */
  public final View divider;

  /**
   * sixthText through eleventhText map in turn to rightItemNoteText, rightItemSummaryText,
   * changeText, rightItemStatusText, dealMiddleText and dealEndText.
   */
  public final TextView sixthText;

  public final TextView seventhText;

  public final TextView eighthText;

  public final TextView ninthText;

  public final TextView tenthText;

  public final TextView eleventhText;

  /**
   * The twelve child parameters are positional and most share the TextView type, so swapping two
   * arguments still compiles but puts views into the wrong fields.
   */
  public LayoutLocalActiveDealRightItemBinding(LinearLayout rootView, TextView firstText,
      TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText,
      View divider, TextView sixthText, TextView seventhText, TextView eighthText,
      TextView ninthText, TextView tenthText, TextView eleventhText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.divider = divider;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutLocalActiveDealRightItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLocalActiveDealRightItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.layout_local_active_deal_right_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLocalActiveDealRightItemBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    // With twelve lookups in sequence, order decides what is reported. If dealStartText and
    // changeText are both absent, id equals dealStartText when the second check breaks, and only
    // that name is reported.
    missingId: {
      id = ResourceIds2.rightItemText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.dealStartText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.rightItemDetailText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds2.dealSecondaryText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds2.rightItemExtraText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds2.dealDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.rightItemNoteText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ResourceIds2.rightItemSummaryText;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      // This is the same changeText id that LayoutMainIndexMarketItemBinding binds to its
      // changeText field.
      id = ResourceIds2.changeText;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = ResourceIds2.rightItemStatusText;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = ResourceIds2.dealMiddleText;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = ResourceIds2.dealEndText;
      TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      return new LayoutLocalActiveDealRightItemBinding((LinearLayout) rootView, firstText,
          secondText, thirdText, fourthText, fifthText, divider, sixthText, seventhText, eighthText,
          ninthText, tenthText, eleventhText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
