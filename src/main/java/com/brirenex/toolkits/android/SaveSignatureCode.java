/*
 * Feature codes of this app: the MD5, SHA1 and SHA256 fingerprints of the certificate the
 * installed package is signed with, written as upper-case hex pairs joined by colons (the form
 * keytool prints). An unsigned package, or one the package manager cannot read, gives an empty map.
 */
package com.brirenex.toolkits.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;

public class SaveSignatureCode {

    private static final String[] ALGORITHMS = {"MD5", "SHA1", "SHA256"};

    public static HashMap<String, String> getCodeList(Context context) {
        HashMap<String, String> codes = new HashMap<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) return codes;
            byte[] cert = signatures[0].toByteArray();
            for (String algorithm : ALGORITHMS) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance(algorithm).digest(cert)) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                codes.put(algorithm, sb.toString());
            }
        } catch (Exception e) {
            Log.e("SaveSignatureCode", "getCodeList: " + e);
        }
        return codes;
    }
}
