/*
 * File and asset helpers for the Unity activity. They read text files or assets into lists or
 * strings, delete files and directory trees, copy assets into app storage, and compare the version
 * in a bundled config with an extracted copy. Every method shares the activity and its
 * AssetManager, captured when the class is first loaded, so UnityPlayer.currentActivity must be
 * set before any use. checkNeedDelete builds on getWritablePath and the read helpers, and
 * copyAssetsFolder walks asset folders and hands each file to copyAssetsFile. Errors are printed
 * or sent to Unity rather than thrown.
 */
package com.belsalix.app.dummy;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

public class Utility {
    /**
     * Read once during class initialization; if currentActivity is still null then, the next line
     * throws and the class cannot be used.
     */
    private static Activity mActivity = UnityPlayer.currentActivity;
    private static AssetManager mAssetManager = mActivity.getAssets();
    private static String mWritablePath = null;
    public static final String PlazaName = "gameplaza-lua";

    public static String getWritablePath() {
        // Cached after the first call. The path ends with a separator so callers can append
        // relative paths directly.
        if (mWritablePath == null)
            mWritablePath = mActivity.getFilesDir().getAbsolutePath() + File.separator;
        return mWritablePath;
    }

    /**
     * 按行读文本文件到列表
     */
    public static List<String> readFileToList(String filePath) {
        // On an IOException the lines read before the failure are returned, so a file that cannot
        // be opened gives an empty list rather than an exception.
        List<String> tempList = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                tempList.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return tempList;
    }

    /**
     * 按行读文本文件到列表并对每行进行处理
     */
    public static List<String> readFileToList(String filePath, Function<String, String> fun) {
        List<String> tempList = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Each line is replaced by the result of fun before being stored; an exception
                // thrown by fun is not caught here.
                tempList.add(fun.apply(line));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return tempList;
    }

