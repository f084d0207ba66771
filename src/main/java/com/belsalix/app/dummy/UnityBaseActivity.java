/*
 * Hosts the game player inside an Android activity and connects it to platform services. onCreate
 * starts the plugin layer and builds the player, while Init must be called separately to register
 * the network receiver, record any deep-link URI, size a copy thread pool to the CPU count,
 * request permissions and clear previously extracted resources after a version increase.
 * OnExtractResource reads a files.txt manifest from assets and copies each listed asset on that
 * pool, reporting START, PROGRESS and FINISHED through JavaCallUnity and storing the extracted
 * version code in preferences. Static helpers reach the instance through appBase to pick,
 * photograph and crop an avatar, check permissions, install an APK and save a screenshot to the
 * gallery. Lifecycle and input events are forwarded to the player and PluginWrapper.
 */
package com.belsalix.app.dummy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belsalix.webview.WebViewWithXSDK;
import com.belsalix.webviewactivity.WebViewActivity;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdkhelper.AgentMangerHelper;
import com.belsalix.xsdkhelper.EyouCallback;
import com.brirenex.kms.core.CoreWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The copy counters, the thread pool and appBase are static, so the code assumes a single live
 * instance; appBase is set only in Init, so every static helper needs Init to have run.
 */
public class UnityBaseActivity extends Activity {

    private static final String tag = "UnityBaseActivity";
    //自己定义的一个request code
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    /**
     * Request codes 0, 1 and 2 form a chain in onActivityResult: a gallery pick or a camera shot
     * both lead to the crop screen, and the crop result posts the file path to the engine.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    private static final int REQUEST_CODE_PHOTO_ZOOM = 2;

    //文件路径的类型
    public final static String IMAGE_UNSPECIFIED = "image/*";

    // 声明一个UnityPlayer成员变量
    protected NewUnityPlayer mUnityPlayer;
    /**
     * Read by _installApk, so it must point at the downloaded package before an install permission
     * or settings result arrives.
     */
    File mInstallApkFile = null;
    /**
     * Holds the first '|' field of every manifest line; nextCopyTask consumes it by index through
     * curCopy.
     */
    private List<String> mFileList = new ArrayList<String>();
    /**
     * Starts at 2 but Init replaces it with the processor count; it is both the pool size and the
     * most copy tasks started at once.
     */
    private int mMaxThread = 2;
    /**
     * Index of the next manifest entry to dispatch; post-incremented in nextCopyTask.
     */
    private static int curCopy = 0;
    /**
     * Count of finished copies, compared with the list size to detect the end of extraction.
     */
    private static int finishCopy = 0;
    /**
     * String form of the data URI of a VIEW intent; Init resets it to empty and onNewIntent
     * replaces it only when the new intent carries a URI.
     */
    private String mUrlSchemeInfo;

    /**
     * Instance used by the static helpers and by the crop and install code; assigned in Init.
     */
    private static UnityBaseActivity appBase;

    /**
     * Registered in Init and unregistered in onDestroy, so onDestroy relies on Init having run.
     */
    ConnectionChangeReceiver mConChangeReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        Log.e(tag, "onCreate");
        super.onCreate(bundle);
        Log.e(tag, "init kms");
        // The plugin wrapper is initialized before plugins are loaded and before the callback is
        // set, and the player is created only after all three.
        PluginWrapper.init(this);
        AgentManger.getInstance().loadAllPlugins();
        AgentMangerHelper.SetXSdkCallback(new EyouCallback());
        Log.e(tag, "init kms ok");
        // Sets the decor view's system UI flags before the player view exists.
        this.getWindow().getDecorView().setSystemUiVisibility(6);

        Log.e(tag, "new unity player");
        this.mUnityPlayer = new NewUnityPlayer(this);

