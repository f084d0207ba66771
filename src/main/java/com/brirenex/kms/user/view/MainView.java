/*
 * Hosts the user module's React Native UI inside a given Activity. initUserView builds an instance
 * manager and root view and starts the kms.user app. showView attaches that root view over the
 * activity's content, and tryCloseView removes it. Host lifecycle calls reach the React instance
 * through a listener registered with CoreWrapper. The isShow flag and the root view's parent
 * together decide whether a show or close does anything.
 */
package com.brirenex.kms.user.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.UserPackageList;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.brirenex.kms.core.ActivityListener;
import com.brirenex.kms.core.CoreWrapper;

import java.io.File;

/**
 * MainView
 * 主界面
 */
public class MainView {
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private ActivityListener mActivityListener;
    /**
     * Tracks whether this class added the root view; showView and tryCloseView check it before
     * touching the hierarchy.
     */
    private boolean isShow = false;
    Activity mActivity;
    public MainView(Activity activity) {
        mActivity = activity;
    }

    //初始化
    public boolean initUserView(Activity activity){
        // A different activity rebinds the view to it. Every call builds a fresh root view and
        // instance manager, even for the same activity.
        if(activity != mActivity){
            mActivity = activity;
        }
        // A rebuild first takes the previous view off its activity and releases its manager and
        // listener.
        if(mReactInstanceManager != null){
            tryCloseView();
            mReactRootView.unmountReactApplication();
            mReactInstanceManager.destroy();
            CoreWrapper.removeListener(mActivityListener);
        }
        mReactRootView = new ReactRootView(mActivity);
        if(mReactRootView != null){
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(mActivity.getApplication())
                    .setCurrentActivity(mActivity)
                    .setBundleAssetName("kms/user.android.bundle")
                    .setJSMainModulePath("user_index")
                    .addPackages(new UserPackageList(mActivity).getPackages())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED);
            //优先使用动态下发的bundle
            String bundlePath = CoreWrapper.getModulesDynamicBundlePath() + "/kms/user.android.bundle";
            // When no downloaded bundle file exists, the builder keeps the packaged asset bundle
            // set above.
            if(new File(bundlePath).exists()){
                builder.setJSBundleFile(bundlePath);
            }
            mReactInstanceManager = builder.build();
            // The listener reads mReactInstanceManager and mActivity at call time, so after a
            // re-init it drives the newest manager. Each initUserView call replaces the listener
            // registered with CoreWrapper.
            class MyActivityListener implements ActivityListener {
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
                public void onStop() {

                }

                @Override
                public void onRestart() {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
                    }
                }

                @Override
                public void onNewIntent(Intent data) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onNewIntent(data);
                    }
                }
            };
            mActivityListener = new MyActivityListener();
            CoreWrapper.addListener(mActivityListener);
            // Starts the JS component registered as kms.user with no initial props.
            mReactRootView.startReactApplication(mReactInstanceManager,"kms.user", null);
            return true;
        }
        return false;
    }

    public ReactContext getCurrentReactContext(){
        // Null until initUserView has run; the manager itself may also return null while its
        // context is still being created.
        if (mReactInstanceManager != null ) return  mReactInstanceManager.getCurrentReactContext();
        return null;
    }

    public void showView(Activity activity){
        // A new activity triggers a full re-init, so the previous root view and instance are
        // replaced rather than moved.
        if(activity != mActivity) {
            mActivity = activity;
            initUserView(activity);
        }
        if (isShow) {
            return;
        }
        try {
            if(mReactRootView != null){
                ViewGroup parent = (ViewGroup) mReactRootView.getParent();
                // A root view that already has a parent is left in place, since adding a view that
                // has a parent would throw.
                if(parent != null){
                    return;
                }

            }
        }catch (RuntimeException e){

            return;
        }
        // Wrap-content size and centred, added on top of the activity's existing content rather
        // than replacing it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mActivity.addContentView(mReactRootView, params);
        isShow = true;

    }

    public void tryCloseView(){
        // Nothing is removed unless this class marked the view shown, and isShow is cleared only
        // after the view is actually removed.
        if(!isShow){
            return;
        }

        try {
            if(mReactRootView != null){
                ViewGroup parent = (ViewGroup) mReactRootView.getParent();
                if(parent != null){
                    parent.removeView(mReactRootView);
                    isShow = false;
                }

            }
        }catch (RuntimeException e){

        }
    }
}
