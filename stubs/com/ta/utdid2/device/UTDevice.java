/*
 * Stand-in for the UTDID SDK's UTDevice (com.ta.utdid2.device.UTDevice): a random device id of 24
 * characters, made on first use and kept in SharedPreferences for as long as the app is installed.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {
    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String utdid = sp.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            sp.edit().putString("utdid", utdid).commit();
        }
        return utdid;
    }
}
