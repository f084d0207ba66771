/*
 * Contract for asking an activity for permissions under a request code.
 */
package com.belsalix.permission.request;

import android.app.Activity;

public interface IRequestPermissions {

    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);

}
