/*
 * Stand-in for JsBridge's BridgeUtil (com.github.lzyzsd.jsbridge): runs a script from the assets in
 * the page.
 */
package com.github.lzyzsd.jsbridge;

import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BridgeUtil {
    public static void webViewLoadLocalJs(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            view.evaluateJavascript(new String(in.readAllBytes(), StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            Log.e("BridgeWebView", "cannot load " + path, e);
        }
    }
}
