/*
 * Singleton that hosts the AppManager React Native view on the game activity and connects it to
 * native callers. Native requests such as update checks and notice display are sent to JS as
 * events through AppManagerReactEventModule. Replies come back through methods such as
 * onCheckedUpdate and noticeConfirm, which forward them to the single stored AppManagerCallback.
 * initAppManagerService must run first, because it creates the view and stores the activity that
 * most other methods use. Events queued with setEvent reach JS only when initSuccessed(true) is
 * called.
 */
package com.brirenex.kms.appmanager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.appmanager.module.AppManagerReactEventModule;
import com.brirenex.kms.appmanager.module.XsdkActionCallback;
import com.brirenex.kms.appmanager.notice.NoticeService;
import com.brirenex.kms.appmanager.view.AppManagerView;
import com.brirenex.kms.core.CoreWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* 简单介绍该类的功能
    1.加载AppManager模块RN的View视图
    2.初始化AppManager所需要的Callback
    3.封装RN端Event的请求
*/
public class AppManagerService {
    static AppManagerService mAppManagerService;
    AppManagerView appManagerView;

    /**
     * Set only by initSuccessed.
     */
    private boolean isInitSuccess = false;
    //版本号, 如果有更新可以修改这个版本号
    public static String VERSION = "1.0.0";

    //静态实例,不需要修改
    public static AppManagerService getInstance() {
        if (mAppManagerService == null) {
            mAppManagerService = new AppManagerService();
        }
        return mAppManagerService;
    }

    //是否初始化成功
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    //AppManager Service的初始化,
    public void initAppManagerService(Activity activity) {
        //AppManager模块的view初始化,不需要修改
        appManagerView = new AppManagerView(activity);
        //将View加入到主Activity的UI层
        appManagerView.initAppManagerView(activity);
        //初始化接入平台SDKCallback
        initXsdkActionCallback();
        // This is the only place mActivity is set. Until then getAppVersion returns "", and the
        // download and net-speed calls pass a null activity.
        mActivity = activity;
        //初始化公告Service
        NoticeService.getInstance().initNoticeService(activity);
    }

    //不需要修改
    AppManagerCallback mCallback;
    private Activity mActivity;


    //初始化SDKCallback
    public void initXsdkActionCallback() {
        PluginWrapper.addCallback(new XsdkActionCallback());
    }

    //用于切回主线程执行UI操作
    final private static Handler handler = new Handler();

    //与RN通信的Event集合,根据需要实现EVENT
    private final HashMap<String, WritableMap> events = new HashMap<>();

    //获得当前的RNView, 不需要修改
    public ReactContext getCurrentReactContext() {
        return appManagerView.getCurrentReactContext();
    }

    //实现set EVENT逻辑,根据需要实现实现
    public void setEvent(String key, WritableMap event) {
        events.put(key, event);
    }

    //clear Events,根据需要实现实现
    public void clearEvents() {
        events.clear();
    }

    //初始化App结束, 根据需要实现实现
    public void initSuccessed(boolean initSuccessed) {
        isInitSuccess = initSuccessed;
        if (isInitSuccess) {
            // The events are not cleared after sending, so each further initSuccessed(true) sends
            // them again.
            AppManagerReactEventModule.sendEvents(getCurrentReactContext(), events);
        }
    }

