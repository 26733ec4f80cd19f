/*
 * Binds a list row whose root is a LinearLayout holding two LineChartThumbnail views, a middle
 * LinearLayout and five TextViews for name, code, change, price and volume. bind looks the
 * children up in the order of the constructor's parameters, which differs from the order the
 * fields are declared in. The constructor assigns each argument to its field by name. The first id
 * not found ends the lookups and is reported by resource name in a NullPointerException.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.mobile.widgets.LineChartThumbnail;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeFuturesItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set from the view with the middle_layout id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final TextView codeText;

  /**
   * thumbnailFirst comes from thumbnail_first and thumbnailSecond from thumbnail_second. Both are
   * required, and because they share a type, only the ids tell them apart.
   */
  @NonNull
  public final LineChartThumbnail thumbnailFirst;

  @NonNull
  public final LineChartThumbnail thumbnailSecond;

  /**
   * Parameters run thumbnails, middle layout, name, code, change, price, volume, which differs
   * from the field list. For example, codeText is the sixth argument but the last field assigned,
   * so new calls must follow this signature.
   */
  public AdapterHomeFuturesItemBinding(@NonNull LinearLayout rootView,
      @NonNull LineChartThumbnail thumbnailFirst, @NonNull LineChartThumbnail thumbnailSecond,
      @NonNull LinearLayout contentLayout, @NonNull TextView nameText,
      @NonNull TextView codeText, @NonNull TextView changeText, @NonNull TextView priceText,
      @NonNull TextView volumeText) {
    this.rootView = rootView;
    this.thumbnailFirst = thumbnailFirst;
    this.thumbnailSecond = thumbnailSecond;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.changeText = changeText;
    this.priceText = priceText;
    this.volumeText = volumeText;
    this.codeText = codeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeFuturesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the row and supplies its layout parameters
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeFuturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_futures_item, parent, false);
    // parent must be non-null here. Inflating with attachToRoot false keeps the returned view as
    // the row root that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeFuturesItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      LineChartThumbnail thumbnailFirst = ViewBindings.findChildViewById(rootView, ResourceIds.thumbnail_first);
      if (thumbnailFirst == null) {
        id = ResourceIds.thumbnail_first;
        break missingId;
      }

      LineChartThumbnail thumbnailSecond = ViewBindings.findChildViewById(rootView, ResourceIds.thumbnail_second);
      if (thumbnailSecond == null) {
        id = ResourceIds.thumbnail_second;
        break missingId;
      }

      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, ResourceIds.middle_layout);
      if (contentLayout == null) {
        id = ResourceIds.middle_layout;
        break missingId;
      }

      TextView nameText = ViewBindings.findChildViewById(rootView, ResourceIds.name_text);
      if (nameText == null) {
        id = ResourceIds.name_text;
        break missingId;
      }

      TextView codeText = ViewBindings.findChildViewById(rootView, ResourceIds.code_text);
      if (codeText == null) {
        id = ResourceIds.code_text;
        break missingId;
      }

      TextView changeText = ViewBindings.findChildViewById(rootView, ResourceIds.change_text);
      if (changeText == null) {
        id = ResourceIds.change_text;
        break missingId;
      }

      TextView priceText = ViewBindings.findChildViewById(rootView, ResourceIds.price_text);
      if (priceText == null) {
        id = ResourceIds.price_text;
        break missingId;
      }

      TextView volumeText = ViewBindings.findChildViewById(rootView, ResourceIds.volume_text);
      if (volumeText == null) {
        id = ResourceIds.volume_text;
        break missingId;
      }

      // Requires the root to be a LinearLayout; a ConstraintLayout or any other root type throws
      // ClassCastException at this cast.
      return new AdapterHomeFuturesItemBinding((LinearLayout) rootView, thumbnailFirst,
          thumbnailSecond, contentLayout, nameText, codeText, changeText, priceText, volumeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