    /**
     * 读取文本文件内容到字符串
     */
    public static String readFileToString(String filePath) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            // Lines are joined without their line breaks, so a file holding a and b on two lines
            // gives ab.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or close failure empties the buffer, so a failure and an empty file both
            // return an empty string.
            sb.delete(0,sb.length());
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                sb.delete(0,sb.length());
            }
        }
        return sb.toString();
    }

    /**
     * 读取assets中文本文件内容到字符串
     */
    public static String readFileInAssetsToString(String filePathInAssets) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        InputStreamReader stream = null;
        try {
            // The path is relative to the assets root, such as the config.json path built in
            // checkNeedDelete. The result follows the same rules as readFileToString.
            stream = new InputStreamReader(mAssetManager.open(filePathInAssets));
            reader = new BufferedReader(stream);
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0,sb.length());
        } finally {
            try {
                if (stream != null)
                    stream.close();
                if (reader!= null)
                    reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                sb.delete(0,sb.length());
            }
        }
        return sb.toString();
    }
    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and missing paths, so only regular files are deleted.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录及目录下的文件
     */
    public static boolean deleteDirectory(String filePath) {
        // Adding a trailing separator makes dir and dir/ equivalent.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Deletes children depth first. The first failure stops the walk and returns false,
        // leaving the remaining entries and the directory itself in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // Only an emptied directory reaches this point, since File.delete cannot remove a
        // directory that still has entries.
        return dirFile.delete();
    }

    /**
     * 删除文件或目录
     */
    public static boolean DeleteFolder(String filePath) {
        // Dispatches on what the path currently is; a missing path returns false.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    public static boolean checkNeedDelete(String patchGit) {
        if (!patchGit.endsWith(File.separator)) {
            patchGit = patchGit + File.separator;
        }
        // config_inner is a path inside assets, and config_outer is the same relative path under
        // the writable directory. For example, patch/ gives assets patch/config.json and the files
        // directory's patch/config.json.
        String writePath = getWritablePath();
        String config_inner = patchGit+"config.json";
        String config_outer = writePath+config_inner;
        Log.e("versionCode",String.format("config_inner=%s, config_outer=%s", config_inner, config_outer));
        try {
            File configFile = new File(config_outer);
            // With no extracted config there is nothing to replace, so the method returns false.
            if (configFile.exists()){
                String text_config = readFileToString(config_outer);
                JSONObject jsonObject = new JSONObject(text_config);
                String version_outer = "";
                String version_inner = "";
                // The bundled config is read only when the extracted one has an init_cfg section;
                // otherwise both versions stay empty and the result is false.
                if (jsonObject.has("init_cfg")) {
                    version_outer = jsonObject.getJSONObject("init_cfg").getString("version");

                    text_config = readFileInAssetsToString(config_inner);
                    jsonObject = new JSONObject(text_config);
                    if (jsonObject.has("init_cfg")) {
                        version_inner = jsonObject.getJSONObject("init_cfg").getString("version");
                    }
                }
                Log.e("versionCode",String.format("version_inner=%s, version_outer=%s", version_inner, version_outer));
                if (version_outer!=null && !version_outer.isEmpty() && version_inner!=null && !version_inner.isEmpty()){
                    // True only when both versions are non-empty and the bundled one is higher,
                    // compared number by number, e.g. 1.0.10 against 1.0.9.
                    String[] inner = version_inner.split("\\."), outer = version_outer.split("\\.");
                    for (int i = 0; i < Math.max(inner.length, outer.length); i++) {
                        int diff = Integer.compare(i < inner.length ? Integer.parseInt(inner[i]) : 0, i < outer.length ? Integer.parseInt(outer[i]) : 0);
                        if (diff != 0) return diff > 0;
                    }
                }
            }
        } catch (Exception e) {
            JavaCallUnity.SendLogError("[OnExtractResource] Exception:" + formatException(e));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 拷贝assets里面相应的文件到指定的目录下
     */
    public static void copyAssetsFile(String tempPath, String fileNameInAssets) {
        try {
            // tempPath is joined without a separator, so it needs a trailing one, such as the
            // value of getWritablePath.
            String newPath = tempPath + fileNameInAssets;
            InputStream is = mAssetManager.open(fileNameInAssets);

            File file = new File(newPath);
            // An existing non-empty target is left as it is; only a missing or empty file is
            // copied.
            if (!file.exists() || file.length() == 0) {
                // The parent folder is everything before the last separator and is created if
                // needed.
                String folder = newPath.substring(0,newPath.lastIndexOf(File.separator));
                File dir = new File(folder);
                if (!dir.exists())
                    dir.mkdirs();
                FileOutputStream fos = new FileOutputStream(file);
                int len = -1;
                byte[] buffer = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
                is.close();
                fos.close();
            }
        } catch (IOException e) {
            // Failures are reported to Unity's GameManager as an error with the full stack trace.
            JavaCallUnity.SendLogError("[OnCopyAssetsFile] IOException:" + formatException(e));
            e.printStackTrace();
        }
    }

    public static List<String> findFilePathInAssetsWithFileName(String fileName) {
        String[] assets = null;
        try {
            // Lists the top level of assets. Each entry is checked by name and, when it is a
            // folder, so are its direct children, giving paths like dir/name.
            assets = mAssetManager.list("");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        List<String> refList = new ArrayList<String>();
        for (String asset : assets) {
            try {
                if (asset.equals(fileName)) {
                    refList.add(asset);
                }
                //check sub-dir(one level)
                String[] subAssets = mAssetManager.list(asset);
                // A file lists no children, so only folders add matches from this loop.
                if (subAssets.length > 0) {
                    for (String subAsset : subAssets) {
                        if (subAsset.equals(fileName))
                            refList.add(String.format("%s/%s", asset, subAsset));
                    }
                }
            } catch (IOException e) {
                // An entry that cannot be listed is skipped.
                continue;
            }
        }
        return refList;
    }

    /**
     * Mirrors an asset folder into path by recursion: an entry with children is treated as a
     * folder, and anything else is copied as a file. A destination folder that already exists is
     * skipped whole, so its contents are not refreshed.
     */
    private void copyAssetsFolder(String path, String oldPath) {
        Activity mainActivity = UnityPlayer.currentActivity;

        try {
            String[] fileNames = mainActivity.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                // directory
                File file = new File(path + oldPath);
                if (file.exists())
                    return;
                file.mkdirs();
                for (String name : fileNames) {
                    String temp = oldPath + File.separator + name;
                    copyAssetsFolder(path, temp);
                    // The parent path is rebuilt only for the debug log.
                    temp = temp.substring(0, temp.lastIndexOf(File.separator));
                    Log.d("oldPath", temp);
                }
            } else {
                // file
                copyAssetsFile(path, oldPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 百分比格式化
     */
    public static String toPercentage(int curAmount, int total) {
        // Gives a fraction, not a percent: 1 of 4 yields 0.25, and 1 of 3 is formatted to two
        // decimals as 0.33.
        float rate = (float) curAmount / total;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(rate);
    }

    /**
     * 格式化异常
     */
    public static String formatException(Exception ex) {
        StringBuilder sb = new StringBuilder();

        // The message line comes first, then one tab-indented at line per stack frame, each ending
        // in CRLF.
        sb.append(ex.getMessage() + "\r\n");
        StackTraceElement[] stackArray = ex.getStackTrace();
        for (StackTraceElement stack : stackArray) {
            sb.append("\tat " + stack + "\r\n");
        }

        return sb.toString();
    }
}