    //获得JS端模块参数, 不需要修改
    public WritableMap getParams() {
        // Copies the "appManager" module parameters from CoreWrapper into a JS map as strings. A
        // missing config gives an empty map, and a key whose value getString cannot read is
        // skipped.
        WritableMap params = Arguments.createMap();
        JSONObject moduleParams = CoreWrapper.getModuleParams("appManager");
        if (null == moduleParams) {
            return params;
        }
        Iterator<String> keys = moduleParams.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                String value = moduleParams.getString(key);
                params.putString(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    //获得KmsConfig, 不需要修改
    public WritableMap getKmsConfig() {
        WritableMap params = Arguments.createMap();
        HashMap<String, String> kmsConfig = CoreWrapper.getKmsConfig();
        if (null != kmsConfig && kmsConfig.size() > 0) {
            for (String key : kmsConfig.keySet()) {
                // The "" + concatenation turns a null value into the string "null" instead of
                // leaving the key out.
                params.putString(key, "" + kmsConfig.get(key));
            }
        }
        return params;
    }

    public String getAppVersion() {
        if (mActivity == null) {
            return "";
        }
        // Reads the versionName of this app's package; if the lookup throws, "" is returned.
        String verName = "";
        PackageManager manager = mActivity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.mActivity.getPackageName(), 0);
            verName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    //获得当前渠道
    public String getChannelPlatform() {
        // Returns the APP_CHANNEL meta-data entry of the current activity, which is null if that
        // entry is absent. "release" is returned only when the activity has no meta-data at all. A
        // missing component is rethrown as an unchecked exception.
        try {
            //获取渠道信息
            PackageManager pm = mActivity.getPackageManager();
            ActivityInfo ai = pm.getActivityInfo(mActivity.getComponentName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString("APP_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        return "release";
    }

    //关闭AppManager视图
    public void tryCloseAppManagerView() {
        // The new thread only posts; the view call itself runs on the handler's Looper thread.
        new Thread(() -> handler.post(() -> {
            appManagerView.tryCloseAppManagerView();
        })).start();
    }

    //检查更新
    public void checkUpdate(AppManagerCallback callback) {
        if (callback != null) {
            mCallback = callback;
        }
        // The answer arrives later: JS receives APP_MANAGER_NATIVE_CHECK_UPDATE, and the result
        // comes back through onCheckedUpdate to the stored callback. A null argument keeps the
        // previous callback.
        WritableMap map = Arguments.createMap();
        AppManagerReactEventModule.sendEvent(getCurrentReactContext(), "APP_MANAGER_NATIVE_CHECK_UPDATE", map);
    }

    //处理checked结果
    public void onCheckedUpdate(HashMap<String, String> result) {
        if (mCallback != null) {
            mCallback.onCheckUpdate(result);
        }
    }

    public void downloadWithInstall(String downloadURL, String savePath, AppManagerCallback callback) {
        if (callback != null) {
            mCallback = callback;
        }
        // Downloader receives mActivity, so initAppManagerService has to have run first.
        Downloader.getInstance().downloadWithInstall(mActivity, downloadURL, savePath, mCallback);
    }

    public void stopWatchDownload() {
        Downloader.getInstance().stopWatchDownload();
    }

    //开始测网速
    public void startWatchNetSpeed(AppManagerCallback callback) {
        if (callback != null) {
            mCallback = callback;
        }
        NetSpeed.getInstance().startWatchNetSpeed(mActivity, mCallback);
    }

    public void stopWatchNetSpeed() {
        NetSpeed.getInstance().stopWatchNetSpeed();
    }

    //公告
    public void doCheckVersionManifest(AppManagerCallback noticeCallback) {
        if (noticeCallback != null) {
            mCallback = noticeCallback;
        }
        NoticeService.getInstance().checkVersionManifest();
    }

    /**
     * Maintenance notices come first. Only the first valid entry of the chosen list is shown, and
     * nothing happens when both lists are empty.
     */
    public void doShowNoticeView() {
        if (appManagerView == null) {
            return;
        }
        //优先显示维护公告
        if (!NoticeService.getInstance().getVaildMaintainList().isEmpty()) {
            HashMap<String, Object> infoMap = NoticeService.getInstance().getVaildMaintainList().get(0);
            showNoticeView(infoMap);
        } else {
            if (!NoticeService.getInstance().getVaildNoticeList().isEmpty()) {
                HashMap<String, Object> infoMap = NoticeService.getInstance().getVaildNoticeList().get(0);
                showNoticeView(infoMap);
            }
        }
    }

    public void showNoticeView(HashMap<String, Object> infoMap) {
        if (appManagerView == null) {
            return;
        }
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, Object> stringObjectEntry : infoMap.entrySet()) {
            // Every value is sent to JS as its toString(), so infoMap values must not be null.
            map.putString(stringObjectEntry.getKey(), stringObjectEntry.getValue().toString());
        }
        // The map is built on the calling thread. Showing the view and sending
        // NOTICE_NATIVE_TIP_SHOW both run on the handler thread, in that order.
        new Thread(() -> handler.post(() -> {
            appManagerView.showAppManagerView(mActivity);
            AppManagerReactEventModule.sendEvent(getCurrentReactContext(), "NOTICE_NATIVE_TIP_SHOW", map);
        })).start();
    }

    public void noticeConfirm() {
        // Forwards to whichever callback was stored last; nothing happens if there is none.
        if (mCallback != null) {
            mCallback.onNoticeConfirmCallback();
        }
    }

    public void noticeInfoCallback(HashMap<String, Object> infoMap) {
        if (mCallback != null) {
            mCallback.onNoticeInfoCallBack(infoMap);
        }
    }

}
