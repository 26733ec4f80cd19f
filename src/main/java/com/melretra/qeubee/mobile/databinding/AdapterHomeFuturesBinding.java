/*
 * Binds a section layout from adapter_home_futures: an icon, two LinearLayouts, a RecyclerView and
 * two TextViews under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind. bind must find all six children by id, in constructor order, before the binding can exist.
 * A missing id stops the lookups at once and becomes a NullPointerException carrying that id's
 * resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;
import app.resources.ResourceIdsLayout;

public final class AdapterHomeFuturesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Holds the view with the left_layout id, which the constructor receives as its leftLayout
   * argument.
   */
  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * Set from the view with the list_view id.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public AdapterHomeFuturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout rightLayout, @NonNull RecyclerView listView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.llContentContainer = leftLayout;
    this.rightLayout = rightLayout;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterHomeFuturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is attached nowhere and its layout
    // parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterHomeFuturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsLayout.adapter_home_futures, parent, false);
    // Attaching is done by hand after inflating with attachToRoot false, so bind gets the layout
    // root. Passing true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterHomeFuturesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      ImageView iconImage = ViewBindings.findChildViewById(rootView, ResourceIds.icon_image);
      if (iconImage == null) {
        id = ResourceIds.icon_image;
        break missingId;
      }

      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, ResourceIds.left_layout);
      if (leftLayout == null) {
        id = ResourceIds.left_layout;
        break missingId;
      }

      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, ResourceIds.right_layout);
      if (rightLayout == null) {
        id = ResourceIds.right_layout;
        break missingId;
      }

      RecyclerView listView = ViewBindings.findChildViewById(rootView, ResourceIds.list_view);
      if (listView == null) {
        id = ResourceIds.list_view;
        break missingId;
      }

      TextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.title_text);
      if (titleText == null) {
        id = ResourceIds.title_text;
        break missingId;
      }

      // This is the last lookup; reaching the return below means all six ids were found.
      TextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds.subtitle_text);
      if (subtitleText == null) {
        id = ResourceIds.subtitle_text;
        break missingId;
      }

      // The cast assumes the root is the layout's ConstraintLayout; a root of another type throws
      // ClassCastException.
      return new AdapterHomeFuturesBinding((ConstraintLayout) rootView, iconImage, leftLayout,
          rightLayout, listView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
