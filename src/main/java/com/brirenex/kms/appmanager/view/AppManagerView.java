/*
 * Hosts a React Native root view that runs the app-manager JS app inside a given activity and
 * overlays it, centered, on top of the activity's content. initAppManagerView builds the React
 * instance and starts the app, and showAppManagerView calls it again whenever it is handed a
 * different activity. The isShow flag, together with a check of the view's parent, keeps the view
 * from being added twice, and tryCloseAppManagerView detaches it. Host lifecycle events reach the
 * React instance through a listener registered with CoreWrapper.
 */
package com.brirenex.kms.appmanager.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.AppManagerPackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.brirenex.kms.core.ActivityListener;
import com.brirenex.kms.core.CoreWrapper;

import java.io.File;

public class AppManagerView {
    Activity mActivity;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private ActivityListener mActivityListener;

    /**
     * True only between a successful addContentView in showAppManagerView and a successful removal
     * in tryCloseAppManagerView.
     */
    private boolean isShow = false;

    public AppManagerView(Activity activity){
        mActivity = activity;
    }

    /**
     * Each call creates a new root view, React instance and listener and replaces the previous
     * ones, released first. It returns true once the JS app has been started.
     */
    public boolean initAppManagerView(Activity activity){
        if(activity != mActivity){
            mActivity = activity;
        }
        // A rebuild first takes the previous view off its activity and releases its instance and
        // listener.
        if(mReactInstanceManager != null){
            tryCloseAppManagerView();
            mReactRootView.unmountReactApplication();
            mReactInstanceManager.destroy();
            CoreWrapper.removeListener(mActivityListener);
        }
        mReactRootView = new ReactRootView(mActivity);
        if(mReactRootView != null){
            // Developer support is off, so the JS is always loaded from a bundle file or asset.
            // The instance starts in the RESUMED state because the view is shown in an activity
            // that is already running.
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(mActivity.getApplication())
                    .setCurrentActivity(mActivity)
                    .setBundleAssetName("kms/appManager.android.bundle")
                    .setJSMainModulePath("appManager_index")
                    .addPackages(new AppManagerPackageList(mActivity).getPackages())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED);

            // Prefer a dynamically downloaded bundle over the bundled asset when present
            String bundlePath = CoreWrapper.getModulesDynamicBundlePath() + "/kms/appManager.android.bundle";
            // The path joins the dynamic bundle directory with the same relative name as the
            // asset, giving "<dir>/kms/appManager.android.bundle".
            File bundleFile = new File(bundlePath);
            // When no file exists at that path, the builder falls back to the asset name set
            // above. When the file exists, setJSBundleFile replaces the asset as the JS source.
            if(!bundleFile.exists()){
                mReactInstanceManager = builder.build();
            }
            else{
                mReactInstanceManager = builder.setJSBundleFile(bundlePath).build();
            }


            // The listener reads mReactInstanceManager and mActivity when each event fires, not
            // when it is created, so after a re-init it drives the newest instance and activity.
            // onStop and onRestart are not forwarded.
            mActivityListener = new ActivityListener() {
                @Override
                public void onResume() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onHostResume(mActivity);
                    }
                }

                @Override
                public void onPause() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onHostPause(mActivity);
                    }
                }

                @Override
                public void onDestroy() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onHostDestroy(mActivity);
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onNewIntent(intent);
                    }
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onRestart() {

                }
            };
            CoreWrapper.addListener(mActivityListener);

            // The name "kms.appManager" must match the component registered by the JS bundle. Null
            // means the app starts with no initial props.
            mReactRootView.startReactApplication(mReactInstanceManager,"kms.appManager",null);
            return true;
        }
        return false;
    }

    /**
     * Returns null before initAppManagerView has run, and also while React is still creating its
     * context.
     */
    public ReactContext getCurrentReactContext(){
        if(mReactInstanceManager != null){
            return mReactInstanceManager.getCurrentReactContext();
        }

        return null;
    }

    /**
     * A different activity triggers a full re-init, so a fresh root view is built for it before
     * any show logic runs.
     */
    public void showAppManagerView(Activity activity){
        if(activity != mActivity){
            mActivity = activity;
            initAppManagerView(mActivity);
        }

        if(isShow){
            return;
        }

        try {
            if(mReactRootView != null){

                // A root view that already has a parent is not added again, because adding a child
                // that has a parent throws IllegalStateException.
                if(mReactRootView.getParent() != null){
                    return;
                }

            }
        }
        catch (RuntimeException ex){
            return;
        }
        // WRAP_CONTENT with CENTER gravity sizes the view to its content and centers it over the
        // activity's content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // addContentView places the view on top of the layout the activity already has, without
        // replacing it.
        mActivity.addContentView(mReactRootView,lp);
        isShow = true;
    }

    /**
     * Acts only while isShow is true. isShow is cleared only when a parent was found and the view
     * was removed from it, so a swallowed exception leaves isShow true.
     */
    public void tryCloseAppManagerView(){

        if(!isShow){
            return;
        }

        try {
            if(mReactRootView != null){

                ViewGroup parent = (ViewGroup)mReactRootView.getParent();
                if(parent != null){
                    parent.removeView(mReactRootView);
                    isShow = false;
                }
            }
        }
        catch (RuntimeException ex){

        }
    }
}
