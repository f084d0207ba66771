/*
 * Stands in for React Native's runtime (not available here): a JS object as native code reads it.
 * Values are kept in insertion order; nested objects are ReadableMaps, arrays ReadableArrays.
 * toString() gives {"NativeMap":{...}}, the JSON form UserReactNativeModule.openService parses.
 */
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableMap {
    final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    /** Nested maps become HashMaps and arrays ArrayLists. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            map.put(entry.getKey(), ReadableArray.toPlain(entry.getValue()));
        }
        return map;
    }

    @Override
    public String toString() {
        return new JSONObject(Collections.singletonMap("NativeMap", toHashMap())).toString();
    }
}
