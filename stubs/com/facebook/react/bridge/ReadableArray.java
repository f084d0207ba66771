/*
 * Stands in for React Native's runtime (not available here): a JS array as native code reads it.
 * toString() gives its JSON text.
 */
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;

public class ReadableArray {
    final ArrayList<Object> mValues = new ArrayList<>();

    /** Nested maps become HashMaps and arrays ArrayLists. */
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            list.add(toPlain(value));
        }
        return list;
    }

    static Object toPlain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }

    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}
