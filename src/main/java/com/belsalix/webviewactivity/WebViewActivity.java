/*
 * Activity that hides the navigation bar and loads the page named by the "url" intent extra in a
 * bridge web view. That page can start in-app payment through k7.startPayInIAP or close the
 * activity through k7.backToClient. A payment result broadcast reaches IAPReceiver, which calls
 * IAPCallback to pass the result to the page. The receiver registered in onCreate is released in
 * onDestroy, and a static field exposes the live instance.
 */
package com.belsalix.webviewactivity;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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

import java.util.Iterator;

import org.json.JSONObject;

public class WebViewActivity extends Activity {
    private BridgeWebView mWebView;
    private String strUrl;
    private IAPReceiver mIAPReceiver;
    private static WebViewActivity instance;
    private CallBackFunction mCallbackFunction;

    /**
     * Holds the activity so the anonymous handlers below can reach it, since inside them this
     * refers to the handler.
     */
    private Activity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        this.setNavigationBar(this, View.GONE);


        // Published before the web view is set up; getInstance returns null until onCreate runs
        // and after onDestroy clears it.
        instance = this;

        mWebView = findViewById(R.id.webview);
        // A missing extra yields null, which is passed straight to loadUrl.
        strUrl = getIntent().getStringExtra("url");

        {
            mWebView.registerHandler("k7.startPayInIAP", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Builds the URL the same way as the shared wrapper: {"sku":"a b"} becomes
                    // open_iap?sku=a%20b, and a parse failure still opens the payment screen with
                    // the URL built so far. No listener is notified here.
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
                }
            });

            mWebView.registerHandler("k7.backToClient", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Page-initiated close; onDestroy then tears down the web view and the
                    // receiver.
                    finish();

                }
            });

            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Reloads the bridge script on each finished page so page code can reach the
                    // k7 handlers.
                    BridgeUtil.webViewLoadLocalJs(view,"WebViewJavascriptBridge.js");

                }
            });
            mWebView.setDefaultHandler(new DefaultHandler());
        }

        mWebView.loadUrl(strUrl);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //监听IAP回调
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belsalix.xsdk.iapcallback");
        mIAPReceiver = new IAPReceiver(this);
        // Only broadcasts from this app are delivered; the receiver lives for the activity's
        // lifetime and is released in onDestroy.
        ContextCompat.registerReceiver(this, mIAPReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null)
        {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        unregisterReceiver(mIAPReceiver);
        // Cleared only when it still points here, so destroying an older activity cannot wipe a
        // newer one's reference.
        if(instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Only View.GONE has an effect, setting the hide-navigation flag; any other flag leaves the
     * decor view unchanged.
     */
    public static void setNavigationBar(Activity activity, int flag) {
        View decorView = activity.getWindow().getDecorView();
        // 全面屏虚拟按键隐藏表现
        if (View.GONE == flag) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Sends {"ret":"<result>","msg":"<statusmsg>"} to the page's k7.iapCallback handler and shows
     * its reply as a long toast. There is no listener to notify here, and any exception is printed
     * and dropped.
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
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static WebViewActivity getInstance() {
        return instance;
    }
}