        // The splash receives the newly created player, so the player must be constructed first.
        CustomSplash.Instance().onCreate1(this, null, mUnityPlayer);
        Log.e(tag, "new unity player ok");
    }

    /**
     * Not called from onCreate; it must run before OnExtractResource, setNetworkChangedListener
     * and the static helpers, because it creates the pool, sets sp and sets appBase.
     */
    public void Init() {

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mConChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(mConChangeReceiver, filter);

        appBase = this;

        Intent intent = getIntent();
        String action = intent.getAction();
        // Reset first so a launch without a VIEW URI reports an empty string rather than null.
        mUrlSchemeInfo = "";
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                mUrlSchemeInfo = uri.toString();
            }
        }

        Log.e(tag, "thread start");
        // 计算CPU核心数(线程数)
        mMaxThread = Runtime.getRuntime().availableProcessors(); // 用于执行当前 Java 应用程序的 Java 虚拟机 可用处理器的数目  available processors
        // The fixed pool has one thread per processor, e.g. 8 cores give 8 threads, and
        // OnExtractResource starts at most that many tasks.
        mCopyThreadPool = Executors.newFixedThreadPool(mMaxThread, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("files.txt");
                // Copy threads run one step below normal priority, so they are scheduled below
                // default-priority threads.
                t.setPriority(Thread.NORM_PRIORITY - 1);
                return t;
            }
        });
        Log.e(tag, "thread start ok");
        // 获取屏幕的宽度和高度
        Display defdis = getWindowManager().getDefaultDisplay();
        Point outsize = new Point();
        defdis.getSize(outsize);
        // Logs the thread count and the display size in pixels to the engine.
        JavaCallUnity.SendLog(String.format("UnityPlayerActivity: mMaxThread=%d, getSize=(%s,%s)",
                mMaxThread, outsize.x, outsize.y));

        // 检测sdcard权限
        checkAndRequestPermissions();

        //判断app是否更新了，如果更新了，删除上次更新保存的文件清单
        sp = getSharedPreferences("extractedVersionCode", MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, so a first run with any positive version code
        // counts as an update.
        int spVersionCode = sp.getInt("extractedVersionCode", 0);
        int nowVersionCode = AppHelper.getAppVersionCode();
        Log.e("versionCode", String.format("spVersionCode=%s, nowVersionCode=%s", spVersionCode, nowVersionCode));
        // Example: stored 12 and current 13 triggers the cleanup; equal values skip it and keep
        // the extracted files.
        if (nowVersionCode > spVersionCode) {
            String writablePath = Utility.getWritablePath();
            String pFilename = writablePath + "entryfolder.txt";
            Log.e("versionCode", String.format("writablePath=%s", writablePath));
            try {
                // Cleanup happens only when the entryfolder.txt marker exists in the writable
                // path.
                boolean isExistsForExtract = new File(pFilename).exists();
                if (isExistsForExtract) {
                    Utility.DeleteFolder(pFilename);
                    File file = new File(writablePath);
                    File[] filesname = file.listFiles();
                    // Every subdirectory of the writable path is removed, its files.txt first;
                    // plain files at the top level are kept.
                    for (int i = 0; i < filesname.length; i++) {
                        if (filesname[i].isDirectory()) {
                            File fOld = new File(filesname[i] + "/files.txt");
                            if (fOld.exists())
                                Utility.DeleteFolder(filesname[i] + "/files.txt");
                            Utility.DeleteFolder(filesname[i].getAbsolutePath());
                        }
                    }
                }
            } catch (Exception ex) {
                // Any error here is reported to the engine and startup continues to module
                // initialization.
                JavaCallUnity.SendLogError("Exception:" + Utility.formatException(ex));
                ex.printStackTrace();
            }
        }
        //初始化sdk
        Log.e(tag, "init all modules");
        // SDK modules start last, after the permission request and the resource cleanup.
        CoreWrapper.initAllModules(this);
        Log.e(tag, "init all modules ok");
    }

    private void initSobot() {
    }

    public void OnExtractResource() {
        // The manifest is read and the first tasks are queued on the UI thread; only the asset
        // copies themselves run on the pool.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The (0,0) pair makes sendExtractPercentage send START before any work.
                sendExtractPercentage(0, 0);
                // 获取可写路径
                String writablePath = Utility.getWritablePath();
                JavaCallUnity.SendLog("[OnExtractResource] writablePath:" + writablePath);
                Log.e("versionCode", String.format("extract begin, writablePath=%s", writablePath));
                try {
                    // 获取files清单文件
                    List<String> al = Utility.findFilePathInAssetsWithFileName("files.txt");
                    mFileList.clear();
                    for (int i = 0; i < al.size(); i++) {
                        String file = writablePath + al.get(i);
                        File f = new File(file);
                        // A non-empty extracted manifest means extraction already happened: 100 of
                        // 100 sends FINISHED and stores the version, and the return leaves the
                        // whole runnable. Init deletes these manifests after a version increase,
                        // so an update extracts again.
                        if (f.exists() && f.length() != 0) {
                            sendExtractPercentage(100, 100);
                            return; // 仅在第一次执行（第一次执行时总需要释放file.txt)
                        }
                        // The manifest itself is copied first so that it can be read back from the
                        // writable path.
                        Utility.copyAssetsFile(writablePath, al.get(i));
                        List<String> fileHashList;
                        // 读取清单文件
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Each line keeps the text before its first '|', e.g. "a/b.ab|3f2c"
                            // becomes "a/b.ab".
                            fileHashList = Utility.readFileToList(file, t -> t.split("\\|")[0]);
                            mFileList.addAll(fileHashList);
                        } else {
                            // The same split, done in a loop for API levels below N.
                            fileHashList = Utility.readFileToList(file);
                            for (String t : fileHashList)
                                mFileList.add(t.split("\\|")[0]);
                            fileHashList.clear();
                        }
                        JavaCallUnity.SendLog("[OnExtractResource] files.txt total:" + mFileList.size());
                        // Seeds one task per thread, or one per entry when the list is shorter;
                        // each completion starts the next, so at most mMaxThread copies run at
                        // once.
                        for (int n = 0; n < Math.min(mMaxThread, mFileList.size()); ++n) {
                            nextCopyTask();
                        }
                    }
                } catch (Exception ex) {
                    sendExtractPercentage(-1, -1); // 发送异常信息给UNITY
                    JavaCallUnity.SendLogError("[OnExtractResource] Exception:" + Utility.formatException(ex));
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Created in Init; AsyncCopy tasks run on it instead of the default AsyncTask executor.
     */
    private static ExecutorService mCopyThreadPool;

    /**
     * Copies one asset in the background; onPostExecute runs on the main thread, which is where
     * the next task is started.
     */
    private class AsyncCopy extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String writablePath = Utility.getWritablePath();
            // The single parameter is one manifest entry, copied from assets into the same
            // relative path under the writable path.
            String assetPath = params[0];
            Utility.copyAssetsFile(writablePath, assetPath);
            return assetPath;
        }

        @Override
        protected void onPostExecute(String result) {
            // Completion drives the chain that keeps the pool fed.
            handleOneCopyFinished();
        }

        @Override
        protected void onCancelled() {

        }
    }

    private void nextCopyTask() {
        // Post-increment dispatches the current index and then advances, e.g. curCopy 3 dispatches
        // entry 3 and leaves 4.
        String assetPath = mFileList.get(curCopy++);
        new AsyncCopy().executeOnExecutor(mCopyThreadPool, assetPath);
    }

    // 计算下载百分比
    private static String mPercentage = "0.0";

    // handle when a copy task finish
    public synchronized void handleOneCopyFinished() {
        // Runs synchronized on the instance. It dispatches the next entry before counting this
        // one, e.g. with 100 entries the 100th completion makes finishCopy 100 and the call ends
        // extraction.
        int total = mFileList.size();
        if (curCopy < total) {
            nextCopyTask();
        }
        finishCopy++;
        // Counts past the total send nothing more, so FINISHED goes out once per run.
        if (finishCopy <= total)
            sendExtractPercentage(finishCopy, total);
    }

    /**
     * The pair chooses the message: (0,0) sends START, (-1,-1) sends FAILURE, any value at or
     * above a positive total clears the list, stores the version code and sends FINISHED, and
     * other pairs send PROGRESS.
     */
    private void sendExtractPercentage(int value, int total) {
        if (value == 0 && total == 0) {
            Log.e("copycopy", "begin");
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "START", "", 0, 0);
            return;
        } else if (value >= total && total > 0) {
            // 清除
            mFileList.clear();
            Log.e("copycopy", "end");
            // sp is assigned in Init; commit writes synchronously, so the version is stored before
            // FINISHED is sent.
            SharedPreferences.Editor editor = sp.edit();
            int versionCode = AppHelper.getAppVersionCode();
            editor.putInt("extractedVersionCode", versionCode);
            editor.commit();
            Log.e("versionCode", String.format("extract finish, versionCode=%d", versionCode));
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "FINISHED", "", 0, 0);
            JavaCallUnity.SendLog(String.format("extract finish, versionCode=%d", versionCode));
            return;
        } else if (value == -1 && total == -1) {
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "FAILURE", "", 0, 0);
            return;
        }
        // Example: 37 of 200 is formatted by Utility.toPercentage, and the result is compared with
        // the last text sent.
        String percentage = Utility.toPercentage(value, total);
        // Only a changed text is sent, so many completions that map to the same percentage produce
        // one PROGRESS message.
        if (!mPercentage.equals(percentage)) {
            mPercentage = percentage;
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "PROGRESS", percentage, value, total);
        }
    }

    /**
     * Returns a content URI from FileProvider, with authority package name plus ".fileprovider",
     * on API 24 and up, and a file URI below that. A null argument throws before either.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Creates missing parent directories and an empty file if none exists; a failed creation is
     * only printed and the File is still returned.
     */
    private static File createFileIfNeed(String filePathDir, String fileName) throws IOException {
        File fPath = new File(filePathDir);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        File file = new File(filePathDir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Shows a three-item dialog on appBase's UI thread: index 0 opens the gallery, 1 the camera,
     * and 2 only closes the dialog.
     */
    private static void chooseCustomFace() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final CharSequence[] items = {"相册", "相机", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(appBase);
                //.setTitle() 设置标题
                //.setItems 设置内容项,OnClickListener()是点击事件
                builder.setTitle("请选择")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType(IMAGE_UNSPECIFIED);
                                    appBase.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
                                } else if (item == 1) {
                                    try {
                                        // The camera writes straight into temp.png through
                                        // EXTRA_OUTPUT, and the camera result then crops that same
                                        // file.
                                        File file = createFileIfNeed(Utility.getWritablePath() + "/BelsaLixDownload", "temp.png");
                                        Uri fileUri = getUriForFile(appBase, file);
                                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        // Grants the camera app write access to the content URI;
                                        // without it the capture cannot be stored there.
                                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        appBase.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        appBase.runOnUiThread(runnable);
    }

    /**
     * Same camera path as item 1 of the dialog, without the dialog; any exception is swallowed.
     */
    private static void chooseCustomFaceCamera() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    File file = createFileIfNeed(Utility.getWritablePath() + "/BelsaLixDownload", "temp.png");
                    Uri fileUri = getUriForFile(appBase, file);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    appBase.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
                } catch (Exception ex) {

                }
            }
        };
        appBase.runOnUiThread(runnable);
    }

    /**
     * Opens the gallery picker directly; the result arrives with REQUEST_CODE_GETIMAGE_BYSDCARD.
     */
    private static void chooseCustomFacePhoto() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(IMAGE_UNSPECIFIED);
                appBase.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
            }
        };
        appBase.runOnUiThread(runnable);
    }

    /**
     * Returns true only when every permission is already held; otherwise it requests the missing
     * ones, returns false and the answer arrives in onRequestPermissionsResult under requestId.
     */
    public static boolean checkPermissList(String[] permiss, int requestId) {
        List tmplist = new ArrayList();
        for (String permission : permiss) {
            boolean check = true;

            // On O and up the install permission is judged by canRequestPackageInstalls instead of
            // a runtime permission check.
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                check = appBase.getPackageManager().canRequestPackageInstalls();
            }
            else if (ContextCompat.checkSelfPermission(appBase, permission) != PackageManager.PERMISSION_GRANTED) {
                check = false;
            }

            if (!check) {
                tmplist.add(permission);
            }
        }
        if (tmplist.size() > 0) {
            String[] askPermiss = new String[tmplist.size()];
            tmplist.toArray(askPermiss);
            ActivityCompat.requestPermissions(appBase, askPermiss, requestId);
            return false;
        }
        return true;
    }

    /**
     * Only "photo" and "camera" do anything. On N and up both check the same three permissions
     * under the same request code, so a grant that arrives later shows the chooser dialog rather
     * than the requested path.
     */
    public static void uploadCustomFace(String strType) {

        if ("photo".equals(strType)) {
            // Below N no runtime check is made and the picker opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String[] permiss = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                if (checkPermissList(permiss, REQUEST_PERMISSIONS_CODE_PHOTO))
                    chooseCustomFacePhoto();

            } else {
                chooseCustomFacePhoto();
            }
        }

        if ("camera".equals(strType)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String[] permiss = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                if (checkPermissList(permiss, REQUEST_PERMISSIONS_CODE_PHOTO))
                    chooseCustomFaceCamera();

            } else {
                chooseCustomFaceCamera();
            }
        }
    }

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult; each result branch
     * chooses its follow-up by these values.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 201;
    private static final int REQUEST_CODE_LOCATION = 200;
    private static final int REQUEST_PERMISSIONS_CODE = 202;
    private static final int REQUEST_PERMISSIONS_CODE_INSTALL = 301;
    private static final int REQUEST_PERMISSIONS_CODE_PHOTO = 302;
    private static final int REQUEST_PERMISSIONS_CODE_SAVE_SCREEN = 303;

    /**
     * Preferences holding extractedVersionCode; assigned in Init and written when extraction
     * finishes.
     */
    public SharedPreferences sp;

    ArrayList<String> mNeedRequestPMSList = new ArrayList<String>();

    private void checkAndRequestPermissions() {
        // Runtime permissions exist only from M, so older versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 读写SD卡 注意安卓6.0以上手机，除了在Manifest里面注册之外，还需要制动获取
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        // 申请请已拒绝的权限
        if (mNeedRequestPMSList.size() > 0) {
            String[] array = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(array);
            // The answer arrives under REQUEST_PERMISSIONS_CODE, whose branch calls
            // checkNotificationState.
            ActivityCompat.requestPermissions(this, array, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Plugins see every result first, before the avatar and install branches run.
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
            try {
                // A cancelled pick returns null data, so nothing further happens.
                if (data == null) return;
                ContentResolver resolver = getContentResolver();
                //照片的原始资源地址
                Uri uri = data.getData();
                if (uri != null) {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, uri);
                    String filePath = Utility.getWritablePath() + "/BelsaLixDownload/temp.png";
                    File file = createFileIfNeed(Utility.getWritablePath() + "/BelsaLixDownload", "temp.png");
                    // The picked image is written again as BelsaLixDownload/temp.png, the one
                    // file that the camera, the crop and the engine all use.
                    saveBitmap(filePath, bm);
                    startPhotoZoom(getUriForFile(appBase, file));

                }
            } catch (Exception ex) {

            }
        } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {

            // A cancelled shot leaves temp.png empty or old, so nothing further happens.
            if (resultCode != RESULT_OK) return;
            try {
                File tempFile = createFileIfNeed(Utility.getWritablePath() + "/BelsaLixDownload", "temp.png");
                // The camera has already written temp.png, so the crop starts on it directly.
                startPhotoZoom(getUriForFile(appBase, tempFile));
                return;
            } catch (Exception ex) {

            }

        } else if (requestCode == REQUEST_CODE_PHOTO_ZOOM) {

            try {
                // The crop wrote its output back into temp.png, and the engine receives that path
                // with POST.
                JavaCallUnity.SendMessageBuilder("java_RequestModifyFace", "POST", Utility.getWritablePath() + "/BelsaLixDownload/temp.png", 0, 0);
            } catch (Exception ex) {
                JavaCallUnity.SendLogError("[java_RequestModifyFace] Exception:" + Utility.formatException(ex));
                ex.printStackTrace();
            }

        } else if (requestCode == REQUEST_PERMISSIONS_CODE_INSTALL) {
            // Reached when the user returns from the unknown-sources settings screen, so the
            // install permission is checked again.
            if (appBase.getPackageManager().canRequestPackageInstalls()) {
                _installApk();
            } else {
                Toast.makeText(appBase, "没有授予安装权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Permission request callbacks
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Used by the verifyStoragePermissions request; success needs both the read and the
            // write entries granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(UnityBaseActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UnityBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == REQUEST_CODE_LOCATION) {
            int result = grantResults[0];
        } else if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Follows the startup request from checkAndRequestPermissions.
            checkNotificationState();
        } else {
            switch (requestCode) {
                case REQUEST_PERMISSIONS_CODE_INSTALL:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        _installApk();
                    } else {
                        // A denied install opens the unknown-sources settings, and its return is
                        // handled in onActivityResult under the same code.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        appBase.startActivityForResult(intent, REQUEST_PERMISSIONS_CODE_INSTALL);
                    }
                    break;
                case REQUEST_PERMISSIONS_CODE_PHOTO:
                    // Only the first result, the read storage permission, decides whether the
                    // chooser is shown.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        chooseCustomFace();

                    } else {
                        Toast.makeText(appBase, "没有授予相机/相册权限", Toast.LENGTH_LONG).show();
                    }
                    break;
                case REQUEST_PERMISSIONS_CODE_SAVE_SCREEN:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The save uses the path stored earlier by captureScreen.
                        captureScreenNeed();
                    } else {
                        Toast.makeText(appBase, "没有授予读取/储存权限", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    public void checkNotificationState() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see this intent; the stored URI changes only when
        // the new one is non-null.
        setIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            mUrlSchemeInfo = uri.toString();
        }
        PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        Log.e(tag, "onDestroy");
        WebViewWithXSDK.getInstance().unregisterIPAReceiver();
        // The receiver registered in Init is unregistered before the player and plugins are
        // destroyed.
        unregisterReceiver(mConChangeReceiver);
        this.mUnityPlayer.destroy();
        PluginWrapper.onDestroy();
        super.onDestroy();
        // Ends the whole process after super.onDestroy, so nothing survives the activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onPause() {
        Log.e(tag, "onPause");
        // The player pauses before the plugins and before super.
        this.mUnityPlayer.pause();
        PluginWrapper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(tag, "onResume");
        PluginWrapper.onResume();
        super.onResume();
        // The player resumes only after super.onResume.
        this.mUnityPlayer.resume();
    }

    @Override
    protected void onStart() {
        Log.e(tag, "onStart");
        super.onStart();
        // The player starts after super.onStart, and in onStop it stops after super.
        this.mUnityPlayer.start();
    }

    @Override
    protected void onRestart() {
        Log.e(tag, "onRestart");
        PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        Log.e(tag, "onStop");
        PluginWrapper.onStop();
        super.onStop();
        mUnityPlayer.stop();
    }

    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low memory signal on to the player.
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the player after the activity has handled it.
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e(tag, "onWindowFocusChanged:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE goes straight to the player; down and up events pass through super
        // to onKeyDown and onKeyUp, which inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The player's return value decides whether the key counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events go only to the player and bypass the activity's default
        // handling.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public String getUrlSchemeInfo() {
        // Empty after Init when no URI was given; null if Init has not run and no new intent with
        // a URI arrived.
        return mUrlSchemeInfo;
    }

    private void startPhotoZoom(Uri uri) {
        System.out.println(uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app needs both read and write grants, because it reads and overwrites the same
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        //下面这个crop = true是设置在开启的图片剪切Activity可进行剪切
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪切图片的宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);

        intent.putExtra("scale", true);
        // 去除人脸检测
        intent.putExtra("noFaceDetection", true);
        //设置图片的输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // Input and output are the same URI, so the crop replaces temp.png in place.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The crop result goes to EXTRA_OUTPUT, not back in the result intent.
        intent.putExtra("return-data", false);
        appBase.startActivityForResult(intent, REQUEST_CODE_PHOTO_ZOOM);
    }

    //创建文件，此处为保存图片到本地
    private static File createOutFileIfNeed(String filePathDir, String fileName) {
        // Same steps as createFileIfNeed without the checked exception.
        File fPath = new File(filePathDir);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        File file = new File(filePathDir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    //保存Bitmap图片
    private void saveBitmap(String filePath, Bitmap bitmap) {
        // A failed createNewFile is ignored; FileOutputStream creates the file anyway when the
        // directory exists.
        File file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality argument has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 安装已下载的apk
    private void _installApk() {
        // Uses appBase's stored file, with a FileProvider URI on N and up and a file URI below.
        File apkFile = appBase.mInstallApkFile;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appBase, appBase.getPackageName() + ".fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer as its own task; the read grant lets it open the content
        // URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appBase.startActivity(intent);
    }

    public void setNetworkChangedListener(NetworkChangedListener listener) {
        // Delegates to the receiver created in Init, so this call needs Init to have run.
        mConChangeReceiver.setNetworkChangedListener(listener);
    }

    public void showWebViewActivity(String url) {
        Intent intent = new Intent(UnityBaseActivity.this, WebViewActivity.class);
        // A null or empty URL opens about:blank instead.
        if (url == null || "".equals(url))
            url = "about:blank";
        JavaCallUnity.SendLog("showWebViewActivity: " + url);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    // 显示Toast
    public void ShowToast(final String msg) {
        // Can be called from any thread; both the log and the toast run on the UI thread.
        this.runOnUiThread(() -> {
            JavaCallUnity.SendLog("ShowToast: " + msg);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    // 退出APP
    public void OnPlatformExit() {
        // The check keeps finish from being called again while the activity is already finishing.
        if (!this.isFinishing())
            this.finish();
    }

    public void initUnitedPlatform() {
        Log.d(tag, "initUnitedPlatform");
    }

    // 获取设备类型
    public String AchivePlatformDeviceType() {
        // Always returns "android".
        Log.d(tag, "AchivePlatformDeviceType");
        return "android";
    }

    public void PlatformOpenApplication(String pkg, String pkg_url) {
        // Only logs both arguments; nothing is opened.
        Log.d(tag, String.format("PlatformOpenApplication:pkg=%s, pkg_url=%s", pkg, pkg_url));
    }

    // Test File is exist, path = full path
    public boolean FileExistInternal(String path) {
        File file = new File(path);
        // True only for an existing regular file; directories give false.
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    // save screen
    private boolean saveToPhotoFile(File screenFile) {

        // Copies the screenshot into DCIM/Camera under a fixed name, so each save overwrites the
        // previous one, using a 1 KB buffer. A copy error returns false before the steps after,
        // and the streams are closed either way.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File OutImage = null;
        try {
            //将图片输出流输出到内存卡的 相册路径
            // 第一参数是图片的存储路径  默认的相册路径是 Environment.getExternalStorageDirectory() +  File.separator + Environment.DIRECTORY_DCIM +File.separator + "Camera" + File.separator
            String targetFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            //第二个参数是图片的名字
            OutImage = new File(targetFilePath, "saveBelsalix" + ".jpg");

            fis = new FileInputStream(screenFile);
            fos = new FileOutputStream(OutImage);

            byte[] buf = new byte[1024];
            int len = -1;
            while (-1 != (len = fis.read(buf))) {
                fos.write(buf, 0, len);
            }

            fis.close();
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.getStackTrace();
            return false;
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        try {
            // 第二个参数是在相册中显示的名称
            MediaStore.Images.Media.insertImage(this.getContentResolver(), OutImage.getAbsolutePath(), "k7saveiamge", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //通知系统去刷新图库 更新图片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(OutImage);
        intent.setData(uri);
        sendBroadcast(intent);
        return true;
    }

    /**
     * Set by captureScreen and read by captureScreenNeed, which may run later from the permission
     * result.
     */
    private String mUserPwdImgPath;

    public void captureScreenNeed() {

        // The copy runs on the calling thread; only the toast, shown when the copy succeeded, is
        // moved to the UI thread.
        if (!saveToPhotoFile(new File(mUserPwdImgPath))) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appBase, "截图成功保存到相册", Toast.LENGTH_LONG).show();
            }
        });
    }

    public boolean captureScreen(String path) {
        // The path is stored first so a deferred save after a permission grant still knows it.
        mUserPwdImgPath = path;
        String[] permiss = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Always returns true; when permissions are missing, the save happens in
        // onRequestPermissionsResult instead.
        if (checkPermissList(permiss, REQUEST_PERMISSIONS_CODE_SAVE_SCREEN))
            captureScreenNeed();
        return true;
    }

    public void scanFile(String path) {
        // Scans the path asynchronously; the callback only logs the result.
        MediaScannerConnection.scanFile(appBase,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("UnityBaseActivity", "onScanCompleted" + path);
                    }
                });
    }

    /**
     * Checks if the app has permission to write to device storage.
     * If the app does not has permission then the user will be prompted to grant permissions.
     *
     * @param activity Activity
     */
    public static void verifyStoragePermissions(UnityBaseActivity activity) {
        // Check if we have write permission
        try {
            // Only the write permission is checked, but both storage permissions are requested,
            // and the answer arrives under REQUEST_EXTERNAL_STORAGE.
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matched in onRequestPermissionsResult for the result of verifyStoragePermissions.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The two permissions requested by verifyStoragePermissions, in the order the result branch
     * reads them.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
