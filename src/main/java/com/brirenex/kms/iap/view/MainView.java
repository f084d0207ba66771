/*
 * Hosts the purchase UI as a React Native root view laid over an activity's content. initMainView
 * builds a ReactInstanceManager for the "kms.iap" app and registers a CoreWrapper ActivityListener
 * that passes lifecycle events, activity results and new intents on to it. showIAPView attaches
 * the root view, centered, and tryCloseIAPView detaches it. isShow keeps either one from acting
 * twice in a row.
 */
package com.brirenex.kms.iap.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.IAPPackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.brirenex.kms.core.ActivityListener;
import com.brirenex.kms.core.CoreWrapper;

import java.io.File;

public class MainView {

	Activity mActivity;
	private ReactRootView mReactRootView;
	private ReactInstanceManager mReactInstanceManager;
	private ActivityListener mActivityListener;
	/**
	 * True from the moment showIAPView schedules the attach until tryCloseIAPView removes the
	 * view.
	 */
	private boolean isShow = false;

	public MainView(Activity activity) {
		mActivity = activity;
	}

	/**
	 * A different activity replaces the stored one. Each call builds a new root view, manager and
	 * listener in place of the previous ones, and the manager starts in the RESUMED state.
	 */
	public boolean initMainView(Activity activity) {
		if (activity != mActivity) {
			mActivity = activity;
		}
		// A rebuild first takes the previous view off its activity and releases its manager and
		// listener.
		if (mReactInstanceManager != null) {
			tryCloseIAPView();
			mReactRootView.unmountReactApplication();
			mReactInstanceManager.destroy();
			CoreWrapper.removeListener(mActivityListener);
		}
		mReactRootView = new ReactRootView(mActivity);
		if (mReactRootView != null) {
			ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
					.setApplication(mActivity.getApplication())
					.setCurrentActivity(mActivity)
					.setBundleAssetName("kms/iap.android.bundle")
					.setJSMainModulePath("iap_index")
					.addPackages(new IAPPackageList(mActivity).getPackages())
					.setUseDeveloperSupport(false)
					.setInitialLifecycleState(LifecycleState.RESUMED);
			// A bundle file under the dynamic bundle path is used if it exists; otherwise the
			// packaged asset of the same name loads.
			String bundlePath = CoreWrapper.getModulesDynamicBundlePath() + "/kms/iap.android.bundle";
			File bundleFile = new File(bundlePath);
			if (bundleFile.exists()) {
				builder.setJSBundleFile(bundlePath);
			}
			mReactInstanceManager = builder.build();
			// Each callback checks the manager for null and passes mActivity, the activity current
			// when the event arrives.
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
				public void onRestart() {

				}

				@Override
				public void onStop() {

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
			};
			CoreWrapper.addListener(mActivityListener);
			// Starts the JavaScript app registered as "kms.iap", with no initial props.
			mReactRootView.startReactApplication(mReactInstanceManager, "kms.iap", null);
			return true;
		}
		return false;
	}

	public ReactContext getCurrentReactContext() {
		if (mReactInstanceManager != null) {
			return mReactInstanceManager.getCurrentReactContext();
		}
		return null;
	}

	public void showIAPView(Activity activity) {
		// A new activity rebuilds the whole React view for that activity before it is shown.
		if (activity != mActivity) {
			mActivity = activity;
			initMainView(activity);
		}

		if (isShow) {
			return;
		}

		try {
			// A view that already has a parent is already on screen, so nothing is added. A
			// runtime exception here also skips the show.
			if (mReactRootView != null && mReactRootView.getParent() != null) {
				return;
			}
		} catch (RuntimeException exception) {
			return;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// addContentView must run on the UI thread. isShow is set at once, before the runnable
		// runs, so a second call in between returns early.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.addContentView(mReactRootView, params);
			}
		});
		isShow = true;
	}

	public void tryCloseIAPView() {
		if (!isShow) {
			return;
		}
		try {
			if (mReactRootView != null) {
				final ViewGroup parent = (ViewGroup) mReactRootView.getParent();
				// If the view has no parent yet, for example because the attach runnable has not
				// run, nothing is removed and isShow stays true.
				if (parent != null) {
					parent.removeView(mReactRootView);
					isShow = false;
				}
			}
		} catch (RuntimeException exception) {

		}
	}
}
