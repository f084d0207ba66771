/*
 * Runs runtime permission requests and the install-unknown-apps prompt inside a tiny, nearly
 * invisible activity. start passes the permission list in the intent and hands the listener over
 * through a static field. onCreate then takes the listener and acts on it. If every permission is
 * already granted, onGranted is reported at once. Otherwise the request helper is asked, and grant
 * or denial is reported from onRequestPermissionsResult before the activity finishes. install
 * launches the same activity in a mode that shows a dialog leading to the system page for allowing
 * this package to install apps.
 */
package com.belsalix.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belsalix.permission.request.CheckPermission;
import com.belsalix.permission.request.IRequestPermissions;
import com.belsalix.permission.request.RequestPermissions;
import com.belsalix.permission.requestresult.IPermissionListener;
import com.belsalix.permission.requestresult.IRequestPermissionsResult;
import com.belsalix.permission.requestresult.RequestPermissionsResultSetApp;
import com.unity3d.player.UnityPlayer;

public class RequestPermissionActivity extends AppCompatActivity {
    /**
     * Issues the system permission request; the result helper below decides grant versus denial.
     */
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    /**
     * Listener owned by this launch only; onDestroy drops it.
     */
    private IPermissionListener mOnPermissionListener;
    // 静态变量
    private static IPermissionListener transferOnPermissionListener;

    /**
     * Request code passed when opening the install-sources settings page.
     */
    private static final int INSTALL_PERMISS_CODE = 111;
    /**
     * Values of the "type" extra that select the mode; a missing extra reads as TYPE_UNKNOWN, and
     * the activity just finishes.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_PERMISSION = 1;
    private static final int TYPE_INSTALL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shrinks the window to 10 by 10 pixels at the top-left corner, so the activity stays
        // nearly invisible while dialogs show over it.
        Window window = this.getWindow();
        //设置窗口位置
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 10;
        lp.width = 10;
        window.setAttributes(lp);
        int type = getIntent().getIntExtra("type", TYPE_UNKNOWN);
        if (type == TYPE_PERMISSION) {
            // Takes the listener handed over by start and clears the static slot, so it belongs to
            // this launch; a second start before this runs would have replaced it.
            mOnPermissionListener = transferOnPermissionListener;
            transferOnPermissionListener = null;
            String[] permissions = getIntent().getStringArrayExtra("permissions");
            // When all permissions are already held, onGranted fires at once and no system dialog
            // is shown.
            if (CheckPermission.checkPermissionAllGranted(this, permissions)) {
                if (mOnPermissionListener != null) {
                    mOnPermissionListener.onGranted();
                }
                finishSelf();
            } else {
                if (permissions.length > 0) {
                    // A true return finishes right away; on false the activity stays open until
                    // onRequestPermissionsResult arrives.
                    if (requestPermissions(permissions)) {
                        finishSelf();
                    }
                } else {
                    // An empty list finishes the activity and then throws, so no listener callback
                    // runs.
                    finishSelf();
                    throw new NullPointerException("申请的权限列表不能为空！");
                }
            }
        } else if (type == TYPE_INSTALL) {
            // The dialog cannot be cancelled, so its confirm button is the only way out; it
            // finishes this activity and, on API 26 and later, opens the settings page.
            showAlert(this, "安装权限","需要打开\"允许安装应用\"，请在设置中开启此权限", (dialog, which) -> {
                finishSelf();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    toInstallPermissionSettingIntent();
                }
            });
        } else {
            finishSelf();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Several paths can reach this (already granted, result received, dialog confirmed), so finish
     * is only called if not already finishing.
     */
    private void finishSelf() {
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    private boolean requestPermissions(@NonNull String[] permissions) {
        return requestPermissions.requestPermissions(this, permissions, PermissionUtils.ResultCode1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("permissions", "RequestPermissionActivity onDestroy");
        mOnPermissionListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result helper decides the outcome, given Unity's current activity rather than this
        // one; either way the listener is told and the activity finishes.
        if (requestPermissionsResult.doRequestPermissionsResult(UnityPlayer.currentActivity, permissions, grantResults)) {
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onGranted();
            }
        } else {
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onDenied();
            }
        }
        finishSelf();
    }

    /**
     * The new-task flag lets callers start this from a non-activity context, such as an
     * application context.
     */
    public static void start(Context context, String[] permissions, IPermissionListener onPermissionListener) {
        // 通过静态变量把监听器交给新启动的Activity，由onCreate取出后清空
        transferOnPermissionListener = onPermissionListener;
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("type", TYPE_PERMISSION);
        intent.putExtra("permissions", permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds a non-cancelable dialog with a single confirm button wired to the given listener.
     */
    public void showAlert(Context context, String title, String message, DialogInterface.OnClickListener onPositiveClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onPositiveClickListener);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 跳转到安装权限设置页面.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void toInstallPermissionSettingIntent() {
        // The package URI points the settings page at this app's own toggle.
        Uri packageUri = Uri.parse("package:" + this.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        this.startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    /**
     * 弹出提示，引导用户开启安装未知应用权限
     */
    public static void install(Context context) {
        // Starts the same activity in install mode; no listener is involved, so the caller gets no
        // result back.
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("type", TYPE_INSTALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
