/*
 * Stands in for the MobSDK ShareSDK plugin (not available here): shares through the system share
 * sheet. share builds an ACTION_SEND intent from the request (shareType "1" text, "2" images from
 * the comma-separated imagePaths, given to the receiver through the app's FileProvider, "3" a link
 * with its quote) with the hashTag appended to the text, and opens the chooser titled with
 * sharePlatform under request code 7001. The chooser's activity result, delivered through
 * PluginWrapper's listeners, is reported through PluginWrapper's callbacks: 0 shared, 2 canceled;
 * a share that cannot start reports 1 with the reason. submitPolicyGrantResult keeps the user's
 * privacy-policy answer.
 */
package com.belsalix.xsdk.mob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class ShareAdapter implements InterfaceShare {

    private static final String LOG_TAG = "mob.ShareAdapter";
    private static final int REQUEST_SHARE = 7001;

    private Activity mActivity;
    private boolean mPolicyGranted;

    public ShareAdapter(Context context) {
        mActivity = (Activity) context;
        PluginWrapper.addListener(new PluginListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_SHARE) {
                    if (resultCode == Activity.RESULT_OK) {
                        shareResult(0, "share success");
                    } else {
                        shareResult(2, "share canceled");
                    }
                }
            }
        });
    }

    public void submitPolicyGrantResult(boolean granted) {
        mPolicyGranted = granted;
        PluginHelper.logD(LOG_TAG, "privacy policy granted=" + mPolicyGranted);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
    }

    /**
     * Example: type "3" with quote "q", url "u" and hashTag "#t" sends the text "q\nu\n#t".
     */
    @Override
    public void share(Hashtable<String, String> shareInfo) {
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            StringBuilder text = new StringBuilder();
            if ("2".equals(shareInfo.get("shareType"))) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (String path : shareInfo.get("imagePaths").split(",")) {
                    uris.add(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider",
                            new File(path.trim())));
                }
                if (uris.size() > 1) {
                    send.setAction(Intent.ACTION_SEND_MULTIPLE);
                    send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                } else {
                    send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                }
                send.setType("image/*");
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                append(text, shareInfo.get("text"));
                append(text, shareInfo.get("quote"));
                append(text, shareInfo.get("url"));
                send.setType("text/plain");
            }
            append(text, shareInfo.get("hashTag"));
            if (text.length() > 0) {
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            mActivity.startActivityForResult(Intent.createChooser(send, shareInfo.get("sharePlatform")), REQUEST_SHARE);
        } catch (Exception e) {
            PluginHelper.logE(LOG_TAG, "share failed", e);
            shareResult(1, String.valueOf(e.getMessage()));
        }
    }

    private static void append(StringBuilder text, String part) {
        if (part != null && !part.isEmpty()) {
            text.append(text.length() > 0 ? "\n" : "").append(part);
        }
    }

    private void shareResult(int code, String msg) {
        PluginWrapper.onActionResult(this, code, msg);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public String getSDKVersion() {
        return "0";
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginName() {
        return "mob";
    }
}
