/*
 * Singleton behind the purchase module. initIAPService builds the MainView that runs the
 * "kms.iap" React Native app and listens to the billing plugins. doPay stores the caller's
 * IAPActionCallback, shows the view and sends the order to JavaScript, which pays through a
 * plugin (IAPReactJavaModule.payInSDK). While a purchase is open, every billing plugin result is
 * passed to JavaScript, and JavaScript reports the outcome back through payInKmsSuccessful or
 * payInKmsFailed. Events wait in a map until JavaScript reports that the view has started.
 */
package com.brirenex.kms.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.belsalix.webviewactivity.WebViewActivity;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.auth.AuthService;
import com.brirenex.kms.core.CoreWrapper;
import com.brirenex.kms.iap.view.MainView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPService
{
    public static String MODULE_NAME = "IAP";
    public static String VERSION = "0.1.0";
    static IAPService mIAPService;

    MainView mMainView;
    Activity mActivity;
    /**
     * Set by doPay; the outcome reported by JavaScript goes to the latest one.
     */
    private IAPActionCallback mCallback;
    private boolean isInitSuccess = false;
    /**
     * True from doPay until tryCloseIAPView, so results of purchases started elsewhere (for
     * example IAPPluginHelper) do not reach the purchase screen.
     */
    private boolean mIsPaying = false;
    private HashMap<String, WritableMap> events = new HashMap<>();

    public static IAPService getInstance()
    {
        if (mIAPService == null)
        {
            mIAPService = new IAPService();
        }
        return mIAPService;
    }

    /**
     * Must run before doPay, because only this method creates the view.
     */
    public void initIAPService(Activity activity)
    {
        mActivity = activity;
        mMainView = new MainView(activity);
        mMainView.initMainView(activity);
        PluginWrapper.addCallback((plugin, code, msg) -> {
            if (plugin instanceof InterfaceIAP && mIsPaying)
            {
                WritableMap params = Arguments.createMap();
                params.putInt("Ret", code);
                params.putString("Message", msg);
                sendEvent("IAP_NATIVE_PAY_RESULT", params);
            }
        });
    }

    /**
     * Every order value is sent to JavaScript as a string.
     */
    public void doPay(Activity activity, IAPActionCallback callback, HashMap<String, Object> payInfo)
    {
        mActivity = activity;
        mCallback = callback;
        mIsPaying = true;
        WritableMap params = Arguments.createMap();
        for (Map.Entry<String, Object> entry : payInfo.entrySet())
        {
            params.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        mMainView.showIAPView(activity);
        sendEvent("IAP_NATIVE_PAY", params);
    }

    public ReactContext getCurrentReactContext()
    {
        return mMainView.getCurrentReactContext();
    }

    private void sendEvent(String eventName, WritableMap params)
    {
        ReactContext context = getCurrentReactContext();
        if (isInitSuccess && context != null)
        {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
        else
        {
            events.put(eventName, params);
        }
    }

    /**
     * On success the waiting events are sent and dropped.
     */
    public void initSuccessed(boolean isSuccess)
    {
        isInitSuccess = isSuccess;
        ReactContext context = getCurrentReactContext();
        if (isSuccess && context != null)
        {
            for (String key : events.keySet())
            {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(key, events.get(key));
            }
            events.clear();
        }
    }

    public void tryCloseIAPView()
    {
        mIsPaying = false;
        mActivity.runOnUiThread(() -> mMainView.tryCloseIAPView());
    }

    /**
     * Title, msg and the three button labels are optional; the callback gets "buttonClicked"
     * and the DialogInterface button constant.
     */
    public void showAlertDialog(HashMap params, final Callback cb)
    {
        mActivity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            DialogInterface.OnClickListener listener = (dialog, which) -> cb.invoke("buttonClicked", which);
            String title = (String) params.get("title");
            if (title != null && !title.isEmpty()) builder.setTitle(title);
            String msg = (String) params.get("msg");
            if (msg != null && !msg.isEmpty()) builder.setMessage(msg);
            String name = (String) params.get("buttonPositive");
            if (name != null && !name.isEmpty()) builder.setPositiveButton(name, listener);
            name = (String) params.get("buttonNegative");
            if (name != null && !name.isEmpty()) builder.setNegativeButton(name, listener);
            name = (String) params.get("buttonNeutral");
            if (name != null && !name.isEmpty()) builder.setNeutralButton(name, listener);
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        });
    }

    /**
     * Each SKU is a map with productId and type; type "subs" marks a subscription.
     */
    public void skuInfoResult(List list)
    {
        if (mCallback == null) return;
        for (Object item : list)
        {
            Map sku = (Map) item;
            mCallback.onGetSKUSuccessed("subs".equals(sku.get("type")), String.valueOf(sku.get("productId")));
        }
    }

    public void getSubscriptionCallback(boolean success, List list)
    {
        if (mCallback != null)
        {
            mCallback.onGetSubscriptioResult(success, list);
        }
    }

    /**
     * H5 payment: the pay page opens in WebViewActivity, whose bridge handlers pay through the
     * payment chooser.
     */
    public void payInWebView(String payUrl)
    {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", payUrl);
        mActivity.startActivity(intent);
    }

    public boolean isNewBie()
    {
        return AuthService.isNewBie();
    }

    public void payInKmsSuccessful()
    {
        if (mCallback != null)
        {
            mCallback.onPaySuccessed();
        }
    }

    /**
     * config carries the failure as code (a JavaScript number) and msg.
     */
    public void payInKmsFailed(HashMap config)
    {
        if (mCallback != null)
        {
            Object code = config.get("code");
            mCallback.onPayFailed(code instanceof Number ? ((Number) code).intValue() : -1, String.valueOf(config.get("msg")));
        }
    }

    /**
     * Copies the "iap" module params from CoreWrapper as strings; a missing object gives an
     * empty map.
     */
    public WritableMap getParams()
    {
        WritableMap params = Arguments.createMap();
        JSONObject jsonObject = CoreWrapper.getModuleParams("iap");
        if (jsonObject == null) return params;
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext())
        {
            try
            {
                String key = keys.next();
                params.putString(key, jsonObject.getString(key));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return params;
    }

    public WritableMap getKmsConfig()
    {
        WritableMap params = Arguments.createMap();
        HashMap<String, String> kmsConfig = CoreWrapper.getKmsConfig();
        if (kmsConfig != null)
        {
            for (String key : kmsConfig.keySet())
            {
                params.putString(key, "" + kmsConfig.get(key));
            }
        }
        return params;
    }
}
