/*
 * Binds the item_home_today_issuance_2 layout, a ConstraintLayout root with three TextViews. The
 * children are found by the same issuanceFirstText, issuanceSecondText and issuanceThirdText ids
 * as the issuance_1 binding. inflate builds the tree and hands its root to bind, which builds the
 * binding only when all three are present.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeTodayIssuance2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Not a separate child: bind passes the root view here as well, so it is identical to root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  public ItemHomeTodayIssuance2Binding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeTodayIssuance2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTodayIssuance2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the new view detached while parent still provides layout parameters. A
    // true attachToParent calls addView, so parent must not be null then.
    View root = inflater.inflate(ResourceIdsLayout.item_home_today_issuance_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTodayIssuance2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens for contentLayout, so it can never trigger the missing-view path. A
      // non-ConstraintLayout root fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds2.issuanceFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds2.issuanceSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds2.issuanceThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      return new ItemHomeTodayIssuance2Binding((ConstraintLayout) rootView, contentLayout,
          firstText, secondText, thirdText);
    }
    // Only reached after a break. The message carries the resource name of whichever of the three
    // ids was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
