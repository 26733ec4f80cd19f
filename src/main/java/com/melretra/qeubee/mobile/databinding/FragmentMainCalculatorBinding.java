/*
 * Holds the views of the fragment_main_calculator layout: the root LinearLayout, three ImageViews,
 * the LinearLayout bar around them, a TabLayout and a ViewPager2. inflate inflates without
 * attaching, adds the root to the parent when asked and then hands it to bind. bind resolves the
 * six child ids in order and throws on the first one missing. Otherwise it passes them, with the
 * root, to the constructor.
 */
package com.melretra.qeubee.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ResourceIds2;
import app.resources.ResourceIdsLayout;

import com.google.android.material.tabs.TabLayout;

public final class FragmentMainCalculatorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final LinearLayout iconBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The pager parameter is stored as viewPager. The three ImageViews share a type, so only their
     * position keeps first, second and third apart.
     */
    public FragmentMainCalculatorBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon,
            @NonNull LinearLayout iconBar,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 pager) {
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.iconBar = iconBar;
        this.tabLayout = tabLayout;
        this.viewPager = pager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentMainCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for building layout params, with attach false; attaching, if
        // wanted, happens just below.
        View root = inflater.inflate(ResourceIdsLayout.fragment_main_calculator, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainCalculatorBinding bind(@NonNull View rootView) {
        // Holds the id under lookup, so after a break it identifies the missing view.
        int id;
        // A failed lookup breaks out of this block to the throw after it.
        missingId:
        {
            id = ResourceIds2.first_icon;
            // Returns null when no child of rootView has this id.
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds2.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds2.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds2.icon_bar;
            // iconBar must be a LinearLayout; another view type here would fail on the assignment.
            LinearLayout iconBar = ViewBindings.findChildViewById(rootView, id);
            if (iconBar == null) {
                break missingId;
            }

            // The TabLayout is found under calculator_tabs and stored as tabLayout.
            id = ResourceIds2.calculator_tabs;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The ViewPager2 is found under calculator_pager and stored as viewPager.
            id = ResourceIds2.calculator_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed, and requires the layout's root to be a
            // LinearLayout.
            return new FragmentMainCalculatorBinding((LinearLayout) rootView, firstIcon, secondIcon, thirdIcon,
                                                     iconBar, tabLayout, pager);
        }
        // Turns the failing id into its package:type/entry name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
