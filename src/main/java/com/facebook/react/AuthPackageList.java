/*
 * The React packages of the login view (kms.auth): one package creating AuthReactJavaModule,
 * through which the login screen's JS reaches AuthService.
 */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.brirenex.kms.auth.module.AuthReactJavaModule;

import java.util.ArrayList;
import java.util.Arrays;

public class AuthPackageList {
    public AuthPackageList(Activity activity) {
    }

    public ArrayList<ReactPackage> getPackages() {
        ReactPackage reactPackage = context -> Arrays.<NativeModule>asList(new AuthReactJavaModule(context));
        return new ArrayList<>(Arrays.asList(reactPackage));
    }
}
