/*
 * Binds a ConstraintLayout root that contains five included sub-layouts and two text views. Each
 * include is exposed through its own nested binding object instead of as a plain view. inflate
 * builds the tree from ResourceIdsLayout.adapterHomeTodayIssuance and passes it to bind. bind
 * looks up each include by ID, wraps it with the matching ItemHomeTodayIssuance1Binding or
 * ItemHomeTodayIssuance2Binding bind, and then finds the two text views. The first absent ID ends
 * the lookup and is reported in a NullPointerException.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

@SuppressWarnings("all")
public final class AdapterHomeTodayIssuanceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding for the include found under ResourceIds.issuanceItemFirst. Reach that include's
   * children through this object rather than through root.
   */
  @NonNull
  public final ItemHomeTodayIssuance2Binding issuanceItemFirst;

  @NonNull
  public final ItemHomeTodayIssuance2Binding issuanceItemSecond;

  /**
   * The two sub-item fields use ItemHomeTodayIssuance1Binding, while the other three includes use
   * ItemHomeTodayIssuance2Binding.
   */
  @NonNull
  public final ItemHomeTodayIssuance1Binding issuanceSubItemFirst;

  @NonNull
  public final ItemHomeTodayIssuance1Binding issuanceSubItemSecond;

  @NonNull
  public final ItemHomeTodayIssuance2Binding issuanceItemThird;

  /**
   * Holds the text view found under ResourceIds.textFourth, the ID that AdapterHomeMimeVoBinding
   * uses for its tvFourthMode.
   */
  @NonNull
  public final TextView textFirst;

  /**
   * Holds the text view found under ResourceIds.issuanceTextSecond.
   */
  @NonNull
  public final TextView textSecond;

  /**
   * Takes the nested bindings already built by bind and stores them without checks.
   */
  public AdapterHomeTodayIssuanceBinding(@NonNull ConstraintLayout root,
      @NonNull ItemHomeTodayIssuance2Binding issuanceItemFirst,
      @NonNull ItemHomeTodayIssuance2Binding issuanceItemSecond,
      @NonNull ItemHomeTodayIssuance1Binding issuanceSubItemFirst,
      @NonNull ItemHomeTodayIssuance1Binding issuanceSubItemSecond,
      @NonNull ItemHomeTodayIssuance2Binding issuanceItemThird, @NonNull TextView textFirst,
      @NonNull TextView textSecond) {
    this.root = root;
    this.issuanceItemFirst = issuanceItemFirst;
    this.issuanceItemSecond = issuanceItemSecond;
    this.issuanceSubItemFirst = issuanceSubItemFirst;
    this.issuanceSubItemSecond = issuanceSubItemSecond;
    this.issuanceItemThird = issuanceItemThird;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterHomeTodayIssuanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced in that case.
   */
  @NonNull
  public static AdapterHomeTodayIssuanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from the parent without attaching the view; the addView
    // below attaches it only when requested.
    View root = inflater.inflate(ResourceIdsLayout.adapterHomeTodayIssuance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeTodayIssuanceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A failed lookup breaks out with id still set to the ID that was not found, which skips the
    // return and reaches the throw.
    missingId: {
      id = ResourceIds.issuanceItemFirst;
      // The include is first found as a plain View; the nested binding then resolves the views
      // inside it.
      View issuanceItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (issuanceItemFirst == null) {
        break missingId;
      }
      // The nested bind runs right away, before the next ID is looked up, so any exception it
      // throws comes ahead of the checks on later views.
      ItemHomeTodayIssuance2Binding binding_issuanceItemFirst = ItemHomeTodayIssuance2Binding.bind(issuanceItemFirst);

      id = ResourceIds.issuanceItemSecond;
      View issuanceItemSecond = ViewBindings.findChildViewById(rootView, id);
      if (issuanceItemSecond == null) {
        break missingId;
      }
      ItemHomeTodayIssuance2Binding binding_issuanceItemSecond = ItemHomeTodayIssuance2Binding.bind(issuanceItemSecond);

      id = ResourceIds.issuanceSubItemFirst;
      View issuanceSubItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (issuanceSubItemFirst == null) {
        break missingId;
      }
      ItemHomeTodayIssuance1Binding binding_issuanceSubItemFirst = ItemHomeTodayIssuance1Binding.bind(issuanceSubItemFirst);

      id = ResourceIds.issuanceSubItemSecond;
      View issuanceSubItemSecond = ViewBindings.findChildViewById(rootView, id);
      if (issuanceSubItemSecond == null) {
        break missingId;
      }
      ItemHomeTodayIssuance1Binding binding_issuanceSubItemSecond = ItemHomeTodayIssuance1Binding.bind(issuanceSubItemSecond);

      id = ResourceIds.issuanceItemThird;
      View issuanceItemThird = ViewBindings.findChildViewById(rootView, id);
      if (issuanceItemThird == null) {
        break missingId;
      }
      ItemHomeTodayIssuance2Binding binding_issuanceItemThird = ItemHomeTodayIssuance2Binding.bind(issuanceItemThird);

      // The two text views are looked up only after all five includes have been found and bound.
      id = ResourceIds.textFourth;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = ResourceIds.issuanceTextSecond;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AdapterHomeTodayIssuanceBinding((ConstraintLayout) rootView,
          binding_issuanceItemFirst, binding_issuanceItemSecond, binding_issuanceSubItemFirst,
          binding_issuanceSubItemSecond, binding_issuanceItemThird, textFirst, textSecond);
    }
    // Converts the numeric ID held in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
