/*
 * Registers one native module, RNCustomKeyboardModule, built with the given React context, and no
 * view managers. The module list comes from Arrays.asList, so it is fixed-size and callers cannot
 * add to it or remove from it.
 */
package com.peldelia.mobile.client.extend.securitykeyboard;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNCustomKeyboardPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(
                                ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(new RNCustomKeyboardModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
