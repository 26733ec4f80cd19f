/*
 * Binds layout_issue_bottom: a LinearLayout root with a title, an EditText, three FlexboxLayout
 * containers, two icons and a hint text. inflate builds the tree and passes it to bind. bind
 * checks the eight children by id in a fixed order and constructs the binding only when every one
 * is found; otherwise it throws a NullPointerException naming the first missing id. The fields
 * only reference views and hold no content of their own.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class LayoutIssueBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as EditText, so callers read and change the input text directly through this field.
   */
  @NonNull
  public final EditText inputEdit;

  /**
   * The three FlexboxLayout fields come from Google's flexbox-layout library, whose containers
   * wrap their children onto new lines; bind treats them like any other view.
   */
  @NonNull
  public final FlexboxLayout tagsFlex;

  @NonNull
  public final FlexboxLayout chipsFlex;

  @NonNull
  public final FlexboxLayout actionsFlex;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView hintText;

  /**
   * Stores the root and eight views exactly in the order given; argument order follows the field
   * order.
   */
  public LayoutIssueBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull EditText inputEdit, @NonNull FlexboxLayout tagsFlex, @NonNull FlexboxLayout chipsFlex,
      @NonNull FlexboxLayout actionsFlex, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.inputEdit = inputEdit;
    this.tagsFlex = tagsFlex;
    this.chipsFlex = chipsFlex;
    this.actionsFlex = actionsFlex;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIssueBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIssueBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so its return value is the new root rather than the
    // parent.
    View root = inflater.inflate(ResourceIdsLayout.layout_issue_bottom, parent, false);
    // parent is used unchecked, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIssueBottomBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // id is set before each lookup and left as is on a break, giving the code after the block the
    // exact failing id.
    missingId: {
      // Order: title, input, tags, chips, actions, first icon, second icon, hint. When several are
      // missing, the earliest in this list is reported.
      id = ResourceIds2.issue_bottom_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_tags_flex;
      FlexboxLayout tagsFlex = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlex == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_chips_flex;
      FlexboxLayout chipsFlex = ViewBindings.findChildViewById(rootView, id);
      if (chipsFlex == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_actions_flex;
      FlexboxLayout actionsFlex = ViewBindings.findChildViewById(rootView, id);
      if (actionsFlex == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds2.issue_bottom_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Casting to LinearLayout only here means a wrong root type shows up as ClassCastException,
      // after all eight children have passed.
      return new LayoutIssueBottomBinding((LinearLayout) rootView, titleText, inputEdit, tagsFlex,
          chipsFlex, actionsFlex, firstIcon, secondIcon, hintText);
    }
    // The resource name of the failing id is looked up through the root view's resources for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
