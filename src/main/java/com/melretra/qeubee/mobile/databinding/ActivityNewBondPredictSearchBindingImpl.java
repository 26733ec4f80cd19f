/*
 * Concrete binding for the search layout. Its constructors collect the root and five child views
 * into an array through ViewDataBinding.mapBindings, then hand the children to the abstract
 * parent. Pending work is tracked in dirtyFlags. No binding expressions are evaluated:
 * executeBindings only clears the flags, and invalidateAll only sets them and requests a rebind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.ResourceIds2;

public class ActivityNewBondPredictSearchBindingImpl extends ActivityNewBondPredictSearchBinding {
  @Nullable
  public static final SparseIntArray viewIdIndexMap;

  static {
    // Maps each child view id to its slot in the bindings array; slot 0 has no entry here and is
    // read as the root layout. For example, a view with id searchResultList lands in bindings[5],
    // which the constructor casts to RecyclerView and passes on as resultList.
    viewIdIndexMap = new SparseIntArray();
    viewIdIndexMap.put(ResourceIds2.searchCloseIcon, 1);
    viewIdIndexMap.put(ResourceIds2.searchInput, 2);
    viewIdIndexMap.put(ResourceIds2.searchTitleView, 3);
    viewIdIndexMap.put(ResourceIds2.searchRefreshLayout, 4);
    viewIdIndexMap.put(ResourceIds2.searchResultList, 5);
  }

  @NonNull
  public final LinearLayout rootLayout;

  public long dirtyFlags;

  public ActivityNewBondPredictSearchBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 is the array size: the root at index 0 plus the five mapped ids at indexes 1 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdIndexMap));
  }

  public ActivityNewBondPredictSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[3], (EditText) bindings[2],
        (SmartRefreshLayout) bindings[4], (RecyclerView) bindings[5], (ImageView) bindings[1]);
    // All bits are set until invalidateAll narrows them to 2; either way hasPendingBindings stays true
    // until executeBindings runs.
    this.dirtyFlags = -1L;
    // Index 0 must hold a LinearLayout, or this cast fails during construction.
    rootLayout = (LinearLayout) bindings[0];
    // Clearing the root's tag and then calling setRootTag(root) leaves the root tagged with this
    // binding, so the binding can be found from the view later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Clearing to zero is the only work done here, which makes hasPendingBindings false until
      // the next invalidateAll.
      this.dirtyFlags = 0L;
      return;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.dirtyFlags != 0L);
    }
  }

  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }
    // requestRebind runs after the synchronized block, once the flag has been written.
    requestRebind();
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
