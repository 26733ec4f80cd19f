/*
 * Concrete binding for the rate-active-deal layout. The static table maps each child view id to a
 * slot, and mapBindings fills a nine-slot array from the view tree. The second constructor hands
 * slots 1 to 8 to the base class and keeps slot 0 as the root layout. No variables or observable
 * fields are declared, so executeBindings only clears the dirty flags that invalidateAll sets, and
 * hasPendingBindings reports true until that happens.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;
import com.melretra.qeubee.ui.view.TitleBar;

import app.resources.ResourceIds2;

public class ActivityRateActiveDealBindingImpl extends ActivityRateActiveDealBinding {

  /**
   * Slot numbers are positions in the array that mapBindings returns; slot 0 is the root, so ids
   * start at 1, and for example title_bar lands in bindings[1] and becomes titleBar.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.title_bar, 1);
    sViewsWithIds.put(ResourceIds2.right_text, 2);
    sViewsWithIds.put(ResourceIds2.label_text, 3);
    sViewsWithIds.put(ResourceIds2.left_layout, 4);
    sViewsWithIds.put(ResourceIds2.horizontal_scroll_view, 5);
    sViewsWithIds.put(ResourceIds2.right_layout, 6);
    sViewsWithIds.put(ResourceIds2.refresh_layout, 7);
    sViewsWithIds.put(ResourceIds2.recycler_view, 8);
  }

  @NonNull
  public final LinearLayout rootLayout;

  public long dirtyFlags;

  public ActivityRateActiveDealBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public ActivityRateActiveDealBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are matched by position: slot 5 from horizontal_scroll_view is passed as hs, slot 3
    // from label_text becomes leftText, and slot 2 from right_text becomes rightText.
    super(bindingComponent, root, 0, (ObservableHorizontalScrollView) bindings[5],
        (LinearLayout) bindings[4], (LinearLayout) bindings[6], (SmartRefreshLayout) bindings[7], (RecyclerView) bindings[8], (TitleBar) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
    this.dirtyFlags = 0xffffffffffffffffL;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every method that reads or writes dirtyFlags does so under this instance's lock.
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    // requestRebind schedules executeBindings, which then resets the flag set just above to zero.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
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
