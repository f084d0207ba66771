// Bridge between the page and BridgeWebView (JsBridge stand-in). The page's calls are queued and a
// yy:// navigation tells the native side, which fetches the queue with _fetchQueue(). Native
// messages arrive through _handleMessageFromNative: {handlerName, data, callbackId} calls a handler
// registered here (no handlerName: the init handler), {responseId, responseData} answers a call.
(function () {
    if (window.WebViewJavascriptBridge) return;
    var sendQueue = [], handlers = {}, callbacks = {}, uniqueId = 0;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (++uniqueId) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        frame.src = 'yy://__QUEUE_MESSAGE__/';
    }

    var bridge = window.WebViewJavascriptBridge = {
        init: function (defaultHandler) { bridge.defaultHandler = defaultHandler; },
        send: function (data, responseCallback) { doSend({data: data}, responseCallback); },
        registerHandler: function (name, handler) { handlers[name] = handler; },
        callHandler: function (name, data, responseCallback) {
            doSend({handlerName: name, data: data}, responseCallback);
        },
        _fetchQueue: function () {
            var json = JSON.stringify(sendQueue);
            sendQueue = [];
            return json;
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) callback(message.responseData);
                return;
            }
            var respond = function (data) {
                if (message.callbackId) doSend({responseId: message.callbackId, responseData: data});
            };
            var handler = message.handlerName ? handlers[message.handlerName] : bridge.defaultHandler;
            if (handler) handler(message.data, respond);
        }
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
