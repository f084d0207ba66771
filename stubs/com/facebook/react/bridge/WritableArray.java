/*
 * Stands in for React Native's runtime (not available here): an array native code fills for JS.
 */
package com.facebook.react.bridge;

public class WritableArray extends ReadableArray {
    public void pushString(String value) {
        mValues.add(value);
    }
}
