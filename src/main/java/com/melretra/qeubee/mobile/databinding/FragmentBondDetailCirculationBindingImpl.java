/*
 * Implements the circulation binding with no variables and no observable fields. Its static table
 * gives each view id a slot from one to eight in the array built by mapBindings, and slot zero
 * holds the root. The constructor reads those slots to fill the inherited view fields, tags the
 * root, and marks the binding dirty. executeBindings only clears the dirty flags, so a rebind
 * changes no views.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView;

import androidx.databinding.DataBindingComponent;

import resources.ResourceIdsView;

public class FragmentBondDetailCirculationBindingImpl extends FragmentBondDetailCirculationBinding {
  /**
   * Shared by every instance and filled once in the static block before any constructor runs.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Maps each view id to its index in the bindings array.
  static {
    sViewsWithIds.put(ResourceIdsView.value_text, 1);
    sViewsWithIds.put(ResourceIdsView.empty_text, 2);
    sViewsWithIds.put(ResourceIdsView.total_text, 3);
    sViewsWithIds.put(ResourceIdsView.count_text, 4);
    sViewsWithIds.put(ResourceIdsView.circulation_header, 5);
    sViewsWithIds.put(ResourceIdsView.horizontal_scroll, 6);
    sViewsWithIds.put(ResourceIdsView.content_layout, 7);
    sViewsWithIds.put(ResourceIdsView.circulation_list, 8);
  }

  // views
  public final LinearLayout rootLayout;

  /**
   * Starts with every bit set, so hasPendingBindings is true even before invalidateAll runs.
   */
  public long dirtyFlags = -1L;

  public FragmentBondDetailCirculationBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Asks for an array of 9 slots: slot 0 for the root plus the eight ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public FragmentBondDetailCirculationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers match the static table. For example, slot 2 is empty_text and becomes
    // emptyText, and slot 5 is circulation_header and is passed as headerLayout.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (ObservableHorizontalScrollView) bindings[6]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[7]
        , (RecyclerView) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        );
    // Slot 0 is the layout root, which has no entry in the id table.
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag on the root view object taken from slot 0.
    this.rootLayout.setTag(null);
    // Links this binding to root so that later lookups by root find this instance.
    setRootTag(root);
    invalidateAll();
  }

  // Flags every binding as dirty and schedules a rebind.
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x2; any non-zero value makes hasPendingBindings return true.
      dirtyFlags = 0x2l;
    }
    requestRebind();
  }

  /**
   * Reads dirtyFlags under the same lock as its writers so the check sees the latest value.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears all dirty bits under the lock and updates no views, since the binding has no variables
   * or fields to apply.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0l;
    }
  }

    /**
     * Returns true for every variable id and keeps nothing, so executeBindings has no variables to
     * apply.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, which matches the zero local field count passed to the superclass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
