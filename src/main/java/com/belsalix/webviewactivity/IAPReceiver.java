package com.belsalix.webviewactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsalix.module.paymentcomponent.PaymentWrapper;
import com.belsalix.webview.WebViewWithXSDK;

public class IAPReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.belsalix.xsdk.iapcallback".equals(intent.getAction()))
        {
            PaymentWrapper.getInstance().destorySelectPaymentAvtivity();
            int ret = intent.getIntExtra("ret", 0);
            String msg = intent.getStringExtra("msg");

            Log.d("iapcallback", "iap call back: ret:" + Integer.toString(ret) + " msg:" + msg);
            if(WebViewActivity.getInstance() != null)
            {
                WebViewActivity.getInstance().IAPCallback(ret, msg);
            }
            if(WebViewWithXSDK.getInstance() != null)
            {
                WebViewWithXSDK.getInstance().IAPCallback(ret, msg);
            }
        }
    }
}
