/*
 * Contract of a push plugin: the messaging token of this device.
 */
package com.belsalix.xsdk;

public interface InterfacePush {
    String getToken();
}
