/*
 * Receives the app-local payment result broadcast, closes the payment selection screen and hands
 * the result to the owner that registered it, a WebViewActivity or a WebViewWithXSDK. An owner of
 * any other type gets only the screen closed and a log line.
 */
package com.belsalix.webviewactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsalix.module.paymentcomponent.PaymentWrapper;
import com.belsalix.webview.WebViewWithXSDK;

public class IAPReceiver extends BroadcastReceiver {

    private final Object mOwner;

    /**
     * owner is the WebViewActivity or WebViewWithXSDK that registers this receiver; only its web
     * view gets the result.
     */
    public IAPReceiver(Object owner) {
        mOwner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.belsalix.xsdk.iapcallback".equals(intent.getAction()))
        {
            PaymentWrapper.getInstance().destorySelectPaymentAvtivity();
            // A missing ret extra reads as 0, and a missing msg reads as null, which both owners
            // turn into the string "null".
            int ret = intent.getIntExtra("ret", 0);
            String msg = intent.getStringExtra("msg");

            Log.d("iapcallback", "iap call back: ret:" + Integer.toString(ret) + " msg:" + msg);
            if(mOwner instanceof WebViewActivity)
            {
                ((WebViewActivity) mOwner).IAPCallback(ret, msg);
            }
            if(mOwner instanceof WebViewWithXSDK)
            {
                ((WebViewWithXSDK) mOwner).IAPCallback(ret, msg);
            }
        }
    }
}
