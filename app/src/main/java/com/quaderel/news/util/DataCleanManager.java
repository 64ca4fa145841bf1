/*
 * Deletes the contents of app storage: the cache, files and external cache directories, and
 * optionally a folder named after the package on external storage. Every clear goes through
 * deleteRecursive. It empties a directory depth first but leaves the directory itself in place.
 */
package com.quaderel.news.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DataCleanManager {

    @TargetApi(21)
    public static void clearAppData(Context context) {
        deleteTarget(context.getCacheDir());
        deleteTarget(context.getFilesDir());
        deleteTarget(context.getExternalCacheDir());
    }

    public static void clearFiles(Context context) {
        deleteTarget(context.getFilesDir());
    }

    public static void clearExternalData(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.error("DataCleanManager",
                    "getDataDirectory  =" + Environment.getDataDirectory());
            // This folder sits directly under the external storage root and is separate from the
            // app's own external cache directory.
            String childPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
            deleteTarget(new File(childPath));
            deleteTarget(context.getExternalCacheDir());
        }
    }

    private static void deleteTarget(File file) {
        deleteRecursive(file);
    }

    /**
     * 删除缓存文件夹以及文件 *
     *
     * @param dir 需要处理的文件夹
     */
    public static void deleteRecursive(File dir) {
        // Null or missing targets are ignored; getExternalCacheDir can return null when external
        // storage is unavailable.
        if (dir == null || !dir.exists())
            return;
        File[] listFiles = dir.listFiles();
        // listFiles returns null for a plain file or on an I/O error. At the top level this
        // exception escapes and stops clearAll before its later steps run. When thrown from a
        // nested call, it is swallowed by the caller's catch, which also ends that caller's loop.
        if (listFiles == null) {
            throw new IllegalArgumentException("not a directory: " + dir);
        }
        try {
            for (File file : listFiles) {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories.
                if (file.isDirectory()) {
                    deleteRecursive(file);
                }
                if (file.delete()) {
                    Log.i("DataCleanManager", file.getAbsolutePath());
                } else {
                    Log.e("DataCleanManager", "delete file failed:" + file.getAbsolutePath());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * External data is cleared only when delSdData is true, and the files directory is cleared
     * twice.
     */
    public static void clearAll(Context context, boolean delSdData) {
        clearAppData(context);
        if (delSdData) {
            clearExternalData(context);
        }
        clearFiles(context);
    }

}
