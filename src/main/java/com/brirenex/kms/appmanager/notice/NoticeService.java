/*
 * Reads the notice manifest for the app manager. checkVersionManifest fetches, on a worker thread,
 * the JSON at the "noticeUrl" of the appManager module params:
 * {"maintain":[entry...],"notice":[entry...]}, where each entry is a flat object whose startTime
 * and endTime ("yyyy-MM-dd HH:mm:ss", device time zone) bound when it is valid. Entries outside
 * their window, or without readable times, are left out. Back on the UI thread the valid lists are
 * stored and AppManagerService gets the entry to show (maintenance first), or null when the
 * manifest could not be read or holds no valid entry.
 */
package com.brirenex.kms.appmanager.notice;

import android.app.Activity;

import com.brirenex.kms.appmanager.AppManagerService;
import com.brirenex.kms.core.CoreWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeService {
    static NoticeService mNoticeService;
    private Activity mActivity;
    private List<HashMap<String, Object>> mMaintainList = new ArrayList<>();
    private List<HashMap<String, Object>> mNoticeList = new ArrayList<>();

    public static NoticeService getInstance() {
        if (mNoticeService == null) {
            mNoticeService = new NoticeService();
        }
        return mNoticeService;
    }

    public void initNoticeService(Activity activity) {
        mActivity = activity;
    }

    public List<HashMap<String, Object>> getVaildMaintainList() {
        return mMaintainList;
    }

    public List<HashMap<String, Object>> getVaildNoticeList() {
        return mNoticeList;
    }

    public void checkVersionManifest() {
        JSONObject params = CoreWrapper.getModuleParams("appManager");
        String url = params == null ? "" : params.optString("noticeUrl");
        new Thread(() -> {
            List<HashMap<String, Object>> maintain = new ArrayList<>();
            List<HashMap<String, Object>> notice = new ArrayList<>();
            try {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                JSONObject manifest = new JSONObject(sb.toString());
                maintain = validEntries(manifest.optJSONArray("maintain"));
                notice = validEntries(manifest.optJSONArray("notice"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<HashMap<String, Object>> maintainList = maintain;
            final List<HashMap<String, Object>> noticeList = notice;
            mActivity.runOnUiThread(() -> {
                mMaintainList = maintainList;
                mNoticeList = noticeList;
                HashMap<String, Object> info = !maintainList.isEmpty() ? maintainList.get(0)
                        : !noticeList.isEmpty() ? noticeList.get(0) : null;
                AppManagerService.getInstance().noticeInfoCallback(info);
            });
        }).start();
    }

    private List<HashMap<String, Object>> validEntries(JSONArray entries) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        if (entries == null) return list;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        for (int i = 0; i < entries.length(); i++) {
            try {
                JSONObject entry = entries.getJSONObject(i);
                if (now.before(format.parse(entry.getString("startTime"))) || !now.before(format.parse(entry.getString("endTime")))) {
                    continue;
                }
                HashMap<String, Object> map = new HashMap<>();
                Iterator<String> keys = entry.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, entry.get(key));
                }
                list.add(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
