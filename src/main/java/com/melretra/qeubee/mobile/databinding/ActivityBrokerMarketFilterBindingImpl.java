/*
 * Concrete binding for the filter layout. A static table places each view id in a slot of the
 * array that mapBindings fills, and the constructor casts those slots into the parent's fields. A
 * dirty flag tracks pending rebinds, though with no variables a rebind only clears it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIds2;

@SuppressWarnings("unchecked")
public class ActivityBrokerMarketFilterBindingImpl extends ActivityBrokerMarketFilterBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds2.title_bar, 1);
    sViewsWithIds.put(ResourceIds2.filter_list_first, 2);
    sViewsWithIds.put(ResourceIds2.filter_list_second, 3);
    sViewsWithIds.put(ResourceIds2.common_text_second, 4);
    sViewsWithIds.put(ResourceIds2.common_text_first, 5);
  }
  // views
  @NonNull
  public final android.widget.RelativeLayout mboundView0;

  public ActivityBrokerMarketFilterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Uses six slots: the root at index 0 and the five listed ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  public ActivityBrokerMarketFilterBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The casts follow the table's slot numbers, not its listing order. textFirst gets
    // bindings[5], common_text_first, and textSecond gets bindings[4], common_text_second;
    // recyclerFirst is bindings[2], filter_list_first.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (com.melretra.qeubee.ui.view.TitleBar) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x2, replacing the all-ones start value; hasPendingBindings stays true
        // until executeBindings sets the flags to zero.
        mDirtyFlags = 0x2L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
