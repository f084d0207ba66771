/*
 * The React packages of the purchase view (kms.iap): IAPReactPackage, which creates the
 * purchase screen's IAPReactJavaModule.
 */
package com.facebook.react;

import android.app.Activity;

import com.brirenex.kms.iap.module.IAPReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

public class IAPPackageList {
    public IAPPackageList(Activity activity) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new IAPReactPackage()));
    }
}
