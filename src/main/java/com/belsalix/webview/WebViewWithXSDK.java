/*
 * Sets up a caller-supplied or newly created bridge web view inside one lazily created shared
 * instance, wiring JavaScript bridge handlers, page-event forwarding and a payment result
 * receiver. When page code calls k7.startPayInIAP, the payment selection screen opens. The outcome
 * arrives as a broadcast at IAPReceiver, which calls IAPCallback here to push it back to the page
 * as k7.iapCallback. Each bridge call and page event is also forwarded to the optional listener.
 * initWithXSDK must run before IAPCallback or getWebView.
 */
package com.belsalix.webview;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.belsalix.module.paymentcomponent.PaymentWrapper;
import com.belsalix.webviewactivity.IAPReceiver;

import java.util.Iterator;

import org.json.JSONObject;

public class WebViewWithXSDK {
    private Activity mActivity;
    private BridgeWebView mWebView;
    private IAPReceiver mIAPReceiver;
    /**
     * Optional: every forwarding point checks it for null, so leaving it unset only drops the
     * notifications.
     */
    private IWebViewUnityListener mUnityListener = null;
    private static WebViewWithXSDK instance;

    private WebViewWithXSDK(){}

    public static  WebViewWithXSDK getInstance(){
        if(instance == null){
            instance = new WebViewWithXSDK();
        }
        return  instance;
    }

    public BridgeWebView getWebView(){
        return mWebView;
    }

    public void setListener(IWebViewUnityListener listener){
        mUnityListener = null;
        mUnityListener = listener;
    }

    public WebView initWithXSDK(final Activity activity, WebView webView){
        // This runs before mActivity is reassigned, so the old receiver is unregistered from the
        // activity it was registered on rather than the new one.
        if(mIAPReceiver != null)
            unregisterIPAReceiver();
        mActivity = activity;

        // The passed view must be a BridgeWebView or the cast throws; null instead creates a fresh
        // one bound to the activity.
        mWebView = (BridgeWebView) webView;
        if(mWebView == null)
        {
            mWebView = new BridgeWebView(mActivity);
        }

            mWebView.registerHandler("k7.startPayInIAP", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Turns the bridge JSON into query parameters with encoded values, in the
                    // order keys() yields them. For example, {"sku":"a b","n":"2"} gives
                    // open_iap?sku=a%20b&n=2. If parsing fails, the URL built so far, possibly
                    // just the prefix, is still used and the payment screen still opens.
                    String tempUrl = "belsalix://open_iap?";
                    try{
                        JSONObject jsonObj = new JSONObject(data);
                        Iterator<String> iter = jsonObj.keys();
                        while (iter.hasNext())
                        {
                            String key = iter.next();
                            tempUrl += key + "=" + Uri.encode(jsonObj.getString(key));
                            if(iter.hasNext())
                            {
                                tempUrl += "&";
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    PaymentWrapper.getInstance().setMainActivity(mActivity);
                    PaymentWrapper.getInstance().showSelectPaymentActivity(tempUrl);

                    if(mUnityListener != null)
                    {
                        mUnityListener.startPayInIAP(tempUrl);
                    }
                }
            });

            // The raw bridge data goes straight to the listener; without one, this call does
            // nothing.
            mWebView.registerHandler("k7.backToClient", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    if(mUnityListener != null)
                    {
                        mUnityListener.backToClient(data);
                    }
                }
            });

            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both results are computed before they are combined, so the listener is
                    // notified even when the bridge already handled the URL. Either result being
                    // true stops the web view from loading it.
                    boolean result = super.shouldOverrideUrlLoading(view, url);
                    if(mUnityListener != null)
                    {
                        boolean listenerResult = mUnityListener.shouldOverrideUrlLoading(url);
                        result = result || listenerResult;
                    }
                    return result;
                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if(mUnityListener != null)
                    {
                        mUnityListener.onPageStarted(url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Re-injects the bridge script after every page load so the new page can call
                    // the registered k7 handlers.
                    BridgeUtil.webViewLoadLocalJs(view,"WebViewJavascriptBridge.js");

                    if(mUnityListener != null)
                    {
                        mUnityListener.onPageFinished(url);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    if(mUnityListener != null)
                    {
                        mUnityListener.onReceivedError(errorCode,description,failingUrl);
                    }
                }
            });
           mWebView.setDefaultHandler(new DefaultHandler());

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            // JavaScript must be enabled for the bridge script and handlers to work.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            //监听IAP回调
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.belsalix.xsdk.iapcallback");
            mIAPReceiver = new IAPReceiver(this);
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(mActivity, mIAPReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        return mWebView;
    }

    /**
     * Sends {"ret":"<result>","msg":"<statusmsg>"} to the page's k7.iapCallback handler; for
     * example, result 1 with a null message gives {"ret":"1","msg":"null"}. The page's reply is
     * shown as a long toast, and the same JSON goes to the listener. Any exception, including one
     * from a web view not yet set up, is printed and dropped.
     */
    public void IAPCallback(int result, String statusmsg) {
        try
        {
            JSONObject tempJson = new JSONObject();
            tempJson.put("ret", Integer.toString(result));
            tempJson.put("msg", String.valueOf(statusmsg));
            mWebView.callHandler("k7.iapCallback", tempJson.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Toast.makeText(mActivity, data, Toast.LENGTH_LONG).show();
                }
            });

            if(mUnityListener != null)
            {
                mUnityListener.iapCallback(tempJson.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onWebViewDestroy()
    {

    }

    public void onWebViewShow()
    {

    }

    public void onWebViewHide()
    {

    }

    public void unregisterIPAReceiver()
    {
        // Only acts once initWithXSDK has stored an activity.
        if(mActivity != null)
            mActivity.unregisterReceiver(mIAPReceiver);
    }
}
