/*
 * Contract of a remote config plugin: typed values by key, defaults from an XML resource id.
 */
package com.belsalix.xsdk;

public interface InterfaceRemoteConfig {
    void setDefaults(int resId);
    boolean getBoolean(String key);
    String getString(String key);
    double getDouble(String key);
    long getLong(String key);
}
