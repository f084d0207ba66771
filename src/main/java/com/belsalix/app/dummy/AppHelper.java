/*
 * Static helpers that let the Unity game read app, channel and device details from Android and
 * start a few platform actions. Nearly every method gets its Android context through
 * UnityPlayer.currentActivity, so that activity must exist before any call. The four channel
 * getters share one lookup chain: first a one-line file under META-INF in the installed APK, read
 * by getMetaInfo, then manifest meta-data, read by getMetaValue, then a fixed default. Each getter
 * caches its first result in a static field and reports it to Unity through JavaCallUnity.SendLog.
 */
package com.belsalix.app.dummy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.brirenex.kms.auth.AuthService;
import com.ta.utdid2.device.UTDevice;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppHelper {

    private static final String TAG = "AppHelper";

    /**
     * Lazily filled caches in which null means not yet looked up; each getter stores a non-null
     * value on its first call, so later calls return it without repeating the lookup.
     */
    private static String sAppUmengChannel;
    private static String sAppChannel;
    private static String sAppSpm;
    private static String sUpdateChannel;
    private static String sDeviceId;
    private static String sEntryFolder;

    /**
     * Returns true below Android 6.0, where permissions are granted at install; on newer versions
     * it asks ActivityCompat about the current activity.
     */
    private static boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.M) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
            
            return false;
        } else {
            return true;
        }
    }

    
    /**
     * Stops at the first permission that is not granted and returns false; an empty array returns
     * true, and so does any device below Android 6.0.
     */
    public static boolean checkPermissionAllGranted(String[] permissions) {
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean ret = true;
        for (String permission : permissions) {
            ret = checkPermission(permission);
            
            if (!ret) {
                return false;
            }
        }

        return true;
    }

    
    /**
     * Reads an application meta-data entry from the manifest: the string value if there is one,
     * otherwise a float or integer entry turned into text, and null when the key is missing. If
     * the package lookup fails, the result stays an empty string.
     */
    public static String getMetaValue(String metaKey) {
        String metaValue = "";

        Context context = UnityPlayer.currentActivity;

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaValue = appInfo.metaData.getString(metaKey);

            if (metaValue == null && appInfo.metaData.get(metaKey) instanceof Float) {
                metaValue = Float.toString(appInfo.metaData.getFloat(metaKey));
            }

            if (metaValue == null && appInfo.metaData.get(metaKey) instanceof Integer) {
                metaValue = Integer.toString(appInfo.metaData.getInt(metaKey));
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaValue;
    }

    /**
     * Opens the APK file as a zip and looks for an entry named META-INF/ followed by metaKey,
     * matched without regard to case, then returns the first line of the first such entry. A null
     * or empty key, no matching entry, or an IOException all give an empty string, and the zip is
     * closed in finally on every path.
     */
    public static String getMetaInfo(String metaKey) {
        String metaValue = "";

        if(metaKey!= null && !metaKey.equals("")) {
            String apkPath = UnityPlayer.currentActivity.getApplicationInfo().sourceDir;
            String targetFile = "META-INF/" + metaKey;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Entries of size 0 are skipped, so an empty file does not count as a match
                    // and the scan goes on.
                    if (entry.getName().equalsIgnoreCase(targetFile) && (entry.getSize() > 0)) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                        metaValue = br.readLine();
                        br.close();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return metaValue;
    }

    /**
     *	获取渠道号
     */
    public static String getUmengChannel() {
        // Worked chain: if the APK has no META-INF/AppUmengChannel file, the manifest key
        // APP_UMENG_CHANNEL is tried, and if that also yields null or empty text the channel
        // becomes "release"; whichever value is chosen is kept for later calls.
        if (null != sAppUmengChannel) {
            return sAppUmengChannel;
        }

        sAppUmengChannel = getMetaInfo("AppUmengChannel");
        if (sAppUmengChannel == null || sAppUmengChannel.equals("")) {
            sAppUmengChannel = getMetaValue("APP_UMENG_CHANNEL");
        }
        if (sAppUmengChannel == null || sAppUmengChannel.equals("")) {
            sAppUmengChannel = "release"; //默认
        }
        JavaCallUnity.SendLog("getUmengChannel: sAppUmengChannel=" + sAppUmengChannel);

        return sAppUmengChannel;
    }

    /**
     *	获取渠道
     */
    public static String getAppChannel() {
        // Same chain as getUmengChannel, using AppChannel and APP_CHANNEL, and also defaulting to
        // "release".
        if (null != sAppChannel) {
            return sAppChannel;
        }

        sAppChannel = getMetaInfo("AppChannel");
        if (sAppChannel == null || sAppChannel.equals("")) {
            sAppChannel = getMetaValue("APP_CHANNEL");
        }
        if (sAppChannel == null || sAppChannel.equals("")) {
            sAppChannel = "release"; //默认
        }
        JavaCallUnity.SendLog("getAppChannel: sAppChannel=" + sAppChannel);

        return sAppChannel;
    }

    /**
     *	获取渠道追踪号
     */
    public static String getAppSpm() {
        // Same chain using AppSpm and APP_SPM, but the default is an empty string; that empty
        // string is also cached, so the lookup is not repeated.
        if (null != sAppSpm) {
            return sAppSpm;
        }

        sAppSpm = getMetaInfo("AppSpm");
        if (sAppSpm == null || sAppSpm.equals("")) {
            sAppSpm = getMetaValue("APP_SPM");
        }
        if (sAppSpm == null || sAppSpm.equals("")) {
            sAppSpm = ""; //默认
        }
        JavaCallUnity.SendLog("getAppSpm: sAppSpm=" + sAppSpm);

        return sAppSpm;
    }

    /**
     *	获取更新渠道号
     */
    public static String getUpdateChannel() {
        // Same chain using UpdateChannel and UPDATE_CHANNEL, defaulting to an empty string.
        if (null != sUpdateChannel) {
            return sUpdateChannel;
        }

        sUpdateChannel = getMetaInfo("UpdateChannel");
        if (sUpdateChannel == null || sUpdateChannel.equals("")) {
            sUpdateChannel = getMetaValue("UPDATE_CHANNEL");
        }
        if (sUpdateChannel == null || sUpdateChannel.equals("")) {
            sUpdateChannel = ""; //默认
        }
        JavaCallUnity.SendLog("getUpdateChannel: sUpdateChannel=" + sUpdateChannel);

        return sUpdateChannel;
    }


    /**
     *	获取脚本路径号
     */
    public static String getEntryFolder() {
        // Unlike the channel getters, only the manifest key ENTRY_FOLDER is read; there is no
        // META-INF lookup and no log message.
        if (null != sEntryFolder) {
            return sEntryFolder;
        }

        if (sEntryFolder == null || sEntryFolder.equals("")) {
            sEntryFolder = getMetaValue("ENTRY_FOLDER");
        }
        if (sEntryFolder == null || sEntryFolder.equals("")) {
            sEntryFolder = ""; //默认
        }
        return sEntryFolder;
    }

    public static String getSchemeInfo() {
        // Assumes the current activity is a UnityBaseActivity; any other activity type makes the
        // cast throw ClassCastException.
        return ((UnityBaseActivity) UnityPlayer.currentActivity).getUrlSchemeInfo();
    }

    public static String getUtdid() {
        // Passes the current activity to UTDevice.getUtdid as context and returns its result
        // unchanged, with no caching.
        return UTDevice.getUtdid(UnityPlayer.currentActivity);
    }

    public static String  getDeviceId() {
        // AuthService is asked for the device id only once; a null answer is stored as an empty
        // string, so the service is not asked again.
        if (null != sDeviceId) {
            return sDeviceId;
        }
        sDeviceId = AuthService.getInstance().getDeviceId();
        if (sDeviceId == null) {
            sDeviceId = ""; //默认
        }
        JavaCallUnity.SendLog("getDeviceId: sDeviceId=" + sDeviceId);

        return sDeviceId;
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * Builds a colon-separated hex MAC from a network interface. With bWlan0 true only the
     * interface named wlan0 is used and the digits are lower case; with false the first interface
     * in enumeration order is used and the digits are upper case. Either way the method returns on
     * the first interface it examines, giving null if that interface has no hardware address. It
     * also returns null when nothing matches or an exception is thrown.
     */
    private static String getNewMac(boolean bWlan0) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                if (bWlan0 && !nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    if (bWlan0) {
                        // Example: bytes 0x0A and 0xFF give "0a:ff:" here, or "0A:FF:" in the
                        // upper-case branch; the trailing colon is removed below.
                        sb.append(String.format("%02x:",b));
                    } else {
                        sb.append(String.format("%02X:",b));
                    }
                }

                // Guards against an empty address array, where there is no trailing colon to
                // delete.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     *     获取mac地址（适配所有Android版本）
     */
    public static String getMacAddress(){
        Context context = UnityPlayer.currentActivity;
        String mac = "";
        // 如果是6.0以下，直接通过wifimanager获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads the wlan0 interface directly rather than asking WifiManager.
            mac = getNewMac(true);
        } else {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
        }

        // A null or empty result from either path is replaced by the fixed string
        // "02:00:00:00:00:00", so this method never returns null.
        if (null == mac || "".equals(mac)) {
            mac = "02:00:00:00:00:00";
        }
        return mac;
    }


    /**
     *     获取首个网卡的mac地址（大写）
     */
    public static String getMacAddress2(){
        // Unlike getMacAddress there is no fallback here, so the result can be null.
        return getNewMac(false);
    }

    public static String getAppVersion() {
        Context context = UnityPlayer.currentActivity;
        String version = "";

        try {
            // Gives the manifest versionName, or an empty string if any exception is thrown.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static int getAppVersionCode() {
        Context context = UnityPlayer.currentActivity;
        int version = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays 0 when the package lookup fails.
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getWritablePath() {
        // Returns the app's private files directory as an absolute path.
        File filesDir = UnityPlayer.currentActivity.getFilesDir();
        return filesDir.getAbsolutePath();
    }

    /**
     * 设置网络监听
     * @param listener
     */
    public static void setNetworkChangedListener(NetworkChangedListener listener) {
        ((UnityBaseActivity)UnityPlayer.currentActivity).setNetworkChangedListener(listener);
    }

    public static void OpenUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null or empty url becomes "about:blank", so Uri.parse always gets a non-empty string;
        // the VIEW intent is then started from the current activity, cast to UnityBaseActivity.
        if (url == null || "".equals(url)) {
            url = "about:blank";
        }
        intent.setData(Uri.parse(url));
        ((UnityBaseActivity)UnityPlayer.currentActivity).startActivity(intent);
    }

    /**
     * 上传人脸
     * @param faceType
     * @return
     */
    public static String uploadFace(String faceType) {
        // Hands the work to UnityBaseActivity.uploadCustomFace and always returns an empty string,
        // whatever that call does.
        UnityBaseActivity.uploadCustomFace(faceType);
        return "";
    }
}
