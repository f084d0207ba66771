/*
 * The page's side of a web view: each message the app sends to a page (JsBridge's
 * WebViewJavascriptBridge._handleMessageFromNative(<message>) script) is kept, in order, in SENT,
 * which the start prints. Registered in robolectric.properties.
 */
package com.game.kqtj.th.start;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    private static final String FROM_NATIVE = "WebViewJavascriptBridge._handleMessageFromNative(";
    /** The JSON text of each message sent to a page. */
    public static final List<String> SENT = new ArrayList<>();

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (script.startsWith(FROM_NATIVE)) SENT.add(script.substring(FROM_NATIVE.length(), script.lastIndexOf(')')));
    }
}
