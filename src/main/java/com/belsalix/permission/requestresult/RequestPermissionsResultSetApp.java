/*
 * Interprets the outcome of a runtime permission request through one lazily created shared
 * instance. The result is true only when every grant code is PERMISSION_GRANTED. Otherwise each
 * requested permission is logged with its current grant and rationale state, and false is
 * returned.
 */
package com.belsalix.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static RequestPermissionsResultSetApp requestPermissionsResult;

    public static RequestPermissionsResultSetApp getInstance(){
        if(requestPermissionsResult == null){
            requestPermissionsResult = new RequestPermissionsResultSetApp();
        }

        return requestPermissionsResult;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // An empty grantResults array leaves this true, so the method returns true.
        boolean granted = true;
        for( int res: grantResults){
            if( PackageManager.PERMISSION_GRANTED != res){
                granted = false;
                break;
            }
        }
        if(granted){
            return true;
        }

        List<String> deniedPermissions = new ArrayList<>();
        for( int i=0; i<permissions.length; i++ ){
            String permission = permissions[i];
            // Re-queries each permission's live state instead of reading grantResults. A
            // permission that is neither granted nor eligible for a rationale is gathered into
            // deniedPermissions.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            boolean isGranted = (PackageManager.PERMISSION_GRANTED ==  ContextCompat.checkSelfPermission(activity, permission));
            Log.e("permissions", permission + ", granted: " + isGranted + ", show: " + showRationale);
            if(!showRationale && !isGranted){
                deniedPermissions.add(permission);
            }
        }
        return false;
    }
}
