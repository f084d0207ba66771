/*
 * Stands in for React Native's runtime (not available here): makes the maps and arrays that cross
 * to JS. fromJson turns JSON into the maps and arrays JS would pass (numbers become Doubles, as in
 * JS); the runner uses it for JS calls into native modules.
 */
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }

    public static WritableMap fromJson(JSONObject json) {
        WritableMap map = new WritableMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.mValues.put(key, fromJsonValue(json.opt(key)));
        }
        return map;
    }

    public static WritableArray fromJson(JSONArray json) {
        WritableArray array = new WritableArray();
        for (int i = 0; i < json.length(); i++) {
            array.mValues.add(fromJsonValue(json.opt(i)));
        }
        return array;
    }

    private static Object fromJsonValue(Object value) {
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return fromJson((JSONArray) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == JSONObject.NULL ? null : value;
    }
}
