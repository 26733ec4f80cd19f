/*
 * Implements the fragment_marginal_broadcast binding by finding all views in one pass of
 * ViewDataBinding.mapBindings and casting them into the parent's fields. viewIdMap gives each view
 * id a slot in the array that call returns, and slot 0 holds the root LinearLayout. No variables
 * or observable fields are bound, so the rebind cycle only sets and clears the dirtyFlags word
 * under the instance lock.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melretra.qeubee.ui.view.SwitchButtonView;

public class FragmentCyviVanBindingImpl extends FragmentCyviVanBinding {
    /**
     * Maps a view id to its slot index. Slots 1 to 8 must match the casts in the three-argument
     * constructor; for example, content_layout goes to slot 1, which is cast to ConstraintLayout.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ResourceIds2.content_layout, 1);
        viewIdMap.put(ResourceIds2.secondary_text, 2);
        viewIdMap.put(ResourceIds2.second_switch, 3);
        viewIdMap.put(ResourceIds2.subtitle_text, 4);
        viewIdMap.put(ResourceIds2.first_switch, 5);
        viewIdMap.put(ResourceIds2.refresh_view, 6);
        viewIdMap.put(ResourceIds2.broadcast_list, 7);
        viewIdMap.put(ResourceIds2.broadcast_title, 8);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public FragmentCyviVanBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // 9 is the array size: slot 0 for the root plus the eight mapped ids.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 9, null, viewIdMap));
    }

    public FragmentCyviVanBindingImpl(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View rootView,
            @NonNull Object[] bindings) {
        // Local field count 0 because no observable objects are watched. Each cast takes its slot
        // from viewIdMap, e.g. slot 8 is broadcast_title.
        super(bindingComponent, rootView, 0, (TextView) bindings[8], (RecyclerView) bindings[7],
              (ConstraintLayout) bindings[1], (SwitchButtonView) bindings[5], (TextView) bindings[4],
              (SmartRefreshLayout) bindings[6], (SwitchButtonView) bindings[3], (TextView) bindings[2]);
        rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag. setRootTag then records this binding on rootView, so later
        // lookups for that view return this instance.
        rootLayout.setTag(null);
        setRootTag(rootView);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a rebind is still pending. The lock pairs with the writes in
            // executeBindings and invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to push into the views, so executing only clears the pending state.
            dirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, so setting 2 makes hasPendingBindings return
            // true until executeBindings clears it.
            dirtyFlags = 2;
        }
        // Runs after the lock is released. The rebind it schedules ends in executeBindings.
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
