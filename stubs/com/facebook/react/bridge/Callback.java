/*
 * Stands in for React Native's runtime (not available here): a JS function handed to a native
 * method; the caller supplies the implementation.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
