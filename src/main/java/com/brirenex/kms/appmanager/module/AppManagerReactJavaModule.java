/*
 * Exposes the app manager to JavaScript under the name AppManagerReactJavaModule. The notice and
 * update screens report through it: start-up success, notice confirmed, update-check result and
 * closing the view all go to the AppManagerService singleton. The module params and KMS config
 * are returned synchronously.
 */
package com.brirenex.kms.appmanager.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brirenex.kms.appmanager.AppManagerService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class AppManagerReactJavaModule extends ReactContextBaseJavaModule {

    public AppManagerReactJavaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "AppManagerReactJavaModule";
    }

    @ReactMethod
    public void initSuccessed(boolean isSuccess) {
        AppManagerService.getInstance().initSuccessed(isSuccess);
    }

    @ReactMethod
    public void noticeConfirm() {
        AppManagerService.getInstance().noticeConfirm();
    }

    @ReactMethod
    public void tryCloseAppManagerView() {
        AppManagerService.getInstance().tryCloseAppManagerView();
    }

    /**
     * Every value of the JavaScript result is passed on as a string.
     */
    @ReactMethod
    public void onCheckedUpdate(ReadableMap map) {
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        AppManagerService.getInstance().onCheckedUpdate(result);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getModuleParams() {
        return AppManagerService.getInstance().getParams();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getKmsConfig() {
        return AppManagerService.getInstance().getKmsConfig();
    }
}
