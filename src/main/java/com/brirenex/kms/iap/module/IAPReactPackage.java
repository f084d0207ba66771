/*
 * Creates the purchase screen's native module, IAPReactJavaModule, which is visible only inside
 * this package.
 */
package com.brirenex.kms.iap.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class IAPReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new IAPReactJavaModule(reactContext));
    }
}
