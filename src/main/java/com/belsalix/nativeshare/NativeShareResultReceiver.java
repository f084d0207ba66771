/*
 * Callback contract for reporting a native share's result code and user data.
 */
package com.belsalix.nativeshare;

public interface NativeShareResultReceiver {
    boolean HasManagedCallback();

    void OnShareCompleted(int resultCode, String userData);
}
