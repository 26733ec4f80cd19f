/*
 * Binds the sign-in layout, rooted at a RelativeLayout, to fourteen typed children: four images,
 * three labels, a row, a page-state layout, three items and two lists. inflate inflates the layout
 * without attaching it, adds it to parent only on request and always finishes in bind. bind looks
 * up the children in constructor order and stops at the first missing one. It then throws a
 * NullPointerException naming that id, so no binding is ever returned with a null field.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melretra.qeubee.ui.page.state.PageStateLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout rowOne;

  /**
   * Filled from the constructor parameter pageStateLayout, which bind finds under the id
   * signInPageStateLayout.
   */
  @NonNull
  public final PageStateLayout pageState;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final RelativeLayout itemOne;

  @NonNull
  public final RelativeLayout itemTwo;

  @NonNull
  public final RelativeLayout itemThree;

  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  /**
   * The parameter order mixes types: two images come first and the other two come last. bind
   * passes its locals in exactly this order, and any other caller must do the same.
   */
  public ActivitySignInBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageOne,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull ImageView imageTwo,
      @NonNull LinearLayout rowOne, @NonNull PageStateLayout pageStateLayout,
      @NonNull TextView labelThree, @NonNull RelativeLayout itemOne, @NonNull RelativeLayout itemTwo,
      @NonNull RelativeLayout itemThree, @NonNull RecyclerView recyclerOne,
      @NonNull RecyclerView recyclerTwo, @NonNull ImageView imageThree,
      @NonNull ImageView imageFour) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.imageTwo = imageTwo;
    this.rowOne = rowOne;
    this.pageState = pageStateLayout;
    this.labelThree = labelThree;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout parameters, and the explicit addView adds the
    // view only when asked. attachToParent true requires a non-null parent.
    View root = inflater.inflate(ResourceIdsLayout.activitySignIn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. A missing child still throws even though the view may already
    // sit inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow constructor order. If signInRecyclerOne and signInImageThree were both
    // missing, the message would name signInRecyclerOne, the earlier lookup.
    missingId: {
      id = ResourceIds2.signInImageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ResourceIds2.signInLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds2.signInLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds2.signInImageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ResourceIds2.signInRowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      // Looked up like every other child: a null here reports signInPageStateLayout and skips the
      // remaining lookups.
      id = ResourceIds2.signInPageStateLayout;
      PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ResourceIds2.signInLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds2.signInItemOne;
      RelativeLayout itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = ResourceIds2.signInItemTwo;
      RelativeLayout itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = ResourceIds2.signInItemThree;
      RelativeLayout itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = ResourceIds2.signInRecyclerOne;
      RecyclerView recyclerOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOne == null) {
        break missingId;
      }

      id = ResourceIds2.signInRecyclerTwo;
      RecyclerView recyclerTwo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTwo == null) {
        break missingId;
      }

      id = ResourceIds2.signInImageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ResourceIds2.signInImageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException.
      return new ActivitySignInBinding((RelativeLayout) rootView, imageOne, labelOne, labelTwo,
          imageTwo, rowOne, pageStateLayout, labelThree, itemOne, itemTwo, itemThree, recyclerOne,
          recyclerTwo, imageThree, imageFour);
    }
    // The numeric id is converted to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
