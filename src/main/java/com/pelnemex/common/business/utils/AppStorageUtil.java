package com.pelnemex.common.business.utils;

import com.pelnemex.common.CommonApplication;
import com.pelnemex.common.storage.StoragePath;

import java.io.File;

/**
 * The business module's folders; LOG_DIR is the app's "Logs" folder under its external files
 * directory, read once CommonApplication has its context.
 */
public class AppStorageUtil {

    /**
     * Evaluated when the class loads, so CommonApplication must already hold a context the first
     * time this class is touched.
     */
    public static final String LOG_DIR = StoragePath.getRootDirectory(CommonApplication.getContext()).getAbsolutePath()
            + File.separator + "Logs";

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the folder already exists or was created; false when a file sits at the path
        // or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the file, or the entries inside the folder at any depth, last modified more than
     * ageMillis ago; emptied folders go too, the top folder stays.
     */
    public static void deleteAgedFileOrDir(String path, long ageMillis) {
        File file = new File(path);
        // Example: an ageMillis of 86400000 keeps anything modified within the last day.
        long limit = System.currentTimeMillis() - ageMillis;
        if (file.isDirectory()) {
            deleteAgedChildren(file, limit);
        } else if (file.exists() && file.lastModified() < limit) {
            file.delete();
        }
    }

    private static void deleteAgedChildren(File dir, long limit) {
        File[] children = dir.listFiles();
        // listFiles gives null on an I/O error or an unreadable folder; nothing below it is
        // deleted then.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteAgedChildren(child, limit);
                // Listed after the recursion, so children deleted just above count as gone.
                String[] rest = child.list();
                if ((rest == null || rest.length == 0) && child.lastModified() < limit) {
                    child.delete();
                }
            } else if (child.lastModified() < limit) {
                child.delete();
            }
        }
    }
}
