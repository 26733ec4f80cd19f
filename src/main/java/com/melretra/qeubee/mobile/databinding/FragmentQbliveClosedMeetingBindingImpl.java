/*
 * Concrete binding for the fragmentQbliveClosedMeeting layout: it maps the layout's views into an
 * array, hands four of them to the base class and keeps the root itself. The layout has no
 * variables, so the dirty flag only tracks whether a rebind was requested, and executeBindings
 * just clears it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import resources.ResourceIds;

import androidx.databinding.DataBindingComponent;

public class FragmentQbliveClosedMeetingBindingImpl extends FragmentQbliveClosedMeetingBinding {
  /**
   * Maps each child view id to its slot in the bindings array; slot 0 is the root, so the children
   * take slots 1 to 4 and mapBindings is told there are 5 slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ResourceIds.refreshLayout, 1);
    sViewsWithIds.put(ResourceIds.tvMeetingTitle, 2);
    sViewsWithIds.put(ResourceIds.rvMeeting, 3);
    sViewsWithIds.put(ResourceIds.meetingClosedTime, 4);
  }

  public long mDirtyFlags = -1L;

  @NonNull
  public final RelativeLayout mboundView0;

  public FragmentQbliveClosedMeetingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  public FragmentQbliveClosedMeetingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed by index, e.g. slot 4 (meetingClosedTime) becomes timeText and slot 2
    // (tvMeetingTitle) becomes statusText.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so the binding can later be found from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
