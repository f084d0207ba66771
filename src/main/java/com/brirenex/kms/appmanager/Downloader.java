/*
 * Downloads a file (an APK) on a worker thread and then hands it to the package installer.
 * onDownloaderCallback gets, on the UI thread: 0 with progress (percent), current and total
 * bytes each time the percentage changes; 1 with path when the file is complete, right before
 * the installer intent starts; 2 with msg when the download fails. stopWatchDownload stops the
 * download in progress, after which nothing more is reported.
 */
package com.brirenex.kms.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * A single shared instance runs each download on its own thread, and that thread reads the
 * volatile mWatching flag while any other thread may clear it through stopWatchDownload. The
 * worker copies the stream into savePath in 8192-byte chunks. It posts every report to the
 * activity's UI thread, so the callback never runs on the worker.
 */
public class Downloader {
    static Downloader mDownloader;
    private volatile boolean mWatching = false;

    public static Downloader getInstance() {
        if (mDownloader == null) {
            mDownloader = new Downloader();
        }
        return mDownloader;
    }

    public void downloadWithInstall(Activity activity, String downloadURL, String savePath, AppManagerCallback callback) {
        // Set before the thread starts, so the loop can run; a new call also clears an earlier
        // stop.
        mWatching = true;
        new Thread(() -> {
            try {
                URLConnection connection = new URL(downloadURL).openConnection();
                long total = connection.getContentLengthLong();
                File file = new File(savePath);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long current = 0;
                int read, lastProgress = -1;
                // The flag is checked before each read, so a stop takes effect after at most one
                // more chunk.
                while (mWatching && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // An unknown length (-1) keeps progress at 0. Example: total 1,000,000 and
                    // current 16,384 give 1,638,400 / 1,000,000 = 1.
                    int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    // Because lastProgress starts at -1, the first chunk always reports.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        // Each report gets its own map because the UI lambda reads it after the
                        // loop has moved on.
                        HashMap<String, Object> info = new HashMap<>();
                        info.put("progress", progress);
                        info.put("current", current);
                        info.put("total", total);
                        activity.runOnUiThread(() -> callback.onDownloaderCallback(0, info));
                    }
                }
                in.close();
                out.close();
                // A stopped download reports nothing and leaves the partial file in place.
                if (!mWatching) return;
                HashMap<String, Object> info = new HashMap<>();
                info.put("path", file.getAbsolutePath());
                activity.runOnUiThread(() -> {
                    callback.onDownloaderCallback(1, info);
                    install(activity, file);
                });
            } catch (Exception e) {
                HashMap<String, Object> info = new HashMap<>();
                // String.valueOf turns a missing message into "null".
                info.put("msg", String.valueOf(e.getMessage()));
                activity.runOnUiThread(() -> callback.onDownloaderCallback(2, info));
            }
        }).start();
    }

    public void stopWatchDownload() {
        mWatching = false;
    }

    private void install(Activity activity, File file) {
        // The authority must match a FileProvider declared under the package name plus
        // ".fileprovider".
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
