/*
 * The React packages of the web view (kms.web). The web module has no native module that JS
 * calls: its screen only receives events (WebReactEventModule), so the list is empty.
 */
package com.facebook.react;

import android.app.Activity;

import java.util.ArrayList;

public class WebBrowserPackageList {
    public WebBrowserPackageList(Activity activity) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
