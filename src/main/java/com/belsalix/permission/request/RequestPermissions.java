/*
 * Asks the system for the runtime permissions that are not yet granted. The answer reaches the
 * activity's onRequestPermissionsResult under the given request code.
 */
package com.belsalix.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissions implements IRequestPermissions {

    private static RequestPermissions requestPermissions;

    public static RequestPermissions getInstance() {
        if (requestPermissions == null) {
            requestPermissions = new RequestPermissions();
        }
        return requestPermissions;
    }

    /**
     * Returns true when nothing needs asking (all granted, or below API 23), false when the
     * system request was issued and its result is still to come.
     */
    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, needRequest.toArray(new String[0]), requestCode);
        return false;
    }
}
