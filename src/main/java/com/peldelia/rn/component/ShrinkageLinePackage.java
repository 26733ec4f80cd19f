/*
 * Registers this library's view managers with React Native and adds no native modules. Each call
 * to createViewManagers builds fresh manager instances, including AnimateViewManager, which then
 * keeps its own per-view state.
 */
package com.peldelia.rn.component;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ShrinkageLinePackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactApplicationContext) {
        // A new, empty list on each call.
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactApplicationContext) {
        // Order here is only the order of registration.
        List<ViewManager> list = new ArrayList<>();
        list.add(new ShrinkageLineView());
        list.add(new MarketKLineView());
        // A new instance per call, so its per-view state map is not shared with managers from
        // another call.
        list.add(new AnimateViewManager());
        list.add(new NationalDKLineView());
        list.add(new NationaTimeKLineView());
        list.add(new DRGCTimeKLineView());
        list.add(new BondKLineView());
        return list;
    }
}
