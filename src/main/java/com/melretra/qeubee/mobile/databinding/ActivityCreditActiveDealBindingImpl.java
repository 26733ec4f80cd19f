/*
 * Concrete credit active deal binding. A static table places eight view ids in slots of the array
 * that mapBindings fills, and the constructor casts those slots into the parent's fields. A dirty
 * flag tracks pending rebinds; with no variables, a rebind only clears it.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIds2;

@SuppressWarnings("unchecked")
public class ActivityCreditActiveDealBindingImpl extends ActivityCreditActiveDealBinding  {

  /**
   * Slot numbers are set here explicitly and differ from the field order. Slot 0 is left for the
   * root linear layout.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds2.title_bar, 1);
    sViewsWithIds.put(ResourceIds2.deal_text_second, 2);
    sViewsWithIds.put(ResourceIds2.deal_text_first, 3);
    sViewsWithIds.put(ResourceIds2.deal_layout_first, 4);
    sViewsWithIds.put(ResourceIds2.deal_scroll_view, 5);
    sViewsWithIds.put(ResourceIds2.deal_layout_second, 6);
    sViewsWithIds.put(ResourceIds2.deal_refresh_layout, 7);
    sViewsWithIds.put(ResourceIds2.deal_list, 8);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public ActivityCreditActiveDealBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Uses nine slots: the root plus the eight listed ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  public ActivityCreditActiveDealBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the table. hs takes bindings[5], deal_scroll_view, and layoutSecond takes
    // bindings[6]. textFirst takes bindings[3] and textSecond takes bindings[2], so the texts come
    // in reverse slot order.
    super(bindingComponent, root, 0
        , (com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[6]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (com.melretra.qeubee.ui.view.TitleBar) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 replaces the all-ones start value until executeBindings sets the flags to zero.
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
