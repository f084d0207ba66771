/*
 * Contract of a crash report plugin.
 */
package com.belsalix.xsdk;

public interface InterfaceCrash {
    void setUserIdentifier(String userId);
    void reportException(Exception e);
}
