/*
 * Hosts a React Native root view that runs the "kms.web" app as an overlay on the host activity.
 * initWebBrowserView builds the instance manager and starts the app. It prefers a downloaded
 * bundle file over the packaged asset, and it forwards lifecycle callbacks that CoreWrapper
 * delivers. The show methods attach the root view with addContentView, then send a named event
 * with a URL to JavaScript through WebReactEventModule. tryCloseWebBrowserView
 * detaches it again. isShow and the root view's parent together track whether the overlay is on
 * screen, so repeated show calls attach it only once.
 */
package com.brirenex.kms.web.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.WebBrowserPackageList;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.brirenex.kms.core.ActivityListener;
import com.brirenex.kms.core.CoreWrapper;
import com.brirenex.kms.web.module.WebReactEventModule;

import java.io.File;
import java.util.HashMap;

public class MainView
{
    /**
     * Set only after the root view is added to the activity, and cleared only after it is removed
     * from its parent.
     */
    private boolean isShow = false;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private ActivityListener mActivityListener;

    Activity mActivity;

    public MainView(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Each call builds a new root view, instance manager and CoreWrapper lifecycle listener in
     * place of the previous ones.
     */
    public boolean initWebBrowserView(Activity activity)
    {
        if( activity != mActivity ){ mActivity = activity; }

        // A rebuild first takes the previous view off its activity and releases its manager and
        // listener.
        if( mReactInstanceManager != null )
        {
            tryCloseWebBrowserView();
            mReactRootView.unmountReactApplication();
            mReactInstanceManager.destroy();
            CoreWrapper.removeListener(mActivityListener);
        }

        mReactRootView = new ReactRootView(mActivity);
        // In Java, new never yields null, so this branch always runs and the method always returns
        // true.
        if( mReactRootView != null )
        {
            // With developer support off, the bundle comes from the packaged asset or the file
            // chosen below, not from a dev server. The manager starts in the RESUMED state.
            ReactInstanceManagerBuilder builder =  ReactInstanceManager.builder()
                    .setApplication(mActivity.getApplication())
                    .setCurrentActivity(mActivity)
                    .setBundleAssetName("kms/web.android.bundle")
                    .setJSMainModulePath("web_index")
                    .addPackages(new WebBrowserPackageList(mActivity).getPackages())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED);

            // A dynamically downloaded bundle takes precedence over the bundled asset
            String dynamicBundlePath = CoreWrapper.getModulesDynamicBundlePath() + "/kms/web.android.bundle";
            File file = new File(dynamicBundlePath);
            if( file.exists() )
            {
                // Set after setBundleAssetName, so a file at the dynamic path plus
                // /kms/web.android.bundle replaces the asset as the bundle source.
                builder = builder.setJSBundleFile(dynamicBundlePath);
            }

            mReactInstanceManager = builder.build();

            // The callbacks read mReactInstanceManager and mActivity when they fire, not when
            // registered, so they follow later reassignments of those fields.
            mActivityListener = new ActivityListener()
            {
                @Override
                public void onResume()
                {
                    if (mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onHostResume(mActivity);
                    }
                }

                @Override
                public void onPause()
                {
                    if (mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onHostPause(mActivity);
                    }
                }

                @Override
                public void onDestroy()
                {
                    if (mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onHostDestroy(mActivity);
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data)
                {
                    if (mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
                    }
                }

                @Override
                public void onNewIntent(Intent intent)
                {
                    if (mReactInstanceManager != null)
                    {
                        mReactInstanceManager.onNewIntent(intent);
                    }
                }

                // Restart and stop are not forwarded to the instance manager.
                @Override
                public void onRestart() {}

                @Override
                public void onStop() {}
            };
            CoreWrapper.addListener(mActivityListener);

            // The name "kms.web" must match the component the JavaScript bundle registers.
            mReactRootView.startReactApplication(mReactInstanceManager, "kms.web", null);

            return true;
        }

        return false;
    }

    /**
     * Returns null before initWebBrowserView runs, and also while the manager has not yet created
     * its context.
     */
    public ReactContext getCurrentReactContext()
    {
        if( mReactInstanceManager != null )
        {
            return mReactInstanceManager.getCurrentReactContext();
        }

        return null;
    }

    public void showWebBrowserView(Activity activity)
    {
        // Showing on a different activity rebuilds the root view and manager against that
        // activity.
        if( activity != mActivity )
        {
            mActivity = activity;
            initWebBrowserView(activity);
        }

        if( isShow ) { return; }

        try
        {
            // A root view that already has a parent is not added again, because adding a view that
            // has a parent throws.
            if( mReactRootView != null && mReactRootView.getParent() != null )
            {
                return;
            }
        }
        catch( RuntimeException ignored ) { return; }

        // The overlay wraps its content and is centered in the activity's content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mActivity.addContentView(mReactRootView, layoutParams);
        isShow = true;
    }

    /**
     * Builds {URL, Buttons: {key: {field: value}}, ViewInfo: {field: value}}. For example, buttons
     * {"ok": {"title": "OK"}} becomes Buttons.ok.title = "OK". A null buttons or viewInfo gives an
     * empty map.
     */
    public void showWebBox(Activity activity, String url, HashMap<String, HashMap<String, String>> buttons, HashMap<String, String> viewInfo)
    {
        WritableMap map = Arguments.createMap();
        map.putString("URL", url);

        WritableMap buttonMap = Arguments.createMap();
        if( buttons != null )
        {
            for (String btnKey : buttons.keySet())
            {
                HashMap<String, String> button = buttons.get(btnKey);
                WritableMap buttonItem = Arguments.createMap();
                // Each inner button map must be non-null, and its entries are copied as strings.
                for (String iBtnKey : button.keySet())
                {
                    buttonItem.putString(iBtnKey, button.get(iBtnKey));
                }

                buttonMap.putMap(btnKey, buttonItem);
            }
        }

        map.putMap("Buttons", buttonMap);

        WritableMap viewInfoMap = Arguments.createMap();
        if( viewInfo != null )
        {
            for (String viewKey : viewInfo.keySet())
            {
                viewInfoMap.putString(viewKey, viewInfo.get(viewKey));
            }
        }
        map.putMap("ViewInfo", viewInfoMap);

        // The view is attached (and rebuilt for a new activity) first, so the event reaches the
        // context of the app that is shown.
        showWebBrowserView(activity);
        WebReactEventModule.sendEvent(getCurrentReactContext(), "WEB_NATIVE_SHOW_WEBBOX", map);
    }

    /**
     * Shows the overlay, then asks the JavaScript side to open the URL as a link.
     */
    public void openWebLink(Activity activity, String url)
    {
        WritableMap map = Arguments.createMap();
        map.putString("URL", url);

        showWebBrowserView(activity);
        WebReactEventModule.sendEvent(getCurrentReactContext(), "WEB_NATIVE_OPEN_LINK", map);
    }

    /**
     * Same flow as openWebLink, but sends the web-scene event.
     */
    public void showWebScene(Activity activity, String url)
    {
        WritableMap map = Arguments.createMap();
        map.putString("URL", url);

        showWebBrowserView(activity);
        WebReactEventModule.sendEvent(getCurrentReactContext(), "WEB_NATIVE_SHOW_WEB_SCENE", map);
    }

    /**
     * Removes the view from whatever parent holds it. isShow is cleared only when a parent was
     * found, and a RuntimeException leaves isShow unchanged.
     */
    public void tryCloseWebBrowserView()
    {
        if( !isShow ) return;

        try
        {
            if( mReactRootView != null )
            {
                ViewGroup parent = (ViewGroup) mReactRootView.getParent();

                if( parent != null )
                {
                    parent.removeView(mReactRootView);
                    isShow = false;
                }
            }
        }
        catch( RuntimeException ignored ){}
    }
}
