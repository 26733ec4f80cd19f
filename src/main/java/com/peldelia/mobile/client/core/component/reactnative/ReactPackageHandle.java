/*
 * Declares one method that returns a list of React Native packages.
 */
package com.peldelia.mobile.client.core.component.reactnative;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface ReactPackageHandle {
    List<ReactPackage> getReackPackageList();
}
