/*
 * Callback contract reporting whether a permission request was granted or denied.
 */
package com.belsalix.permission.requestresult;

public interface IPermissionListener {
    void onGranted();
    void onDenied();

}
