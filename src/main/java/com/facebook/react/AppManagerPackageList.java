/*
 * The React packages of the app manager view (kms.appManager): one package creating
 * AppManagerReactJavaModule, through which the notice and update screens answer
 * AppManagerService.
 */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.brirenex.kms.appmanager.module.AppManagerReactJavaModule;

import java.util.ArrayList;
import java.util.Arrays;

public class AppManagerPackageList {
    public AppManagerPackageList(Activity activity) {
    }

    public ArrayList<ReactPackage> getPackages() {
        ReactPackage reactPackage = context -> Arrays.<NativeModule>asList(new AppManagerReactJavaModule(context));
        return new ArrayList<>(Arrays.asList(reactPackage));
    }
}
