/*
 * Stands in for React Native's runtime (not available here): a native module that JS finds by
 * getName().
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
