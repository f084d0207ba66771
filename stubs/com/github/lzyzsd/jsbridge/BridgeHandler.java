/*
 * Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): native code the page calls by
 * name, with the call's data and the function that answers the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
