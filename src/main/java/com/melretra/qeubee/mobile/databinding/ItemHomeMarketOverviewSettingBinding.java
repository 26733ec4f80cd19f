/*
 * Binds the item_home_market_overview_setting layout, a LinearLayout root with a single ImageView.
 * inflate creates the tree and passes its root to bind. bind throws with the resource name of
 * settingIcon if that view is absent.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeMarketOverviewSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView settingIcon;

  public ItemHomeMarketOverviewSettingBinding(@NonNull LinearLayout root,
      @NonNull ImageView settingIcon) {
    this.root = root;
    this.settingIcon = settingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeMarketOverviewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMarketOverviewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsLayout.item_home_market_overview_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMarketOverviewSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so any failure here means the exception always names
      // settingIcon.
      id = ResourceIds2.settingIcon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemHomeMarketOverviewSettingBinding((LinearLayout) rootView, settingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
