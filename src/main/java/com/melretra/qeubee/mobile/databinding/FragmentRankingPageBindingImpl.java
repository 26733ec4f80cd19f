/*
 * Concrete binding for FragmentRankingPageBinding. mapBindings finds five views by ID into a
 * six-slot array, and the constructor passes them to the superclass in its parameter order. Only a
 * pending-rebind flag is tracked: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it, because there are no variables to apply.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentRankingPageBindingImpl extends FragmentRankingPageBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Field names differ from IDs: container comes from header_layout (slot 1), titleText from
        // ranking_title_text (slot 4) and recyclerView from ranking_list (slot 5).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.header_layout, 1);
        sViewsWithIds.put(ResourceIds2.icon_view, 2);
        sViewsWithIds.put(ResourceIds2.subtitle_text, 3);
        sViewsWithIds.put(ResourceIds2.ranking_title_text, 4);
        sViewsWithIds.put(ResourceIds2.ranking_list, 5);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public long mDirtyFlags = -1L;

    public FragmentRankingPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed: five mapped IDs plus slot 0 for the FrameLayout root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    public FragmentRankingPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the superclass parameters, so bindings[5] is passed third and
        // bindings[3] last, as subtitleText.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag links the root to this binding.
        this.mboundView0.setTag(null);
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
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value makes hasPendingBindings report true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable ID is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no observable fields are registered.
        return false;
    }
}
