/*
 * Stands in for React Native's runtime (not available here): a package supplies the native modules
 * a ReactInstanceManager creates when it is built.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
