/*
 * Stands in for the Google Play billing plugin (Play Billing is not available here). No purchase
 * is ever made: payForProduct and replaceOrder answer unpaid, reporting code 1 (payment failed;
 * callers count only 0 as paid) with a message naming the order, through PluginWrapper's callbacks
 * on the main thread as a billing answer would arrive. Since nothing is ever paid, no order is
 * known to getOrderInfoByOrderNo.
 */
package com.belsalix.xsdk.googleplay;

import android.content.Context;

import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;

public class IAPAdapter implements InterfaceIAP {

    private static final String LOG_TAG = "googleplay.IAPAdapter";
    private static final int PAY_FAILED = 1;

    public IAPAdapter(Context context) {
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
    }

    @Override
    public void payForProduct(Hashtable<String, String> payInfo) {
        unpaid("purchase not paid: " + payInfo);
    }

    public void replaceOrder(HashMap<String, String> orderInfo) {
        unpaid("order not replaced, not paid: " + orderInfo);
    }

    @Override
    public HashMap<String, String> getOrderInfoByOrderNo(String orderNo) {
        PluginHelper.logD(LOG_TAG, "no paid order " + orderNo);
        return new HashMap<String, String>();
    }

    private void unpaid(final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PluginWrapper.onActionResult(IAPAdapter.this, PAY_FAILED, msg);
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public String getSDKVersion() {
        return "0";
    }

    @Override
    public String getPluginName() {
        return "googleplay";
    }

    @Override
    public boolean isSupportFunction(String funcName) {
        for (Method method : IAPAdapter.class.getMethods()) {
            if (method.getName().equals(funcName)) {
                return true;
            }
        }
        return false;
    }
}
