/*
 * Stand-in for JsBridge's DefaultHandler (com.github.lzyzsd.jsbridge): takes the page's messages
 * sent without a handler name, which nothing here answers, and logs them.
 */
package com.github.lzyzsd.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d("BridgeWebView", "unhandled message from page: " + data);
    }
}
