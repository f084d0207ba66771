/*
 * Receives the result of one ad request made through AdService: the instance id the request was
 * filed under, the plugin's state code and its message.
 */
package com.brirenex.kms.ads;

public interface AdCallback {
    void onVideoResult(String instanceid, int code, String msg);
}
