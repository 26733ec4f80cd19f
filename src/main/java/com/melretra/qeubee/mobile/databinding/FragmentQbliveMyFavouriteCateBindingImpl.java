/*
 * Concrete binding for FragmentQbliveMyFavouriteCateBinding. It looks up title_text and
 * recycler_view once through mapBindings and tracks only whether a rebind is pending. The
 * constructor hands the found views to the superclass and then calls invalidateAll, which marks
 * the binding dirty and requests a rebind. executeBindings clears that flag, because the class has
 * no variables to apply.
 */
package com.melretra.qeubee.mobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIds2;

import androidx.databinding.DataBindingComponent;

public class FragmentQbliveMyFavouriteCateBindingImpl extends FragmentQbliveMyFavouriteCateBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // title_text takes slot 1 and recycler_view slot 2; slot 0 is the RelativeLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds2.title_text, 1);
        sViewsWithIds.put(ResourceIds2.recycler_view, 2);
    }
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    /**
     * Starts non-zero and is reset by invalidateAll inside the constructor.
     */
    public long mDirtyFlags = -1L;

    public FragmentQbliveMyFavouriteCateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public FragmentQbliveMyFavouriteCateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects recyclerView first, so bindings[2] is passed before bindings[1].
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, then setRootTag marks the root as owned by this binding.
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any ID without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so field changes never trigger a rebind.
        return false;
    }
}
