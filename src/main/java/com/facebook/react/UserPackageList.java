/*
 * The React packages of the user center view (kms.user): one package creating
 * UserReactNativeModule, through which the user center's JS reaches UserService.
 */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.brirenex.kms.user.module.UserReactNativeModule;

import java.util.ArrayList;
import java.util.Arrays;

public class UserPackageList {
    public UserPackageList(Activity activity) {
    }

    public ArrayList<ReactPackage> getPackages() {
        ReactPackage reactPackage = context -> Arrays.<NativeModule>asList(new UserReactNativeModule(context));
        return new ArrayList<>(Arrays.asList(reactPackage));
    }
}
