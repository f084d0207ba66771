/*
 * Shows a React Native login screen as an overlay on an Android activity. initLoginView builds a
 * ReactInstanceManager and a root view, registers a CoreWrapper listener that forwards activity
 * lifecycle events to the manager, and starts the "kms.auth" component. showLoginView adds the
 * root view centered over the activity's content, and tryCloseLoginView removes it again. The
 * isShow flag and the view's current parent together stop the view from being added or removed
 * twice. Passing a different activity to showLoginView rebuilds the view and the manager before
 * the view is shown.
 */
package com.brirenex.kms.auth.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.AuthPackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.brirenex.kms.core.ActivityListener;
import com.brirenex.kms.core.CoreWrapper;

import java.io.File;

public class LoginView {
    //View
    private ReactRootView mReactRootView;
    /**
     * Null until initLoginView runs; the lifecycle listener reads this field at call time, so it
     * always forwards to the most recently built manager.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ActivityListener mActivityListener;

    /**
     * True only between a successful addContentView in showLoginView and a successful removal in
     * tryCloseLoginView.
     */
    private boolean isShow = false;
    /**
     * Package-private; replaced whenever a different activity is passed to initLoginView or
     * showLoginView, and the listener's forwarded calls follow the replacement.
     */
    Activity mActivity;

    public LoginView(Activity activity)
    {
        this.mActivity = activity;
    }

    /**
     * Every call creates a fresh root view, manager and CoreWrapper listener in place of the
     * previous ones, then returns true once the React application has been started.
     */
    public boolean initLoginView(Activity activity)
    {
        if(activity != mActivity){
            mActivity = activity;
        }
        // A rebuild first takes the previous view off its activity and releases its manager and
        // listener.
        if(mReactInstanceManager != null){
            tryCloseLoginView();
            mReactRootView.unmountReactApplication();
            mReactInstanceManager.destroy();
            CoreWrapper.removeListener(mActivityListener);
        }
        mReactRootView = new ReactRootView(mActivity);
        if(mReactRootView != null)
        {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(mActivity.getApplication())
                .setCurrentActivity(mActivity)
                .setBundleAssetName("kms/auth.android.bundle")
                .setJSMainModulePath("auth_index")
                .addPackages(new AuthPackageList(mActivity).getPackages())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);

            // A bundle file under the dynamic modules path takes precedence over the packaged
            // asset; when no such file exists, the manager loads "kms/auth.android.bundle" from
            // assets.
            String dynamicBundlePath = CoreWrapper.getModulesDynamicBundlePath() + "/kms/auth.android.bundle";
            File file = new File(dynamicBundlePath);
            if(file.exists()){
                builder = builder.setJSBundleFile(dynamicBundlePath);
            }

            // The manager is built before the listener is registered, so the listener's null
            // checks only matter if the field is cleared elsewhere.
            mReactInstanceManager = builder.build();

            //注册ViewController生命周期监听
            mActivityListener = new ActivityListener() {
                // Each forwarded call passes mActivity as it is when the event fires, not the
                // activity captured at registration.
                @Override
                public void onResume() {
                    if(mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onHostResume(mActivity);
                    }
                }

                @Override
                public void onPause() {
                    if(mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onHostPause(mActivity);
                    }
                }

                @Override
                public void onDestroy() {
                    if(mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onHostDestroy(mActivity);
                    }
                }

                // Stop and restart events are not forwarded to React.
                @Override
                public void onStop() {

                }

                @Override
                public void onRestart() {

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {
                    if(mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onNewIntent(intent);
                    }
                }
            };
            CoreWrapper.addListener(mActivityListener);

            // "kms.auth" must match the component name that the JS bundle registers, or nothing
            // renders.
            mReactRootView.startReactApplication(mReactInstanceManager, "kms.auth", null);
            return true;
        }
        return false;
    }

    /**
     * Returns null before initLoginView has built a manager, and may also be null while the
     * manager is still creating its context.
     */
    public ReactContext getCurrentReactContext()
    {
        if(mReactInstanceManager != null){
            return mReactInstanceManager.getCurrentReactContext();
        }
        return null;
    }


    /**
     * A new activity triggers a full rebuild first, so the later attach always uses a root view
     * created for the current activity.
     */
    public void showLoginView(Activity activity)
    {
        if(activity != mActivity){
            mActivity = activity;
            initLoginView(activity);
        }

        if(isShow){
            return;
        }

        try {
            // A root view that already has a parent is left in place without setting isShow, so
            // tryCloseLoginView will not remove it afterwards.
            if(mReactRootView != null && mReactRootView.getParent() != null){
                return;
            }
        }catch (java.lang.RuntimeException e){
            return;
        }

        // Wrap-content size with centered gravity keeps the login view floating in the middle of
        // the existing content instead of filling the screen.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mActivity.addContentView(mReactRootView,layoutParams);
        isShow = true;
    }

    /**
     * Does nothing unless this class attached the view; if the view has no parent at this point,
     * isShow stays true and later show calls keep returning early.
     */
    public void tryCloseLoginView()
    {
        if(!isShow){
            return;
        }

        try {
            if(mReactRootView != null) {
                ViewGroup parent = (ViewGroup) mReactRootView.getParent();
                if (parent != null) {
                    parent.removeView(mReactRootView);
                    isShow = false;
                }
            }
        }catch (java.lang.RuntimeException e){

        }
    }
}
