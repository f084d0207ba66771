/*
 * Web page activity: the game opens a page with showWebViewActivity; WebViewActivity loads
 * it; the page's k7.startPayInIAP opens the payment chooser with the page's product, the payment's
 * result (the IAP plugin's code and message) comes back as the com.belsalix.xsdk.iapcallback
 * broadcast to IAPReceiver, which closes the chooser and calls the page's k7.iapCallback (the
 * page's answer is toasted); k7.backToClient closes the activity.
 */
package com.belsalix.webviewactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsalix.module.paymentcomponent.SelectPaymentActivity;
import com.game.kqtj.th.start.Start;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A single test follows one page through the whole flow: open, pay, the result returned to the
 * page, the page's reply, and close.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void pagePaysThroughChooserAndCloses() throws Exception {
        Start.launch();
        // Start.run takes the method name followed by its arguments as a JSON array, here a single
        // URL string.
        Start.run("activity.showWebViewActivity [\"https://shop.example/kqtj\"]");
        Start.settle();
        WebViewActivity web = WebViewActivity.getInstance();
        // This compares identity: the top of the stack must be the very instance getInstance
        // returns.
        assertTrue(Start.STACK.get(Start.STACK.size() - 1).get() == web);
        BridgeWebView view = web.findViewById(R.id.webview);
        assertEquals("https://shop.example/kqtj", shadowOf(view).getLastLoadedUrl());

        // Simulates the page calling its k7.startPayInIAP handler; the data field is itself a JSON
        // string, which is why its quotes are escaped twice.
        view.handleMessages("{\"handlerName\":\"k7.startPayInIAP\",\"data\":\"{\\\"productId\\\":\\\"kqtj_gem_60\\\",\\\"price\\\":\\\"35\\\"}\"}");
        Start.rest();
        // The chooser intent is read after rest and before settle, while it is still the next
        // started activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SelectPaymentActivity.class.getName(), chooser.getComponent().getClassName());
        // The productInfo extra must equal the page's data object, key for key, with each value
        // still a string.
        assertEquals(Map.of("productId", "kqtj_gem_60", "price", "35"), chooser.getSerializableExtra("productInfo"));
        Start.settle();

        // Paying through the chooser's googleplay option produces the IAP result that comes back
        // as the broadcast.
        Start.run("click googleplay");
        Start.settle();
        // The chooser has closed and the web activity is on top again.
        assertTrue(Start.STACK.get(Start.STACK.size() - 1).get() == web);
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // The evaluated script is a call whose only argument is the bridge message, so the text
        // between the first '(' and the last ')' is parsed; for f({"a":1}) that gives {"a":1}.
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("k7.iapCallback", message.getString("handlerName"));
        JSONObject data = new JSONObject(message.getString("data"));
        // The IAP plugin's own report to Unity is the reference: the page must get the same code,
        // as the string ret, and the same msg. get() throws if no such message was sent.
        String[] paid = UnityPlayer.sentMessages().stream().filter(m -> m[2].contains("\"IAPAdapter\"")).findFirst().get();
        JSONObject result = new JSONObject(paid[2]);
        assertEquals(String.valueOf(result.getInt("code")), data.getString("ret"));
        assertEquals(result.getString("msg"), data.getString("msg"));

        // Replies to the page's callback by sending the callbackId back as responseId; the
        // responseData text is then toasted.
        view.handleMessages("{\"responseId\":\"" + message.getString("callbackId") + "\",\"responseData\":\"page got it\"}");
        assertEquals("page got it", ShadowToast.getTextOfLatestToast());

        // Checked first, so that the finishing check below proves backToClient closed the
        // activity.
        assertFalse(web.isFinishing());
        view.handleMessages("{\"handlerName\":\"k7.backToClient\",\"data\":\"\"}");
        assertTrue(web.isFinishing());
    }
}
