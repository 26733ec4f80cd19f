/*
 * Holds the views of the bond group fragment layout for data binding: a list header and an
 * add-action row (each with its own nested binding), a refresh-state wrapper and a recycler list.
 * Every static entry point ends in ViewDataBinding.bind or inflateInternal with the
 * fragmentBondGroup layout id. The data-binding library decides which concrete binding to build,
 * and the result is cast to this type. The overloads without a component argument pass null as the
 * binding component.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melretra.qeubee.ui.page.state.PageRefreshStateLayout;

import app.resources.ResourceIdsLayout;

public abstract class FragmentBondGroupBinding extends ViewDataBinding {
    public final LayoutBondListHeaderBinding header;

    public final LayoutOptionAddActionBinding addAction;

    public final PageRefreshStateLayout pageRefreshState;

    public final RecyclerView recyclerView;

    /**
     * Stores the sub-bindings and views exactly as given. localFieldCount tells the base class how
     * many observable local fields it tracks.
     */
    public FragmentBondGroupBinding(Object bindingComponent, View view, int localFieldCount, LayoutBondListHeaderBinding layoutBondListHeaderBinding, LayoutOptionAddActionBinding layoutOptionAddActionBinding, PageRefreshStateLayout pageRefreshStateLayout, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.header = layoutBondListHeaderBinding;
        this.addAction = layoutOptionAddActionBinding;
        this.pageRefreshState = pageRefreshStateLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * Binds a view that is already inflated. The result is cast to this type, so the view must
     * come from the fragmentBondGroup layout.
     */
    public static FragmentBondGroupBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bindWithComponent(view, (Object) null);
    }

    public static FragmentBondGroupBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    /**
     * Lets the caller supply the binding component, which is then passed to every binding adapter
     * that needs one.
     */
    public static FragmentBondGroupBinding bindWithComponent(View view, Object bindingComponent) {
        return (FragmentBondGroupBinding) ViewDataBinding.bind(bindingComponent, view, ResourceIdsLayout.fragmentBondGroup);
    }

    /**
     * viewGroup supplies layout params during inflation. attachToParent decides whether the new
     * root is also added to viewGroup.
     */
    public static FragmentBondGroupBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        return (FragmentBondGroupBinding) ViewDataBinding.inflateInternal(layoutInflater, ResourceIdsLayout.fragmentBondGroup, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Inflates with no parent and no attachment, so the root has no layout params until a caller
     * adds it to a container.
     */
    public static FragmentBondGroupBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (FragmentBondGroupBinding) ViewDataBinding.inflateInternal(layoutInflater, ResourceIdsLayout.fragmentBondGroup, (ViewGroup) null, false, bindingComponent);
    }

    /**
     * Keeps the parent and attach flag and passes a null component.
     */
    public static FragmentBondGroupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, (Object) null);
    }
}
