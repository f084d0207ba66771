/*
 * Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView whose page and
 * native code call each other by handler name. A message is JSON: a call {handlerName, data,
 * callbackId} (no handlerName: the default handler; no callbackId: no answer wanted) or an answer
 * {responseId, responseData}. Messages to the page go to WebViewJavascriptBridge._handleMessageFromNative;
 * the page's queue is fetched with WebViewJavascriptBridge._fetchQueue() and handed to
 * handleMessages, which the start runner and tests also call with the JSON the page would send.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId);
                mResponseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + handlerName, e);
        }
        dispatchMessage(message);
    }

    void flushMessageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    // The script returns the queue as JSON text, which arrives here as a JSON string.
                    Object queue = new JSONTokener(value).nextValue();
                    if (queue instanceof String) handleMessages((String) queue);
                } catch (JSONException e) {
                    Log.e(TAG, "fetch queue " + value, e);
                }
            }
        });
    }

    /**
     * Handles messages from the page: a JSON array of messages, or a single message object.
     */
    public void handleMessages(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            JSONArray messages = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String responseId = message.optString("responseId");
                if (!responseId.isEmpty()) {
                    CallBackFunction callBack = mResponseCallbacks.remove(responseId);
                    if (callBack != null) callBack.onCallBack(message.optString("responseData"));
                    continue;
                }
                final String callbackId = message.optString("callbackId");
                CallBackFunction respond = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (callbackId.isEmpty()) return;
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            Log.e(TAG, "respond " + callbackId, e);
                        }
                        dispatchMessage(response);
                    }
                };
                String handlerName = message.optString("handlerName");
                BridgeHandler handler = handlerName.isEmpty() ? mDefaultHandler : mHandlers.get(handlerName);
                if (handler != null) handler.handler(message.optString("data"), respond);
                else Log.w(TAG, "no handler " + handlerName);
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad messages " + json, e);
        }
    }

    private void dispatchMessage(JSONObject message) {
        Log.d(TAG, "to page: " + message);
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }
}
