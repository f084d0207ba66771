/*
 * Shared constants of the permission helpers. ResultCode1 is the request code under which
 * RequestPermissionActivity asks for runtime permissions.
 */
package com.belsalix.permission;

public class PermissionUtils {

    public static final int ResultCode1 = 100;
}
