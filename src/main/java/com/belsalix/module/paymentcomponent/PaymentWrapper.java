/*
 * Opens the payment chooser for a web page's purchase. showSelectPaymentActivity takes the
 * product info from the query of a belsalix://open_iap?k=v&... url and starts
 * SelectPaymentActivity over the main activity; the user picks one of the IAP plugins and the
 * product is paid through it. The plugin's result, reported through the xsdk callbacks, is sent
 * as the com.belsalix.xsdk.iapcallback broadcast (ret, msg) to this package, whose receiver then
 * closes the chooser with destorySelectPaymentAvtivity.
 */
package com.belsalix.module.paymentcomponent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class PaymentWrapper {

    private static final String ACTION_IAP_CALLBACK = "com.belsalix.xsdk.iapcallback";
    static final String EXTRA_PRODUCT_INFO = "productInfo";

    private static PaymentWrapper mInstance;

    private Activity mMainActivity;
    private Activity mSelectActivity;
    /**
     * Set while a payment started from the chooser waits for its result, so results of purchases
     * made elsewhere are not broadcast.
     */
    private boolean mPaying = false;
    private boolean mCallbackAdded = false;

    public static PaymentWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentWrapper();
        }
        return mInstance;
    }

    public void setMainActivity(Activity activity) {
        mMainActivity = activity;
    }

    /**
     * The query is split at '&' and at the first '=' of each pair, and each value is decoded.
     */
    public void showSelectPaymentActivity(String url) {
        Hashtable<String, String> productInfo = new Hashtable<>();
        int start = url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    productInfo.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        Log.d("PaymentWrapper", "showSelectPaymentActivity: " + productInfo);
        Intent intent = new Intent(mMainActivity, SelectPaymentActivity.class);
        intent.putExtra(EXTRA_PRODUCT_INFO, productInfo);
        mMainActivity.startActivity(intent);
    }

    public void destorySelectPaymentAvtivity() {
        if (mSelectActivity != null && !mSelectActivity.isFinishing()) {
            mSelectActivity.finish();
        }
        mSelectActivity = null;
    }

    void setSelectActivity(Activity activity) {
        mSelectActivity = activity;
    }

    void onSelectActivityDestroyed(Activity activity) {
        if (mSelectActivity == activity) {
            mSelectActivity = null;
        }
    }

    void pay(InterfaceIAP plugin, Hashtable<String, String> productInfo) {
        if (!mCallbackAdded) {
            mCallbackAdded = true;
            PluginWrapper.addCallback(new ActionCallback() {
                @Override
                public void onActionResult(Object source, int code, String msg) {
                    if (source instanceof InterfaceIAP && mPaying) {
                        mPaying = false;
                        sendIAPCallback(code, msg);
                    }
                }
            });
        }
        mPaying = true;
        // A copy, so keys the plugin adds do not carry over to the next press.
        plugin.payForProduct(new Hashtable<>(productInfo));
    }

    private void sendIAPCallback(int ret, String msg) {
        Intent intent = new Intent(ACTION_IAP_CALLBACK);
        intent.putExtra("ret", ret);
        intent.putExtra("msg", msg);
        intent.setPackage(mMainActivity.getPackageName());
        mMainActivity.sendBroadcast(intent);
    }
}
