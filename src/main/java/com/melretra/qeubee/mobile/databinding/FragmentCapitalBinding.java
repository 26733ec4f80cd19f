/*
 * View binding for the capital page shell: a LinearLayout root holding a tab strip and a
 * ViewPager2. bind requires both children and throws naming the first one missing. Both inflate
 * overloads inflate detached and then bind.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

public final class FragmentCapitalBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TabLayout capitalTabLayout;

    public final ViewPager2 capitalViewpager;

    /**
     * Stores the three views. bind is the entry point that ensures the two children are non-null.
     */
    public FragmentCapitalBinding(LinearLayout linearLayout, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.rootLayout = linearLayout;
        this.capitalTabLayout = tabLayout;
        this.capitalViewpager = viewPager2;
    }

    /**
     * The tab strip is checked before the pager. id always ends on the lookup that failed, so the
     * exception names that child.
     */
    public static FragmentCapitalBinding bind(View view) {
        int id = ResourceIds2.capitalTabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
        if (tabLayout != null) {
            // The pager is found by the capitalPager id and stored in the capitalViewpager field.
            id = ResourceIds2.capitalPager;
            ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, id);
            if (viewPager2 != null) {
                return new FragmentCapitalBinding((LinearLayout) view, tabLayout, viewPager2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentCapitalBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCapitalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The false flag keeps inflate from attaching. addView below attaches only when asked, so
        // bind always receives the inflated root.
        View inflate = layoutInflater.inflate(ResourceIdsLayout.fragmentCapital, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
