/*
 * The embedded XSDK web view: after initWithXSDK(activity, null) and setListener, the
 * page's k7.backToClient and its load events reach the listener (the bridge script is injected
 * when a page finishes); k7.startPayInIAP opens the payment chooser, paying there answers unpaid,
 * and the iapcallback broadcast closes the chooser and hands the result (IAPCallback) to the page
 * and the listener. A URL is not loaded as a page when the bridge handles it (yy://) or the listener
 * takes it.
 */
package com.belsalix.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.belsalix.module.paymentcomponent.SelectPaymentActivity;
import com.game.kqtj.th.start.Start;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewWithXSDKTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void pageBridgeEventsAndPaymentReachTheListener() throws Exception {
        BridgeWebView web = (BridgeWebView) WebViewWithXSDK.getInstance().initWithXSDK(Start.launch(), null);
        WebViewWithXSDK.getInstance().setListener(listener());
        String url = "https://example.com/shop";
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));
        client.onReceivedError(web, -2, "host lookup", url);
        web.handleMessages("{\"handlerName\":\"k7.backToClient\",\"data\":\"bye\"}");

        web.handleMessages("{\"handlerName\":\"k7.startPayInIAP\",\"data\":\"{\\\"productId\\\":\\\"gem_100\\\"}\"}");
        Start.settle();
        assertTrue(Start.STACK.get(Start.STACK.size() - 1).get() instanceof SelectPaymentActivity);
        Start.click("googleplay");
        Start.settle();
        assertEquals(1, Start.STACK.size());

        String result = "{\"ret\":\"1\",\"msg\":\"purchase not paid: {productId=gem_100}\"}";
        assertEquals(Arrays.asList("onPageStarted " + url, "onPageFinished " + url, "onReceivedError -2 host lookup " + url,
                "backToClient bye", "startPayInIAP belsalix://open_iap?productId=gem_100", "iapCallback " + result), calls);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("k7.iapCallback") && js.contains(result.replace("\"", "\\\"")));

        assertTrue(client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"));
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=kqtj"));
        assertFalse(client.shouldOverrideUrlLoading(web, url));
    }

    /** What the game's AndroidJavaProxy does: records each call. */
    private IWebViewUnityListener listener() {
        return new IWebViewUnityListener() {
            public boolean shouldOverrideUrlLoading(String url) {
                calls.add("shouldOverrideUrlLoading " + url);
                return url.startsWith("market:");
            }
            public void onPageStarted(String url) {
                calls.add("onPageStarted " + url);
            }
            public void onPageFinished(String url) {
                calls.add("onPageFinished " + url);
            }
            public void onReceivedError(int code, String desc, String url) {
                calls.add("onReceivedError " + code + " " + desc + " " + url);
            }
            public void startPayInIAP(String url) {
                calls.add("startPayInIAP " + url);
            }
            public void backToClient(String data) {
                calls.add("backToClient " + data);
            }
            public void iapCallback(String json) {
                calls.add("iapCallback " + json);
            }
        };
    }
}
