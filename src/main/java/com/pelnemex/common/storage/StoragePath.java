package com.pelnemex.common.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders: external ones where mounted, internal ones otherwise.
 */
public class StoragePath {

    public static File getRootDirectory(Context context) {
        // getExternalFilesDir gives null when shared storage is not available, and the internal
        // files folder is used then.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getCacheDirectory(Context context) {
        // Same fallback for the cache folder.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * One line naming the folders, for the start-up log.
     */
    public static String getInitStorageLog(Context context) {
        return "storage root:" + getRootDirectory(context).getAbsolutePath()
                + ", cache:" + getCacheDirectory(context).getAbsolutePath()
                + ", files:" + context.getFilesDir().getAbsolutePath();
    }
}
