/*
 * Stands in for React Native's runtime (not available here). There is no JS engine: an event sent
 * through getJSModule(RCTDeviceEventEmitter.class) is printed as one line
 * "JS event <name> <data>" and kept in EMITTED_EVENTS, where the runner and tests read it.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    /** Every line emitted to JS so far, oldest first. */
    public static final List<String> EMITTED_EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static final DeviceEventManagerModule.RCTDeviceEventEmitter EMITTER = (eventName, data) -> {
        String line = "JS event " + eventName + " "
                + (data instanceof ReadableMap ? new JSONObject(((ReadableMap) data).toHashMap()) : data);
        System.out.println(line);
        EMITTED_EVENTS.add(line);
    };

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(EMITTER);
    }
}
