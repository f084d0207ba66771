/*
 * Permission screen: RequestPermissionActivity.start reports onDenied or onGranted after
 * the system answer, and onGranted at once when the permission is already held; install shows the
 * dialog whose button leads to this app's unknown-sources settings.
 */
package com.belsalix.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.belsalix.permission.requestresult.IPermissionListener;
import com.game.kqtj.th.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A single listener records each callback in order, so the list shows which answer each of the
 * three requests produced.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {
    @Test
    public void permissionResultsAndInstallDialog() throws Exception {
        Start.launch();
        List<String> heard = new ArrayList<>();
        IPermissionListener listener = new IPermissionListener() {
            @Override public void onGranted() { heard.add("granted"); }
            @Override public void onDenied() { heard.add("denied"); }
        };
        String[] camera = {"android.permission.CAMERA"};

        // First request: the camera permission is not held yet, so the screen waits for a system
        // answer, and the deny below yields onDenied.
        RequestPermissionActivity.start(Start.currentActivity(), camera, listener);
        Start.settle();
        Start.run("deny android.permission.CAMERA");
        Start.settle();
        // A second request after the deny asks again, and this time the grant yields onGranted.
        RequestPermissionActivity.start(Start.currentActivity(), camera, listener);
        Start.settle();
        Start.run("grant android.permission.CAMERA");
        Start.settle();
        // Third request: the permission is already held, so onGranted arrives with no system
        // answer fed in.
        RequestPermissionActivity.start(Start.currentActivity(), camera, listener);
        Start.settle();
        assertEquals(List.of("denied", "granted", "granted"), heard);
        // The stack is back to a single entry, so each permission screen closed itself after it
        // reported.
        assertEquals(1, Start.STACK.size());

        RequestPermissionActivity.install(Start.currentActivity());
        Start.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read through the AppCompat alertTitle id, so the dialog must be an
        // AppCompat alert dialog.
        assertEquals("安装权限", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("需要打开\"允许安装应用\"，请在设置中开启此权限", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click is made by the button's label text.
        Start.run("click 确定");
        Start.rest();
        // The settings intent is read before the next settle.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The package: URI carries this app's package name, so the unknown-sources settings open
        // for this app.
        assertEquals("package:com.game.kqtj.th", settings.getDataString());
        Start.settle();
        // Once settled, the install flow leaves no extra activity on the stack.
        assertEquals(1, Start.STACK.size());
    }
}
