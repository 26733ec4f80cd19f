/*
 * Declares the typed view references for the activity_qblive_detail data-binding layout and the
 * static entry points that create or attach a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding's bind with the same id. Those calls return an instance whose constructor fills
 * these fields, and the result is cast back to this abstract type. The fields are final and set
 * once, so a binding keeps the views it was created with for its whole life.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.mobile.qblive.ui.UnifiedVideoController;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityQbliveDetailBinding extends ViewDataBinding {
  public final TextView accountTextView;

  public final TextView activityTextView;

  public final ImageView avatarImageView;

  public final TextView authorTextView;

  /**
   * bottomView1 to bottomView4 are typed as plain View, so callers get only the base View API from
   * them without a cast.
   */
  public final View bottomView1;

  public final ImageView bottomView1ImageView;

  public final View bottomView2;

  public final ImageView bottomView2ImageView;

  public final View bottomView3;

  public final View bottomView4;

  public final ConstraintLayout constraintLayout;

  public final FrameLayout frameLayout1;

  public final TextView groupTextView;

  public final LinearLayout linearLayout1;

  public final FrameLayout messageAnnouncementFrameLayout;

  public final TextView messageAnnouncementTitleTextView;

  public final LinearLayout messageLinearLayout;

  public final RelativeLayout messageRelativeLayout;

  public final RelativeLayout relativeLayout;

  public final RecyclerView recyclerView;

  public final TextView secondLoginTextView;

  public final TextView stateNoticeTextView;

  public final ImageView stateNoticeView;

  public final TextView stateTextView;

  public final TextView textView18;

  public final TextView timeTextView;

  /**
   * Typed as the app's own UnifiedVideoController, so callers can use that class's methods
   * directly on this reference.
   */
  public final UnifiedVideoController unifiedVideoController1;

  public final FrameLayout videoFrameLayout;

  /**
   * Parameters follow their own order, not the field order: the four bottom views come before the
   * two bottom image views. Positional callers must match this list exactly, because several
   * neighbouring parameters share a type and a swap would still compile. _localFieldCount tells
   * ViewDataBinding how many observable local fields it tracks.
   */
  public ActivityQbliveDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountTextView, TextView activityTextView, ImageView avatarImageView,
      TextView authorTextView, View bottomView1, View bottomView2, View bottomView3,
      View bottomView4, ImageView bottomView1ImageView, ImageView bottomView2ImageView,
      ConstraintLayout constraintLayout, FrameLayout frameLayout1, TextView groupTextView,
      LinearLayout linearLayout1, FrameLayout messageAnnouncementFrameLayout,
      TextView messageAnnouncementTitleTextView, LinearLayout messageLinearLayout,
      RelativeLayout messageRelativeLayout, RelativeLayout relativeLayout,
      RecyclerView recyclerView, TextView secondLoginTextView, TextView stateNoticeTextView,
      ImageView stateNoticeView, TextView stateTextView, TextView textView18, TextView timeTextView,
      UnifiedVideoController unifiedVideoController1, FrameLayout videoFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountTextView = accountTextView;
    this.activityTextView = activityTextView;
    this.avatarImageView = avatarImageView;
    this.authorTextView = authorTextView;
    this.bottomView1 = bottomView1;
    this.bottomView2 = bottomView2;
    this.bottomView3 = bottomView3;
    this.bottomView4 = bottomView4;
    this.bottomView1ImageView = bottomView1ImageView;
    this.bottomView2ImageView = bottomView2ImageView;
    this.constraintLayout = constraintLayout;
    this.frameLayout1 = frameLayout1;
    this.groupTextView = groupTextView;
    this.linearLayout1 = linearLayout1;
    this.messageAnnouncementFrameLayout = messageAnnouncementFrameLayout;
    this.messageAnnouncementTitleTextView = messageAnnouncementTitleTextView;
    this.messageLinearLayout = messageLinearLayout;
    this.messageRelativeLayout = messageRelativeLayout;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
    this.secondLoginTextView = secondLoginTextView;
    this.stateNoticeTextView = stateNoticeTextView;
    this.stateNoticeView = stateNoticeView;
    this.stateTextView = stateTextView;
    this.textView18 = textView18;
    this.timeTextView = timeTextView;
    this.unifiedVideoController1 = unifiedVideoController1;
    this.videoFrameLayout = videoFrameLayout;
  }

  /**
   * The overloads without a component argument call DataBindingUtil.getDefaultComponent() and then pass a null component on. The
   * overloads that take a component skip that call, so calling them directly does not run it.
   */
  public static ActivityQbliveDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Hands a null component to the four-argument overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ActivityQbliveDetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates activity_qblive_detail, attaches it to root only when attachToRoot
    // is true, and returns the binding for it. The cast expects that binding to be of this type.
    return (ActivityQbliveDetailBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qblive_detail, root, attachToRoot, component);
  }

  public static ActivityQbliveDetailBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Resolves to the (LayoutInflater, Object) overload with null, so the view is inflated without
    // a parent and is not attached.
    return inflate(inflater, null);
  }

  public static ActivityQbliveDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same as the four-argument overload with no parent and attach false. The caller must add the
    // returned root to a hierarchy itself.
    return (ActivityQbliveDetailBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsLayout.activity_qblive_detail, null, false, component);
  }

  /**
   * Like the inflate overloads, this calls DataBindingUtil.getDefaultComponent() before delegating with a null component.
   */
  public static ActivityQbliveDetailBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  public static ActivityQbliveDetailBinding bind(View view, Object component) {
    // ViewDataBinding.bind looks up the binding for view using this layout id. view is expected to
    // be the root of an activity_qblive_detail hierarchy, and the result is cast to this type.
    return (ActivityQbliveDetailBinding)bind(component, view, ResourceIdsLayout.activity_qblive_detail);
  }
}
