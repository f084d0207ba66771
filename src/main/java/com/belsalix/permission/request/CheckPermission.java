/*
 * Checks whether runtime permissions are already held, so a request can be skipped when nothing
 * is missing.
 */
package com.belsalix.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class CheckPermission {

    /**
     * True only when every permission in the list is granted; an empty list gives true.
     */
    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
