/*
 * Contract for judging the grant results returned for a permission request.
 */
package com.belsalix.permission.requestresult;

import android.app.Activity;

public interface IRequestPermissionsResult {

    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}
