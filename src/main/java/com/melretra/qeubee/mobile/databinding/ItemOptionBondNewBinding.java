/*
 * Connects the inflated item_option_bond_new layout to typed view references, so callers can fill
 * the item without repeated lookups. inflate builds the view tree and hands its root to bind. bind
 * resolves twenty-three child views by resource id in a fixed order and stops at the first one it
 * cannot find. A successful bind passes every view to the constructor, which stores them in final
 * fields next to the root, and getRoot exposes that root so the caller can place it.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOptionBondNewBinding implements ViewBinding {
  /**
   * The layout's outer view, cast from the view passed to bind; getRoot returns this same
   * reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final LinearLayout rowFirst;

  @NonNull
  public final LinearLayout rowSecond;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout rowThird;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final LinearLayout rowFourth;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final LinearLayout rowFifth;

  @NonNull
  public final LinearLayout rowSixth;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView yieldText;

  @NonNull
  public final TextView spreadText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView statusText;

  public ItemOptionBondNewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameTop,
      @NonNull LinearLayout rowFirst, @NonNull LinearLayout rowSecond, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull TextView valueText,
      @NonNull LinearLayout rowThird, @NonNull TextView labelText,
      @NonNull AppCompatTextView badgeText, @NonNull LinearLayout rowFourth,
      @NonNull TextView amountText, @NonNull FrameLayout frameBottom,
      @NonNull LinearLayout rowFifth, @NonNull LinearLayout rowSixth, @NonNull TextView nameText,
      @NonNull TextView codeText, @NonNull ImageView arrowImage, @NonNull TextView priceText,
      @NonNull TextView yieldText, @NonNull TextView spreadText, @NonNull TextView sizeText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.frameTop = frameTop;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.valueText = valueText;
    this.rowThird = rowThird;
    this.labelText = labelText;
    this.badgeText = badgeText;
    this.rowFourth = rowFourth;
    this.amountText = amountText;
    this.frameBottom = frameBottom;
    this.rowFifth = rowFifth;
    this.rowSixth = rowSixth;
    this.nameText = nameText;
    this.codeText = codeText;
    this.arrowImage = arrowImage;
    this.priceText = priceText;
    this.yieldText = yieldText;
    this.spreadText = spreadText;
    this.sizeText = sizeText;
    this.statusText = statusText;
  }

  /**
   * Returns the stored root narrowed to ConstraintLayout, which the ViewBinding interface allows
   * as a covariant return of its View-typed getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout parameters for the root and it is not
   * attached anywhere; the caller must add it later.
   */
  @NonNull
  public static ItemOptionBondNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout parameters that fit that container, while the
   * false flag keeps inflation from attaching the view; attachment, if requested, happens next
   * through addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemOptionBondNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.item_option_bond_new, parent, false);
    // addView with no index appends the root as the last child of parent, and bind then runs on
    // the attached tree.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException if the inflated layout lacks any required child, so a
    // layout edit that removes or renames one of these ids fails here at inflation time.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one produced by inflate, but rootView
   * must be a ConstraintLayout or the cast in the final constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static ItemOptionBondNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; because it is assigned before each search, it still
    // names the failing view when control breaks out of the labelled block.
    int id;
    // Any break leaves this block and falls through to the exception below; only a run in which
    // every lookup succeeds reaches the return inside it.
    missingId: {
      id = ResourceIds2.bond_frame_top;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but another class throws ClassCastException instead of taking the
      // missing-view path.
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = ResourceIds2.bond_row_first;
      LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = ResourceIds2.bond_row_second;
      LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
      if (rowSecond == null) {
        break missingId;
      }

      id = ResourceIds2.bond_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.bond_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_row_third;
      LinearLayout rowThird = ViewBindings.findChildViewById(rootView, id);
      if (rowThird == null) {
        break missingId;
      }

      id = ResourceIds2.bond_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_badge_text;
      // The declared type here is AppCompatTextView, narrower than the TextView used for the other
      // texts, so the view with bond_badge_text must be that class or a subclass.
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_row_fourth;
      LinearLayout rowFourth = ViewBindings.findChildViewById(rootView, id);
      if (rowFourth == null) {
        break missingId;
      }

      id = ResourceIds2.bond_amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = ResourceIds2.bond_row_fifth;
      LinearLayout rowFifth = ViewBindings.findChildViewById(rootView, id);
      if (rowFifth == null) {
        break missingId;
      }

      id = ResourceIds2.bond_row_sixth;
      LinearLayout rowSixth = ViewBindings.findChildViewById(rootView, id);
      if (rowSixth == null) {
        break missingId;
      }

      id = ResourceIds2.bond_name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ResourceIds2.bond_price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_yield_text;
      TextView yieldText = ViewBindings.findChildViewById(rootView, id);
      if (yieldText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_spread_text;
      TextView spreadText = ViewBindings.findChildViewById(rootView, id);
      if (spreadText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ResourceIds2.bond_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above;
      // swapping two views of the same type, such as priceText and yieldText, would still compile
      // but put each text in the other's place.
      return new ItemOptionBondNewBinding((ConstraintLayout) rootView, frameTop, rowFirst,
          rowSecond, titleText, subtitleText, iconImage, valueText, rowThird, labelText, badgeText,
          rowFourth, amountText, frameBottom, rowFifth, rowSixth, nameText, codeText, arrowImage,
          priceText, yieldText, spreadText, sizeText, statusText);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // shows which view is missing; for example, if rowThird's lookup fails, id equals
    // bond_row_third at this point.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException message is the fixed prefix joined with the resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
