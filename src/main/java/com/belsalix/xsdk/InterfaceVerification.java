/*
 * Contract of a verification plugin.
 */
package com.belsalix.xsdk;

public interface InterfaceVerification {
    boolean isSupportVerify();
    void verify();
    String getVerificationToken();
}
