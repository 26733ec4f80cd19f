/*
 * Binds the reminder-settings screen, whose root is a LinearLayout, to typed fields for its
 * description and title texts, its reminder list, its switch and the title bar. Inflation
 * delegates to bind, which resolves five children in a fixed order and returns a binding only when
 * all exist. Otherwise it turns the first missing id into its resource name and throws a
 * NullPointerException with it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.view.SwitchButtonView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivityRemindSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Looked up under remind_list, so a layout must use that id for this field to bind.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwitchButtonView switchButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TitleBar titleBar;

  public ActivityRemindSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull RecyclerView recyclerView,
      @NonNull SwitchButtonView switchButton, @NonNull TextView titleLabel,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.recyclerView = recyclerView;
    this.switchButton = switchButton;
    this.titleLabel = titleLabel;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attachment below
    // is explicit.
    View root = inflater.inflate(ResourceIdsLayout.activity_remind_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run description_text, remind_list, switch_button, title_label, then title_bar; a
    // break leaves id at the first one missing, and later ones are never tried.
    missingId: {
      id = ResourceIds2.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds2.remind_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.switch_button;
      SwitchButtonView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = ResourceIds2.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ResourceIds2.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; any other root type
      // throws ClassCastException.
      return new ActivityRemindSettingBinding((LinearLayout) rootView, descriptionText, recyclerView,
          switchButton, titleLabel, titleBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
