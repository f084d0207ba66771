/*
 * Receives the app manager's results: the update check answered by JavaScript, the notice
 * confirmed and the notice info read from the manifest, download progress and network speed.
 */
package com.brirenex.kms.appmanager;

import java.util.HashMap;
import java.util.Map;

public interface AppManagerCallback {
    public void onCheckUpdate(HashMap<String, String> result);
    public void onNoticeConfirmCallback();
    public void onNoticeInfoCallBack(HashMap<String, Object> infoMap);
    public void onDownloaderCallback(int code, Map<String, Object> info);
    public void onNetSpeedCallback(int code, String speed);
}
