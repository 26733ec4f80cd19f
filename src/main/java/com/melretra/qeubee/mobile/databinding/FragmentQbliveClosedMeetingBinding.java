/*
 * Declares the typed view fields of the fragmentQbliveClosedMeeting data-binding layout and the
 * static factories that inflate or bind it. Every factory ends in a ViewDataBinding call with the
 * fragmentQbliveClosedMeeting layout id, and the library returns the concrete subclass that fills
 * these fields. The overloads without a component argument pass null for it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.ResourceIdsLayout;

import androidx.databinding.DataBindingUtil;

public abstract class FragmentQbliveClosedMeetingBinding extends ViewDataBinding {
  @NonNull
  public final TextView timeText;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView meetingList;

  @NonNull
  public final TextView statusText;

  /**
   * Constructor parameters map to differently named fields: meetingClosedTime to timeText,
   * refreshLayout to refresh, rvMeeting to meetingList and tvMeetingTitle to statusText.
   */
  public FragmentQbliveClosedMeetingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView meetingClosedTime, SmartRefreshLayout refreshLayout,
      RecyclerView rvMeeting, TextView tvMeetingTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeText = meetingClosedTime;
    this.refresh = refreshLayout;
    this.meetingList = rvMeeting;
    this.statusText = tvMeetingTitle;
  }

  @NonNull
  public static FragmentQbliveClosedMeetingBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @NonNull
  public static FragmentQbliveClosedMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * inflateInternal inflates the layout and binds it in one step; attachToRoot is passed through,
   * so the new view joins root only when it is true.
   */
  @NonNull
  public static FragmentQbliveClosedMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentQbliveClosedMeetingBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragmentQbliveClosedMeeting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQbliveClosedMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentQbliveClosedMeetingBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIdsLayout.fragmentQbliveClosedMeeting, null, false, component);
  }

  @NonNull
  public static FragmentQbliveClosedMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Binds an already-inflated view, which must come from this layout, since ViewDataBinding.bind
   * picks the binding class by the layout id given.
   */
  public static FragmentQbliveClosedMeetingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentQbliveClosedMeetingBinding) ViewDataBinding.bind(component, view,
        ResourceIdsLayout.fragmentQbliveClosedMeeting);
  }
}
