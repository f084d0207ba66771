/*
 * Connects LINE Login to the plugin's user interface. Construction reads LineChannelId from the
 * developer info and registers a PluginListener. login then opens LINE's login screen with the
 * profile scope under request code 6789. The listener's onActivityResult handles that result: on
 * success it stores the access token and LINE user id returned by getUserId and getAccessToken.
 * Each outcome (success, cancel, failure) is reported to UserWrapper through actionResult with
 * code 2, 6 or 5. A login only completes when PluginWrapper delivers the Activity's result to the
 * registered listener.
 */
package com.belsalix.xsdk.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.UserWrapper;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;

public class UserAdapter implements InterfaceUser {
    
    private static final String LOG_TAG = "line.UserAdapter";
    
    private Activity mActivity;
    private String SDK_VERSION = "5.7.1";
    private String PLUGIN_VERSION = "0.1.0";
    private String PLUGIN_NAME = "line";

	// 以下是用户需要做的参数配置
    private String mChannelId = "";

    // 定义和返回UserId和AccessToken.
    private String mUserId;
    private String mAccessToken;
    
    /**
     * Set to this in the constructor so the anonymous listener can report results under this
     * adapter.
     */
    private UserAdapter mInstance;
    
	/**
	 * context must be an Activity because login launches from it. Every construction registers one
	 * more listener with PluginWrapper.
	 */
	public UserAdapter(Context context) {
		mActivity = (Activity) context;
		mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// If the key is absent, mChannelId becomes null and that null is what login passes to
		// LINE.
		mChannelId = cpInfo.get("LineChannelId");
		setPluginListener();
	}
	
	@Override
	public void login() {
        // 6789为LINE登录的请求码
        final Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, mChannelId,
                                                               new LineAuthenticationParams.Builder()
                                                                       .scopes(Arrays.asList(Scope.PROFILE))
                                                                       .build());
        // This request code must match the value the listener checks.
        mActivity.startActivityForResult(loginIntent, 6789);
	}
	
	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void logout() {

	}

	@Override
	public void setDebugMode(final boolean isDebug) {

	}
	
	private void setPluginListener() {

        PluginWrapper.addListener(new PluginListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // Results for any other request code are ignored, leaving them to other listeners.
                if (requestCode == 6789) {
                    LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                    switch (result.getResponseCode()) {
                        case SUCCESS: {
                            // Token and user id are written only on success. A cancelled or failed
                            // attempt leaves any values from an earlier login in place.
                            mAccessToken = result.getLineCredential().getAccessToken().getTokenString();
                            mUserId = result.getLineProfile().getUserId();
                            actionResult(2, "");
                            break;
                        }
                        case CANCEL:{
                            logD("LINE Login Canceled by user.");
                            actionResult(6, "");
                            break;
                        }
                        default:
                            logD("Login FAILED!");
                            // The error data string is logged and then handed to actionResult for
                            // the failure report.
                            logD(result.getErrorData().toString());
                            actionResult(5, result.getErrorData().toString());
                            break;
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        });
	}

	@Override
	public String getUserId() {
		return mUserId;
	}

	@Override
	public String getAccessToken() {
		return mAccessToken;
	}
	
	/**
	 * Logs the code and message, then notifies UserWrapper with this adapter, the code and the message.
	 */
	public void actionResult(int code, String msg) {
		logD("actionResult code=" + code + " msg=" + msg);
		UserWrapper.onActionResult(mInstance, code, msg);
	}

	/**
	 * getMethods lists public methods, including inherited ones from Object, and matching is by
	 * name only. So "login" or even "toString" returns true, whatever the parameter types.
	 */
	@Override
	public boolean isSupportFunction(String funcName) {
		Class<?> cls = UserAdapter.class;
		Method[] methods = cls.getMethods();
		
		for (Method method : methods) {
			if (method.getName().equals(funcName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 调用PluginHelper的log方法输出错误
	 */
	protected void logE(String msg, Exception e) {
		// With no exception, only the message is logged.
		if (e == null) {
			PluginHelper.logE(LOG_TAG, msg);
		} else {
			PluginHelper.logE(LOG_TAG, msg, e);
		}
	}
	
	/**
	 * 调用PluginHelper的log方法输出调试信息
	 */
	protected void logD(String msg) {
		// Any logging failure is caught here, so it never escapes into the login callback.
		try {
			PluginHelper.logD(LOG_TAG, msg);
		} catch (Exception e) {
			logE("logD error", e);
		}
	}
    
    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }

}
