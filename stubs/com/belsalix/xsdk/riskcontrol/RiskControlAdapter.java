/*
 * Stands in for the risk control plugin (its SDK is not available here). Instead of a server
 * verdict it checks the device locally and answers JSON, e.g.
 * {"param":"","rooted":false,"emulator":true,"debuggable":false}: rooted when an su binary exists,
 * emulator from the build fingerprint and hardware, debuggable from the app's flags.
 */
package com.belsalix.xsdk.riskcontrol;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.belsalix.xsdk.InterfaceRiskControl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class RiskControlAdapter implements InterfaceRiskControl {

    private final Context mContext;

    public RiskControlAdapter(Context context) {
        mContext = context;
    }

    @Override
    public String getRiskControlResult(String param) {
        JSONObject result = new JSONObject();
        try {
            result.put("param", param);
            result.put("rooted", new File("/system/bin/su").exists() || new File("/system/xbin/su").exists());
            result.put("emulator", Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                    || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu"));
            result.put("debuggable", (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
